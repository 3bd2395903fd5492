package com.morpho.morphosmart.sdk;

/**
 * Stand-in for the MorphoSmart SDK's image: grey pixels and a header with their rows and
 * columns. A live frame is the stand-in's 12-byte header (rows and columns as 16-bit big-endian
 * numbers at offsets 2 and 4) followed by the pixels.
 */
public class MorphoImage {
    private final MorphoImageHeader header;
    private final byte[] image;

    MorphoImage(int nbRow, int nbColumn, byte[] image) {
        this.header = new MorphoImageHeader(nbRow, nbColumn);
        this.image = image;
    }

    public static MorphoImage getMorphoImageFromLive(byte[] live) {
        if (live == null || live.length < 12) {
            return null;
        }
        int rows = ((live[2] & 0xFF) << 8) | (live[3] & 0xFF);
        int columns = ((live[4] & 0xFF) << 8) | (live[5] & 0xFF);
        byte[] pixels = new byte[live.length - 12];
        System.arraycopy(live, 12, pixels, 0, pixels.length);
        return new MorphoImage(rows, columns, pixels);
    }

    static byte[] toLive(int rows, int columns, byte[] pixels) {
        byte[] live = new byte[12 + pixels.length];
        live[2] = (byte) (rows >> 8);
        live[3] = (byte) rows;
        live[4] = (byte) (columns >> 8);
        live[5] = (byte) columns;
        System.arraycopy(pixels, 0, live, 12, pixels.length);
        return live;
    }

    public MorphoImageHeader getMorphoImageHeader() {
        return header;
    }

    public byte[] getImage() {
        return image;
    }

    public static class MorphoImageHeader {
        private final int nbRow;
        private final int nbColumn;

        MorphoImageHeader(int nbRow, int nbColumn) {
            this.nbRow = nbRow;
            this.nbColumn = nbColumn;
        }

        public int getNbRow() {
            return nbRow;
        }

        public int getNbColumn() {
            return nbColumn;
        }
    }
}
