// Stand-in for the Umeng share SDK (not served here): which mini-program build a WeChat card opens.
package com.umeng.socialize;

public class Config {
    /** The type handed on with a mini-program share: "preview" or "test". */
    static String miniType = "preview";

    public static void setMiniPreView() {
        miniType = "preview";
    }

    public static void setMiniTest() {
        miniType = "test";
    }
}
