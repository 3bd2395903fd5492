// Stand-in for the ZBar barcode library's symbol types (net.sourceforge.zbar, not served by any
// registry): the codes the app asks the scanner for.
package net.sourceforge.zbar;

public class Symbol {
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
}
