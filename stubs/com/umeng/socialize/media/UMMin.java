// Stand-in for the Umeng share SDK (not served here): a WeChat mini-program card; its link is the
// web page shown where the mini-program cannot open.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path;
    public String userName;

    public UMMin(String link) {
        super(link);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
