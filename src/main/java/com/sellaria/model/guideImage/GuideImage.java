/*
 * One guide image: its image URL and the URL it jumps to.
 */
package com.sellaria.model.guideImage;

public class GuideImage {
	public String imageUrl;
	public String jumpUrl;
}
