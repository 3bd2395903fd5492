// Stand-in for the printer SDK's paper types (com.android.print.sdk).
package com.android.print.sdk;

public enum PrinterType {
    T5, TIII, T9
}
