// Stand-in for the Umeng share SDK (not served here): a web link to share, with its card.
package com.umeng.socialize.media;

public class UMWeb {
    public final String link;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
