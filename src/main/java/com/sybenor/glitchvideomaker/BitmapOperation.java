/*
 * Decodes, orients and crops bitmaps. getBitmapFromPath first decodes a file at a reduced size: a
 * bounds-only pass reads the image dimensions and picks a power-of-two sample size for the
 * requested output size. It then rotates or mirrors the result according to the file's EXIF
 * orientation tag. The instance methods share one BitmapFactory.Options object, and each call sets
 * and then resets its fields. The static helpers handle background filling, square center crops
 * and the matrix for each EXIF orientation on their own.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class BitmapOperation {
    public Context context;
    public BitmapFactory.Options bitmapFactOptions;

    public BitmapOperation(Context context) {
        this.context = context;

        bitmapFactOptions = new BitmapFactory.Options();
        // ARGB_8888 decodes with alpha at full color depth, and inScaled false stops resource
        // bitmaps from being resized for screen density.
        bitmapFactOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bitmapFactOptions.inScaled = false;
        bitmapFactOptions.inDither = false;

    }

    /**
     * Makes a bitmap with the same size and config, fills it with color and draws the source on
     * top, so transparent source pixels show the color.
     */
    public static Bitmap changeBitmapBackgroundColor(Bitmap srcBit, int color) {
        Bitmap result = null;
        result = Bitmap.createBitmap(srcBit.getWidth(), srcBit.getHeight(), srcBit.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(srcBit, 0, 0, null);
        return result;
    }


    public static Bitmap getCenterCroppedBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        // Crops the longer side to the shorter one around the center: a 400x300 bitmap gives x =
        // 200 - 150 = 50 and a 300x300 crop, and a square keeps x = y = 0.
        if (w > h) {
            x = (int) (w / 2f - h / 2f);
            width = h;
            height = h;
        } else if (w < h) {
            y = (int) (h / 2f - w / 2f);
            width = w;
            height = w;
        } else {
            width = w;
            height = h;
        }

        return getCroppedBitmap(bitmap, x, y, width, height);

    }

    public static Bitmap getCroppedBitmap(Bitmap sourceBitmap, int x, int y, int width, int height) {
        // Returns the same object, not a copy, when width - x and height - y equal the source
        // size; for example, a 100x100 square at x = y = 0.
        if (sourceBitmap.getWidth() == width - x && sourceBitmap.getHeight() == height - y) {
            return sourceBitmap;
        }

        return Bitmap.createBitmap(sourceBitmap, x, y, width, height);
    }

    public static int getExifOrientation(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Returns ORIENTATION_NORMAL when the tag is absent, and ORIENTATION_UNDEFINED when
            // the file cannot be read.
            return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    public static int getInSampleSize(int width, int height, int outWidth, int outHeight) {
        int sampleSize = 1;
        if (height > outHeight || width > outWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles the sample while half the size still reaches the target in both dimensions.
            // For 4000x3000 into 1000x1000, halves are 2000 and 1500: the sample goes 1 to 2, then
            // 750 < 1000 stops it, so it returns 2 and decodes at 2000x1500.
            while ((halfHeight / sampleSize) >= outHeight && (halfWidth / sampleSize) >= outWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    private int getInSampleSize(String path, Integer screen_x, int outWidth, int outHeight) {
        // Bounds-only decode reads the dimensions without allocating pixels. The flag is cleared
        // again before returning so the next decode with these options produces a bitmap. A null
        // path decodes the resource id screen_x instead.
        bitmapFactOptions.inJustDecodeBounds = true;

        if (path != null) {
            BitmapFactory.decodeFile(path, bitmapFactOptions);
        } else {
            BitmapFactory.decodeResource(context.getResources(), screen_x, this.bitmapFactOptions);
        }

        final int width = bitmapFactOptions.outWidth, height = bitmapFactOptions.outHeight;

        bitmapFactOptions.inJustDecodeBounds = false;
        return getInSampleSize(width, height, outWidth, outHeight);
    }

    public static Matrix getMatrixForExifOrientation(int exifOrientation) {
        Matrix matrix = new Matrix();
        // Unlisted values, including ORIENTATION_UNDEFINED, leave the identity matrix. Transpose
        // and transverse rotate first and then mirror horizontally.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
        }
        return matrix;
    }

    public static Bitmap rotateWithExifInterface(String path, Bitmap bitmap) {

        try {
            int exifOrientation = getExifOrientation(path);
            // When no rotation is needed, or createBitmap runs out of memory, the input bitmap
            // itself is returned.
            if ((exifOrientation != ExifInterface.ORIENTATION_UNDEFINED) && (exifOrientation != ExifInterface.ORIENTATION_NORMAL)) {
                try {
                    Matrix matrix = getMatrixForExifOrientation(exifOrientation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }
                return bitmap;
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }


    public Bitmap getBitmapFromPath(String path, int outWidth, int outHeight) {

        Bitmap exifBitmap = getBitmapFromPathWithoutExifOrientation(path, outWidth, outHeight);

        Bitmap exifRotatedBitmap = rotateWithExifInterface(path, exifBitmap);
        // The unrotated bitmap is recycled only when rotation produced a new one, because the
        // caller may be given the same object back.
        if (exifBitmap != exifRotatedBitmap)
            exifBitmap.recycle();

        return exifRotatedBitmap;
    }

    public Bitmap getBitmapFromPathWithoutExifOrientation(String path, int outWidth, int outHeight) {

        bitmapFactOptions.inJustDecodeBounds = false;
        bitmapFactOptions.inSampleSize = getInSampleSize(path, null, outWidth, outHeight);

        Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapFactOptions);
        // Resets the sample size so a later decode with the shared options does not keep this
        // reduction.
        bitmapFactOptions.inSampleSize = 1;
        return bitmap;
    }



}
