// Stand-in for the com.image.loader image loader: hands each request on to Glide 3
// (with(context).load(model).into(imageView)).
package com.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
