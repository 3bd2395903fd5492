package net.lorvorix.common.android.printservice.escpos.utils;

import android.graphics.Bitmap;

import com.android.print.sdk.CanvasPrint;
import com.android.print.sdk.FontProperty;
import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.PrinterType;

public class EscPosPrintUtils {
    /**
     * Resets the printer before the text, then sends a feed command.
     */
    public static void printText(String text, PrinterInstance mPrinter) {

        mPrinter.init();

        /**
         * Text printing
         */
        mPrinter.printText(text);

        // Same trailing command as the image path, so both jobs end alike.
        mPrinter.setPrinter(1, 2);

    }

    /**
     * Stylus printing takes precedence over the paper width flag.
     */
    public static void printImageEpsolon(Bitmap bitmap, PrinterInstance mPrinter, boolean mStylusPrint, boolean mIs58mm) {

        // Resets the printer before the image is sent.
        mPrinter.init();

        /**
         * {@link CanvasPrint} class is the entry of the canvas print object,
         * configuration of print page are provided in this class
         */
        CanvasPrint cp = new CanvasPrint();

        // choose the paper type
        if (mStylusPrint) {
            // Stylus printers use T5 whatever the paper width.
            cp.init(PrinterType.T5);
        } else {
            if (mIs58mm) {
                cp.init(PrinterType.TIII);
            } else {
                cp.init(PrinterType.T9);
            }
        }

        // The canvas is set up here, but only the bitmap is sent to the printer.
        cp.setUseSplit(true);

        cp.setTextAlignRight(true);

        /**
         * The FontProperty object has parameters about font style
         * and size of a text print task.
         */
        FontProperty fp = new FontProperty();
        // All style flags are off; the size is 30.
        fp.setFont(false, false, false, false, 30, null);
        cp.setFontProperty(fp);

        /**
         * Print the bitmap
         * for StylusPrinter, print with printImageStylus
         */
        if (mStylusPrint)
            mPrinter.printImageStylus(bitmap, 1);
        else
            mPrinter.printImage(bitmap);

        // Same trailing command as the text path.
        mPrinter.setPrinter(1, 2);
    }
}
