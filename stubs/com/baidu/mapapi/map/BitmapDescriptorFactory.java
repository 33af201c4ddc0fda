// Stand-in for Baidu's BitmapDescriptorFactory (com.baidu.mapapi.map): makes marker images. As in
// the SDK, no bitmap gives no descriptor.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return image != null ? new BitmapDescriptor(image) : null;
    }
}
