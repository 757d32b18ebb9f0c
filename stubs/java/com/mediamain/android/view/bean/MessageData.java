// Stand-in for the Tuia "Fox" ad SDK (com.mediamain, not served): plain stand-in; a message from an ad page.
package com.mediamain.android.view.bean;

public class MessageData {
    /**
     * Nothing sets these fields here, so getType gives 0 and getUrl null, unlike messages from the
     * SDK.
     */
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
