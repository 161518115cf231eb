package com.belbera.insta.cascade.editor.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    public enum ScaleMode {
        FIT
    }

    // FIT: the largest size within width x height that keeps the picture's aspect ratio
    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleMode mode) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }
}
