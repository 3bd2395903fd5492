/*
 * Pairs a bitmap with a title and a flag; SeatAdapter draws the first two.
 */
package net.lorvorix.android.collector.paribahan.utils;

import android.graphics.Bitmap;

/**
 * One cell of a seat grid: its picture (available, selected, booked or blank) and its seat label.
 * The flag marks cells that cannot be chosen (blank or booked).
 */
public class Item {
    private final Bitmap image;
    private final String title;
    /**
     * Set only through the constructors; this class gives it no getter.
     */
    private final boolean fixed;

    /**
     * The two-argument form leaves the flag false.
     */
    public Item(Bitmap image, String title) {
        this(image, title, false);
    }

    public Item(Bitmap image, String title, boolean fixed) {
        this.image = image;
        this.title = title;
        this.fixed = fixed;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
