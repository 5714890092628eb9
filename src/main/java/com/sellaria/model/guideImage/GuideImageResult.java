/*
 * A Result carrying a URL, a versonCode string and the list of guide images.
 */
package com.sellaria.model.guideImage;

import com.sellaria.model.Result;

import java.util.List;

public class GuideImageResult extends Result {
	public String url;
	public String versonCode;
	public List<GuideImage> listGuideImage;
}
