/*
 * Exception whose message and string form both carry the node IP it was given.
 */
package alvivel.exception;

public class NodeDownException extends VishwaException{

      private String ip=null;
      public NodeDownException(){

      }
      /**
       * Without this constructor ip stays null, so the message ends in "=null".
       */
      public NodeDownException(String ip){
              this.ip =ip;
      }
      public String getMessage(){
              return "NodeDownException Node Ip ="+ip;
      }

      public String toString(){
              return "NodeDownException Node Ip ="+ip;
      }

}
