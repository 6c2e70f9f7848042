/*
 * Replaces System.err with an IceExceptionPrinter so error-stream output goes to the log. If
 * construction throws, System.err is left unchanged.
 */
package ice.tool.exception;

import java.io.FileNotFoundException;

public class ExcetionStackRedirector {

    public static void open() {

        try {
            IceExceptionPrinter p = new IceExceptionPrinter();

            System.setErr(p);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
