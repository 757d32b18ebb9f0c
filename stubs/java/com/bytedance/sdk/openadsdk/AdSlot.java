// Stand-in for Pangle / CSJ (com.bytedance.sdk.openadsdk, ad SDK, not served): plain stand-in; what is asked for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int adCount = 1;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        /**
         * build hands back the one object the setters wrote to, so calling build again gives the
         * same slot, and later setter calls change slots already built; the SDK's builder copies
         * its values into a new AdSlot on each build.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
