// Stand-in for the Umeng share SDK (not served here): the labels of the share platforms.
package com.umeng.socialize.bean;

public class PlatformName {
    public static final String WEIXIN = "微信";
    public static final String WEIXIN_CIRCLE = "微信朋友圈";
    public static final String QZONE = "QQ空间";
    public static final String QQ = "QQ";
}
