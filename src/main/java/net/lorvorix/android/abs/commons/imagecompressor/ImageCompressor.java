/*
 * Static helpers that read a picture's size without decoding its pixels, and that write a
 * downscaled, re-encoded copy next to the original.
 */
package net.lorvorix.android.abs.commons.imagecompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and re-encodes the picture files the capture screens write.
 */
public class ImageCompressor {

    /**
     * Width and height in pixels and the size in bytes of a picture file.
     */
    public static long[] getImageFileProperties(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap; for a
        // file that cannot be decoded they come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        return new long[]{options.outWidth, options.outHeight, imageFile.length()};
    }

    /**
     * Writes the picture beside the original, scaled down to the setting's longest side and
     * encoded in its format and quality, and returns the new file.
     */
    public static File compressedToAll(Context context, File imageFile, ImageCompressionSetting setting) throws FileNotFoundException {
        // The file must decode, because decodeFile gives null otherwise and the size read on the
        // next line would throw.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // The scale never goes above 1, so small pictures keep their size; for example, 1800x1200
        // with a limit of 900 gives 0.5 and 900x600.
        float scale = Math.min(1f, (float) setting.maxDimension / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        String name = imageFile.getName();
        // The new name keeps the part before the last dot, then adds _compressed and the format's
        // lowercase name, so Customer_1.jpg becomes Customer_1_compressed.webp.
        File compressedFile = new File(imageFile.getParentFile(),
                (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + "_compressed." + setting.format.name().toLowerCase());
        FileOutputStream out = new FileOutputStream(compressedFile);
        bitmap.compress(setting.format, setting.quality, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedFile;
    }
}
