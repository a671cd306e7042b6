/*
 * Approximates a blur by shrinking the bitmap to about an eighth of its size and scaling it back
 * up with filtering.
 */
package sylanix.sdk;

import android.graphics.Bitmap;

/**
 * 背景模糊：缩小后再放大
 */
public class BlurUtils {

    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        // The +1 keeps both sizes nonzero: 800x600 shrinks to 101x76, and a 5-pixel-wide image
        // shrinks to 1 pixel.
        Bitmap small = Bitmap.createScaledBitmap(source, source.getWidth() / 8 + 1, source.getHeight() / 8 + 1, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
