/*
 * Holds share text and links plus two counters kept as strings. It is Serializable with
 * serialVersionUID 2, so Java serialization checks that fixed id rather than a computed one.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

// 分享信息
public class ShareInfo implements Serializable {

    private String title;
    private String content;
    /**
     * link and Url are separate fields. The URL is read through getShareUrl and written through
     * setShareUrl, so setting one does not change the other.
     */
    private String link;
    /**
     * friendNum and totleSy start as the string "0", so their getters return "0" rather than null
     * until set; turning them into numbers is left to callers.
     */
    private String friendNum ="0";
    private String totleSy ="0";
    /**
     * ShareTitle and ShareContent are separate from title and content, and each pair has its own
     * getters and setters.
     */
    private String ShareTitle;
    private String ShareContent;
    private String Url;
    private static final long serialVersionUID = 2L;

    private int id;

    public ShareInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public String getShareUrl() {
        return Url;
    }

    public String getTitle() {
        return title;
    }

    public String getTotleSy() {
        return totleSy;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public void setShareUrl(String url) {
        Url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotleSy(String totleSy) {
        this.totleSy = totleSy;
    }
}
