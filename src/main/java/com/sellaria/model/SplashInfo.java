/*
 * Splash data: the ad_show value as a string and a list of picture strings.
 */
package com.sellaria.model;

import java.util.List;

/**
 * android获取splash图片
 */
public class SplashInfo
{
    public String ad_show;
    public List<String> pics;


}
