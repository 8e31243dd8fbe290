/*
 * Single-slot byte hand-off between a pipe's writer and its reader: putBytes stores a copy once
 * the slot is empty, and getBytes takes a copy and empties the slot.
 */
package alvivel.gdp;

import java.io.Serializable;

public class GDPBuffer implements Serializable {
	byte []buffer;
        
        public void putBytes(byte []buf) {
            // wait until the previously stored bytes have been taken
            while(buffer != null) {
                Thread.yield();
            }
            
            buffer = buf.clone();
        }
        
        /**
         * Returns null when the slot is empty; the GDPRead handler keeps calling until it gets
         * bytes.
         */
        public byte[] getBytes() {
            
            if(buffer == null)
                return null;
            
            byte []temp = buffer.clone();
            buffer = null;
            return temp;
        }
        
        boolean hasBytes() {
            if(buffer != null) {
                return true;
            }
            return false;
        }

        
        public String toString() {
            if(buffer != null) 
                return new String(buffer);
            return null;
        }
}
