/*
 * Holds the shared preferences key that records whether the privacy agreement was accepted.
 */
package com.sellaria;

/**
 * 公共常量
 */

public class Constant {
    public static final String SP_KEY_IS_AGREE_PRIVACY = "is_agree_privacy"; // 是否同意用户隐私协议
}
