package com.mantra.mfs100;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the Mantra MFS100 SDK's capture result: the raw grey image, the same image as an
 * 8-bit BMP file, the ISO 19794-2 template and the quality the device computed
 * (standin.fingerprint.Minutiae), with the scanner's fixed image facts.
 */
public class FingerData {
    private byte[] rawData;
    private byte[] fingerImage;
    private byte[] isoTemplate;
    private int quality;
    private int width;
    private int height;

    void set(byte[] rawData, int width, int height, byte[] isoTemplate, int quality) {
        this.rawData = rawData;
        this.width = width;
        this.height = height;
        this.isoTemplate = isoTemplate;
        this.quality = quality;
        this.fingerImage = bmp(rawData, width, height);
    }

    public byte[] RawData() {
        return rawData;
    }

    public byte[] FingerImage() {
        return fingerImage;
    }

    public byte[] ISOTemplate() {
        return isoTemplate;
    }

    public int Quality() {
        return quality;
    }

    public int Nfiq() {
        return quality >= 80 ? 1 : quality >= 60 ? 2 : quality >= 40 ? 3 : quality >= 20 ? 4 : 5;
    }

    public double WSQCompressRatio() {
        return 10;
    }

    public double InWidth() {
        return width / 500.0;
    }

    public double InHeight() {
        return height / 500.0;
    }

    public double InArea() {
        return InWidth() * InHeight();
    }

    public int Resolution() {
        return 500;
    }

    public int GrayScale() {
        return 256;
    }

    public int Bpp() {
        return 8;
    }

    public String WSQInfo() {
        return "";
    }

    /** An 8-bit palette BMP of the grey image (rows bottom-up, padded to 4 bytes). */
    private static byte[] bmp(byte[] grey, int width, int height) {
        int row = (width + 3) & ~3;
        int offset = 14 + 40 + 256 * 4;
        ByteBuffer b = ByteBuffer.allocate(offset + row * height).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(offset + row * height).putInt(0).putInt(offset);
        b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 8).putInt(0)
                .putInt(row * height).putInt(19685).putInt(19685).putInt(256).putInt(0);
        for (int i = 0; i < 256; i++) {
            b.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        }
        for (int y = height - 1; y >= 0; y--) {
            b.put(grey, y * width, width);
            b.position(b.position() + row - width);
        }
        return b.array();
    }
}
