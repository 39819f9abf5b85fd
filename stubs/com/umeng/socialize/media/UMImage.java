// Stand-in for the Umeng share SDK (not served here): an image to share, by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String imageUrl;
    public UMImage thumb;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
