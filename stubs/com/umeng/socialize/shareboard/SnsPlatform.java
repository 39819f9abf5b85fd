// Stand-in for the Umeng share SDK (not served here): the board item that was clicked.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public SHARE_MEDIA mPlatform;
    public String mShowWord;
    public String mIcon;

    public SnsPlatform(String keyword, SHARE_MEDIA platform) {
        mKeyword = keyword;
        mPlatform = platform;
    }
}
