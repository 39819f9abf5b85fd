// Stand-in for the Umeng share SDK (not served here): the share platforms, with their label and app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN(PlatformName.WEIXIN, "com.tencent.mm"),
    WEIXIN_CIRCLE(PlatformName.WEIXIN_CIRCLE, "com.tencent.mm"),
    QQ(PlatformName.QQ, "com.tencent.mobileqq"),
    QZONE(PlatformName.QZONE, "com.tencent.mobileqq");

    public final String label;
    public final String appPackage;

    SHARE_MEDIA(String label, String appPackage) {
        this.label = label;
        this.appPackage = appPackage;
    }
}
