/*
 * A File that keeps the path string it was built from, plus a relative name that a caller can set.
 */
package alvivel.file;

import java.io.File;
import java.io.Serializable;

public class VishwaFile extends File implements Serializable{

        private String filename;

		/**
		 * Stays null until setRelativeFilename is called; FileService sets it to subtask id plus
		 * name.
		 */
		private String relativeFilename;

        public VishwaFile(String fname){
                super(fname);
                filename = fname;
        }

        /**
         * @return the filename
         */
        public String getFilename() {
                return filename;
        }

		public String getRelativeFilename() {
			return relativeFilename;
		}

		public void setRelativeFilename(String relativeFilename) {
			this.relativeFilename = relativeFilename;
		}


}
