/*
 * Holds a decoded grey-scale image in final fields. The pixel array is kept and returned as given,
 * not copied, so a change made through any reference to it shows in the image.
 */
package com.sydador.biometrics.wsqparse;

/**
 * An 8-bit grey-scale image: one byte per pixel, rows from top to bottom, with its resolution in
 * pixels per inch (-1 when unknown).
 */
public class RawImage {
    private final byte[] pixels;
    private final int width;
    private final int height;
    private final int ppi;

    public RawImage(byte[] pixels, int width, int height, int ppi) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.ppi = ppi;
    }

    public byte[] getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPpi() {
        return ppi;
    }
}
