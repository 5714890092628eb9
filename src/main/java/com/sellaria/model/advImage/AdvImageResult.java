/*
 * A Result plus the image URL, countdown string and jump URL for one ad image.
 */
package com.sellaria.model.advImage;

import com.sellaria.model.Result;

public class AdvImageResult extends Result {
    public String imageUrl;
    public String countDown;
    public String jumpUrl;
}
