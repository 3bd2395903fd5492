/*
 * Keeps two shared static codes, both empty at start, which rflReset sets back to empty.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils;

public class PranRFLStaticData {

    public static String pranRFLReceiptCode = "";
    public static String pranRFLCode = "";

    public static void rflReset() {
        PranRFLStaticData.pranRFLCode = "";
        PranRFLStaticData.pranRFLReceiptCode = "";
    }
}
