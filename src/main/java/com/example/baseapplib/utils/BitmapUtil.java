/*
 * Decodes an image behind a content Uri at reduced size. The stream is opened twice: the first
 * pass reads only the dimensions, and the second decodes pixels with a power-of-two sample size.
 */
package com.example.baseapplib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 按目标宽高缩小采样后解码图片，避免大图占用过多内存
     */
    public static Bitmap getBitmapFromSafeDecodeStream(Context context, Uri uri, int width, int height)
            throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. It consumes
        // the stream, which is why the Uri is reopened below.
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        close(in);

        int sampleSize = 1;
        // Doubles while the next halving still meets the target in both dimensions. Example:
        // 4000x3000 toward 1000x800 stops at 2 (4000/4 = 1000 passes, but 3000/4 = 750 < 800),
        // giving 2000x1500. If the bounds pass fails, outWidth is -1 and the size stays 1.
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        return bitmap;
    }

    /**
     * Close errors are printed and swallowed, so they never reach the caller.
     */
    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
