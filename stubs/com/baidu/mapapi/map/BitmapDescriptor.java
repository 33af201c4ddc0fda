// Stand-in for Baidu's BitmapDescriptor (com.baidu.mapapi.map): the image of a marker, which
// recycle() frees.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Null once recycled.
     */
    Bitmap bitmap() {
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }
}
