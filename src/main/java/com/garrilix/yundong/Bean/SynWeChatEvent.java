/*
 * Wraps a single boolean flag, set at construction and readable or replaceable afterwards; it
 * carries no other state.
 */
package com.garrilix.yundong.Bean;

public class SynWeChatEvent {
    private boolean synWeChat;

    public SynWeChatEvent(boolean synWeChat) {
        this.synWeChat = synWeChat;
    }

    public boolean isSynWeChat() {
        return synWeChat;
    }

    public void setSynWeChat(boolean synWeChat) {
        this.synWeChat = synWeChat;
    }
}
