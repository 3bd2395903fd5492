// Stand-in for the printer SDK's constants (com.android.print.sdk): the connection results sent to
// the handler given to PrinterInstance.
package com.android.print.sdk;

public class PrinterConstants {

    public static class Connect {
        public static final int SUCCESS = 101;
        public static final int FAILED = 102;
    }
}
