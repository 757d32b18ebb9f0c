/*
 * Read-only holder filled from the reply; with no setters, its three fields come only from
 * parsing.
 */
package com.garrilix.yundong.Bean;

/**
 * One scrolling notice line: its title, an icon and the link opened on click.
 */
public class MarqueeViewBean {
    private String title;
    private String icon_url;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getLink() {
        return link;
    }
}
