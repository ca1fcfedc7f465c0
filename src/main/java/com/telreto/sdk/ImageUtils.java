package com.telreto.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ImageUtils
{
    /**
     * Turns log10 into log base 2 for the power-of-two sample size.
     */
    private static final float LOG10_2 = (float)Math.log10(2);

    public static Bitmap getScaledBitmap(String filename, int maxDimension) throws FileNotFoundException
    {
        /* loadPrescaledBitmap may throw an OutOfMemory error which will cause a retry
         * at 1/3 the initially specified maxDimension. If the retry fails as well, the
         * error is thrown up out of the function
         */
        Bitmap b;
        // An OutOfMemoryError on the first decode retries once at a third of maxDimension. A
        // second one propagates.
        try {
            b = loadPrescaledBitmap(filename, maxDimension);
        } catch (OutOfMemoryError e) {
            b = loadPrescaledBitmap(filename, maxDimension / 3);
        }
        if (b == null) {
            throw new IllegalArgumentException("Unable to decode image: " + filename);
        }

        // Scale uses the original maxDimension, so after the fallback the smaller bitmap is
        // usually left unscaled.
        float scale = Math.min((float)maxDimension / b.getWidth(), (float)maxDimension / b.getHeight());
        if (scale < 1) {
            // Example: a 3000x2000 file at maxDimension 1024 decodes at sample size 2 as
            // 1500x1000. A scale of about 0.683 then gives roughly 1024x682.
            int scaledWidth = (int)(b.getWidth() * scale);
            int scaledHeight = (int)(b.getHeight() * scale);
            try {
                // If this scaling runs out of memory, the prescaled bitmap is returned and can
                // exceed maxDimension.
                b = Bitmap.createScaledBitmap(b, scaledWidth, scaledHeight, true);
            }
            catch (OutOfMemoryError e) {
                //If we can't scale the bitmap, keep the prescaled bitmap we already have
            }
        }

        return b;
    }

    private static Bitmap loadPrescaledBitmap(String filename, int maxDimension) throws FileNotFoundException
    {
        /* Read the image bounds first to pick a power-of-two sample size, then
         * decode the file with that sample size.
         */
        FileInputStream fis = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            fis = new FileInputStream(filename);
            // The stream only supplies the bounds and is closed; decodeFile reopens the file by
            // name.
            opts.inSampleSize = dimensionBasedSampleSize(fis, maxDimension, maxDimension);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return BitmapFactory.decodeFile(filename, opts);
    }

    private static int dimensionBasedSampleSize(InputStream in, int width, int height)
    {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixel memory is allocated.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, o);

        return calculateOptimalSampleSize(o.outWidth, o.outHeight, width, height);
    }

    public static int calculateOptimalSampleSize(int origWidth, int origHeight, int sampleWidth, int sampleHeight)
    {
        double widthRatio = (double)origWidth / sampleWidth;
        double heightRatio = (double)origHeight / sampleHeight;

        // log2 of the larger ratio is rounded down, so the decoded image stays at least the
        // requested size on its limiting side. A ratio of 2.93 gives 2, and ratios below 2 give 1.
        // Unreadable bounds of -1 make the log NaN, which casts to 0 and also yields 1.
        return (int)Math.max(1.0, Math.pow(2, (int)(Math.log10(Math.max(widthRatio, heightRatio)) / LOG10_2)));
    }
}
