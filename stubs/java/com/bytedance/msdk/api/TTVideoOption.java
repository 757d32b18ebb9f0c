// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; video playback options.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private boolean muted;
    private float admobAppVolume;
    private GDTExtraOption gdtExtraOption;
    private BaiduExtraOptions baiduExtraOption;

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setMuted(boolean muted) {
            option.muted = muted;
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            option.admobAppVolume = volume;
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption extra) {
            option.gdtExtraOption = extra;
            return this;
        }

        public Builder setBaiduExtraOption(BaiduExtraOptions extra) {
            option.baiduExtraOption = extra;
            return this;
        }

        public TTVideoOption build() {
            return option;
        }
    }
}
