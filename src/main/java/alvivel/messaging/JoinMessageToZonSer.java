/*
 * The two constructors differ only in the last superclass argument: join or the caller's string.
 */
package alvivel.messaging;

public class JoinMessageToZonSer extends Message {

    public JoinMessageToZonSer() {
        super(" ", 0, "join");
    }

    public JoinMessageToZonSer(String mestype) {
        super(" ", 0, mestype);
    }

}
