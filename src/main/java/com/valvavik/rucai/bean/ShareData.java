/*
 * Plain holder for one share request. Each field has a getter and a setter, and nothing is checked
 * or copied, so a list passed to setShareToPlatform stays shared with the caller.
 */
package com.valvavik.rucai.bean;

import java.util.List;

/**
 * What a configurable share offers: the link card, the platforms, the picture and the command.
 */
public class ShareData {
    private String title;
    private String text;
    private String link;
    private String thumb_img;
    /**
     * Platform keys. UMUtilsTest expects the share board to list them in this order, with an
     * unknown key shown under its own name.
     */
    private List<String> shareToPlatform;
    private String shareImageData;
    /**
     * UMUtilsTest expects the "shareCommand" entry to copy this text to the clipboard.
     */
    private String shareCommand;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public List<String> getShareToPlatform() {
        return shareToPlatform;
    }

    public void setShareToPlatform(List<String> shareToPlatform) {
        this.shareToPlatform = shareToPlatform;
    }

    public String getShareImageData() {
        return shareImageData;
    }

    public void setShareImageData(String shareImageData) {
        this.shareImageData = shareImageData;
    }

    public String getShareCommand() {
        return shareCommand;
    }

    public void setShareCommand(String shareCommand) {
        this.shareCommand = shareCommand;
    }
}
