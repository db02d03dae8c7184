/*
 * An ImageView that recycles the bitmap it was last given through setImageBitmap, both when a
 * different bitmap replaces it and when the view is detached from the window.
 */
package com.brilavo.bkvv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling on detach frees bitmap memory; the view drops it, so a reattached view draws
        // no recycled bitmap.
        if (currentBitmap != null) {
            // currentBitmap keeps pointing at the recycled bitmap, and the isRecycled check in
            // setImageBitmap stops it from being recycled twice.
            currentBitmap.recycle();
            setImageDrawable(null);
        }
    }

    /**
     * Tracks only bitmaps passed to setImageBitmap; images set through other setters are not
     * recycled.
     */
    private Bitmap currentBitmap;

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The bitmap is not recycled when the same bitmap is set again, which would recycle the
        // image that is about to be shown.
        if (currentBitmap != null && currentBitmap != bm && currentBitmap.isRecycled() == false)
            currentBitmap.recycle();
        currentBitmap = bm;
    }
}
