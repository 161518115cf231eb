/*
 * Draws a resource image inline in text. It reserves a width equal to the drawable's bounds while
 * keeping the line height of the surrounding font. getSize and draw both go through loadDrawable,
 * so they share one drawable instance until the garbage collector clears the weak reference, after
 * which the next call reloads it.
 */
package com.belbera.insta.cascade.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class CachedDrawableSpan extends ImageSpan {
    /**
     * Null until the first getSize or draw call; a cleared reference makes loadDrawable create a
     * fresh drawable.
     */
    private WeakReference<Drawable> weakRef;


    public CachedDrawableSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    /**
     * Copying the paint's own metrics into fm means the image never makes the line taller than the
     * text. The reported width is the right edge of the drawable's bounds.
     */
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable b = loadDrawable();
        Rect rect = b.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right;
    }


    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int transY;
        Drawable b = loadDrawable();


        // save and restore keep the translate below from shifting whatever is drawn next on the
        // shared canvas.
        canvas.save();

        int intrinsicHeight = b.getIntrinsicHeight();


        int fmDesc = paint.getFontMetricsInt().descent;
        int fmAsce = paint.getFontMetricsInt().ascent;
        int drawDesc = b.getBounds().bottom;
        // Example: intrinsic height 48, descent 10, ascent -40, bottom 100 and bounds bottom 48
        // give (48 - 10 - 40) / 2 + (100 - 48) = -1 + 52 = 51. Integer division truncates toward
        // zero.
        transY = (intrinsicHeight - fmDesc + fmAsce) / 2 + (bottom - drawDesc);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    // Reuses the drawable while it is still referenced, otherwise reloads it
    private Drawable loadDrawable() {
        Drawable drawable = null;
        if (this.weakRef != null) {
            drawable = this.weakRef.get();
        }
        if (drawable != null) {
            return drawable;
        }
        drawable = getDrawable();
        this.weakRef = new WeakReference<>(drawable);
        return drawable;
    }
}
