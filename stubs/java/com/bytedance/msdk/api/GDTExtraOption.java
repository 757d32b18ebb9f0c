// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; options passed on to GDT.
package com.bytedance.msdk.api;

public class GDTExtraOption {
    private boolean autoPlayMuted;
    private boolean detailPageMuted;
    private boolean enableDetailPage;
    private boolean enableUserControl;
    private int maxVideoDuration;
    private int minVideoDuration;
    private int autoPlayPolicy;
    private int feedExpressType;
    private int downAPPConfirmPolicy;
    private int browserType;

    public static class Builder {
        private final GDTExtraOption option = new GDTExtraOption();

        public Builder setGDTAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public Builder setGDTEnableDetailPage(boolean enable) {
            option.enableDetailPage = enable;
            return this;
        }

        public Builder setGDTEnableUserControl(boolean enable) {
            option.enableUserControl = enable;
            return this;
        }

        public Builder setGDTMaxVideoDuration(int seconds) {
            option.maxVideoDuration = seconds;
            return this;
        }

        public Builder setGDTMinVideoDuration(int seconds) {
            option.minVideoDuration = seconds;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setFeedExpressType(int type) {
            option.feedExpressType = type;
            return this;
        }

        public Builder setDownAPPConfirmPolicy(int policy) {
            option.downAPPConfirmPolicy = policy;
            return this;
        }

        public Builder setBrowserType(int type) {
            option.browserType = type;
            return this;
        }

        public GDTExtraOption build() {
            return option;
        }
    }
}
