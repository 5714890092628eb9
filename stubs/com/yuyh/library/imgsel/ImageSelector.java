/*
 * Stand-in for an outside image selector library (not served by any registry): the loader that
 * the selector's own picture grid would draw with. The stand-in hands on to the system picker,
 * which draws its own pictures.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageSelector {
    void displayImage(Context context, String path, ImageView imageView);
}
