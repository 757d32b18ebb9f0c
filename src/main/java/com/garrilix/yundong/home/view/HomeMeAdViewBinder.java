/*
 * Fills one list row with a single feed ad from one of two ad SDKs, the TT express ad (openadsdk)
 * or the TX native express ad (qq.e), and falls back to the other when one fails. Each bind calls
 * initAdView, which resets the per-bind flags, picks the SDK to try first, and then runs either
 * loadTXFeedAd or initAdListView followed by loadListAd. The row's two containers are toggled so
 * only the one being loaded is visible, and the SDK callbacks put the rendered view into it.
 * Impressions and clicks from both SDKs go to the one AdReportModel owned by the binder.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garrilix.yundong.Bean.HomeMeAdTask;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AdRateUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.DislikeDialog;
import com.garrilix.yundong.View.AdManagerHolder;
import com.garrilix.yundong.home.ad.model.AdReportModel;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

public class HomeMeAdViewBinder extends ItemViewBinder<HomeMeAdTask, HomeMeAdViewBinder.ViewHolder> {
    private AdReportModel mAdReportModel = new AdReportModel();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull HomeMeAdTask mHomeMeCompany) {
        // Must be set before initAdView, because the show and click callbacks read mAdReportModel
        // and skip reporting while it is null; every holder bound by this binder gets the same
        // instance.
        viewHolder.mAdReportModel = mAdReportModel;
        // Every bind, including a rebind of a recycled holder, starts a fresh ad request.
        viewHolder.initAdView();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.home_me_ad_layout, viewGroup, false));
    }


    /**
     * Holds all ad state for one row, so load and shown flags belong to the holder and are
     * restarted in initAdView whenever the holder is rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Uses the outer binder's name, so log lines from every holder share one tag.
         */
        private String TAG = HomeMeAdViewBinder.class.getSimpleName();
        private FrameLayout mTXAdLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Context and views are looked up once here; the loaders return early if any of them
            // is null.
            mContext = itemView.getContext();
            mRootView = itemView;
            mTTAdLayout = itemView.findViewById(R.id.ad_layout);
            mTXAdLayout = itemView.findViewById(R.id.tx_ad_lay);
        }

        private Context mContext;
        private TTAdNative mTTAdNative;
        private FrameLayout tt_express_container;
        private View mTTAdLayout;
        private View mRootView;
        private int mShowFeedAdType;
        /**
         * isLoadTx and isLoadTT each allow one fallback into the named SDK per bind; the two
         * showed flags limit the impression report to one per bind per SDK.
         */
        private boolean isLoadTx;
        private boolean isLoadTT;
        private boolean isShowedTT;
        private boolean isShowedTX;
        private AdReportModel mAdReportModel;

        private void initAdView() {
            // Flags are cleared first because the holder may be recycled; otherwise a previous
            // row's fallback or impression flag would block this one.
            isLoadTx = false;
            isLoadTT = false;
            isShowedTT = false;
            isShowedTX =false;
            // Any value other than 162 goes to the TT path. With 162, TX loads first; if TX
            // reports no ad, onNoAD sets isLoadTT and loads TT; if TT then errors, onError sets
            // isLoadTx and loads TX again; a second TX no-ad stops there because isLoadTT is
            // already true.
            mShowFeedAdType = AdRateUtil.pickAdType();
            // 162 selects the Tencent feed ad first
            if (mShowFeedAdType == 162) {
                loadTXFeedAd();
                return;
            }
            initAdListView();
        }


        /**
         * Releases the TT ad last assigned to mTTAd; does nothing before one has been assigned.
         */
        private void adDestroy() {
            if (mTTAd != null) mTTAd.destroy();
        }

        private void initAdListView() {
            // Returns silently if the holder lacks its context or views, leaving the row as it
            // was.
            if (mContext == null || mRootView == null || mTTAdLayout == null) {
                return;
            }
            if (mTXAdLayout == null) {
                return;
            }
            // Only one of the two containers is visible at a time; the TX one is hidden while TT
            // loads.
            mTXAdLayout.setVisibility(View.GONE);

            mTTAdLayout.setVisibility(View.VISIBLE);
            tt_express_container = mTTAdLayout.findViewById(R.id.tt_express_container);
            if (tt_express_container != null) {
                // Clears any ad view left from an earlier bind before a new one renders.
                tt_express_container.removeAllViews();
            }

            // A new loader is created on each TT attempt, and it must exist before loadListAd,
            // which calls it.
            mTTAdNative = AdManagerHolder.get().createAdNative(AppApplication.getContext());
            AdManagerHolder.get().requestPermissionIfNecessary(mContext);
            loadListAd();
        }

        private void loadListAd() {
            String aid = AdCodeUtils.getDefaultCodeId();
            // The slot asks for one express ad, with width 340 and height 0 passed to the SDK,
            // images at 640 by 320, and deep-link support.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(aid)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(340.0F, 0.0F)
                    .setAdCount(1)
                    .build();

            // show a cached ad right away if there is one
            if (AdCodeUtils.hasExpressAds()) {
                // The network request below still runs after this; because the cache is then
                // non-empty, its result goes into the cache instead of being shown.
                mTTAd = AdCodeUtils.expressAds.get(0);
                bindAdListener(mTTAd);
                try {
                    mTTAd.render();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // On error the container is emptied, and the TX ad is tried once per bind,
                    // guarded by isLoadTx.
                    if (tt_express_container != null) {
                        tt_express_container.removeAllViews();
                    }
                    Logger.error(TAG, "code = " + i + " onError = " + s);
                    if (!isLoadTx) {
                        isLoadTx = true;
                        loadTXFeedAd();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                    // A null or empty result is only logged; no fallback happens in that case.
                    if (ttNativeExpressAds == null || ttNativeExpressAds.isEmpty()) {
                        Logger.error(TAG, "onNativeExpressAdLoad on FeedAdLoaded: ad is null!");
                        return;
                    }
                    // With no cached ads the first loaded ad is shown now; otherwise the whole
                    // loaded list replaces the cache for a later bind to use.
                    if (!AdCodeUtils.hasExpressAds()) {
                        mTTAd = ttNativeExpressAds.get(0);
                        bindAdListener(ttNativeExpressAds.get(0));
                        try {
                            mTTAd.render();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AdCodeUtils.setExpressAds(ttNativeExpressAds);
                    }

                }
            });
        }

        /**
         * Used by bindDislike for the SDK's built-in dislike flow; choosing a reason empties the
         * container so the ad leaves the row.
         */
        private TTAdDislike.DislikeInteractionCallback callback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Logger.error(TAG, "点击取消 ");
            }

            @Override
            public void onRefuse() {
                Logger.error(TAG, "onRefuse ");
            }

            @Override
            public void onSelected(int position, String value) {
                Logger.error(TAG, "点击 " + value);
                if (tt_express_container != null) {
                    tt_express_container.removeAllViews();
                }
            }

        };
        /**
         * The TT ad currently shown or being rendered in this row; replaced on each cached or
         * loaded ad.
         */
        private TTNativeExpressAd mTTAd;

        /**
         * Wires render and event callbacks to one TT ad; render success is the step that puts its
         * view into the container.
         */
        private void bindAdListener(TTNativeExpressAd ad) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    Logger.error(TAG, "广告被点击");
                    // A click is reported on every click with event code 2; a show uses code 1 and
                    // is reported once.
                    if (mAdReportModel != null) {
                        mAdReportModel.reportAdEvent(
                                AdCodeUtils.getDefaultCodeId(),
                                "穿山甲",
                                "信息流广告",
                                "2",
                                "");
                    }

                }

                @Override
                public void onAdShow(View view, int i) {
                    Logger.error(TAG, "广告展示");
                    // isShowedTT limits the impression report to one per bind even if the SDK
                    // calls onAdShow again.
                    if (mAdReportModel != null && !isShowedTT) {
                        isShowedTT = true;
                        mAdReportModel.reportAdEvent(
                                AdCodeUtils.getDefaultCodeId(),
                                "穿山甲",
                                "信息流广告",
                                "1",
                                "");
                    }

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Logger.error(TAG, "msg = " + msg + " code = " + code);
                    // A failed render switches straight to the TX ad; this path neither checks nor
                    // sets isLoadTx.
                    loadTXFeedAd();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger.error(TAG, "渲染成功 width = " + width + " height = " + height);
                    if (tt_express_container != null) {
                        // The container is emptied before adding, so it holds at most the one
                        // rendered view.
                        tt_express_container.removeAllViews();
                        tt_express_container.addView(view);
                    }

                }
            });
            // 4: download-type interaction
            if (ad.getInteractionType() != 4) {
                return;
            }


            // Download callbacks only log progress; none of them change the row.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Logger.error(TAG, "点击广告开始下载");
                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    // Logs the active state once per holder; mHasShowDownloadActive is not cleared
                    // by initAdView.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        Logger.error(TAG, s1 + " 下载中，点击暂停");
                    }

                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    Logger.error(TAG, s1 + " 下载暂停");
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    Logger.error(TAG, s1 + " 下载失败，重新下载");
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    Logger.error(TAG, s1 + " 下载成功，点击安装");
                }

                @Override
                public void onInstalled(String s, String s1) {
                    Logger.error(TAG, s1 + " 安装完成，点击打开");
                }
            });
        }

        private ADSize getMyADSize() {
            // Full width, with the height left to the SDK to fit the ad content.
            return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }

        private boolean mHasShowDownloadActive = false;

        /**
         * With customStyle a DislikeDialog is built from the ad's filter words, and when there are
         * none nothing is attached; without customStyle the SDK's own dislike flow uses the
         * callback field.
         */
        private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
            if (customStyle) {
                List<FilterWord> words = ad.getFilterWords();
                if (words == null || words.isEmpty()) {
                    return;
                }
                final DislikeDialog mDislikeDialog = new DislikeDialog(mContext, words);
                mDislikeDialog.setItemClickListener(new DislikeDialog.DislikeItemCallback() {
                    @Override
                    public void onItemClick(FilterWord filterWord) {
                        Logger.error(TAG, "点击 " + filterWord.getName());
                        if (tt_express_container != null) {
                            tt_express_container.removeAllViews();
                        }
                    }
                });
                ad.setDislikeDialog(mDislikeDialog);
                return;
            }
            // mContext must be an Activity here, or the cast throws ClassCastException.
            ad.setDislikeCallback((Activity) mContext, callback);
        }

        /**
         * Runs first when pickAdType gives 162 and as the fallback from TT; each call builds a new
         * NativeExpressAD.
         */
        public void loadTXFeedAd() {
            if (mContext == null
                    || mTTAdLayout == null
                    || mTXAdLayout == null) {
                return;
            }

            // Swaps the visible container before the request so the TT area is hidden while TX
            // loads.
            mTTAdLayout.setVisibility(View.GONE);
            mTXAdLayout.setVisibility(View.VISIBLE);
            // Uses the app id and feed position id from AdCodeUtils; the listener below does the
            // showing.
            nativeExpressAD = new NativeExpressAD(mContext, getMyADSize(), AdCodeUtils.getGdtAppId(), AdCodeUtils.getFeedAdId(), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError error) {
                    Logger.warn(TAG, "TX AdError  message = " + error.getErrorMsg() + " code = " + error.getErrorCode());
                    // Falls back to TT once per bind; a later no-ad result leaves the TX container
                    // visible.
                    if (!isLoadTT) {
                        isLoadTT = true;
                        initAdListView();
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    Logger.warn(TAG, "TX ADLoaded  list size  = " + list.size());
                    if (mTXAdLayout == null) {
                        return;
                    }
                    //清除掉上次广告
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    // Made visible again in case initAdListView hid it while this request was in
                    // flight.
                    if (mTXAdLayout.getVisibility() != View.VISIBLE) {
                        mTXAdLayout.setVisibility(View.VISIBLE);
                    }
                    if (mTXAdLayout.getChildCount() > 0) {
                        mTXAdLayout.removeAllViews();
                    }
                    // Only the first returned view is shown, since loadAD asks for one.
                    nativeExpressADView = list.get(0);
                    Logger.warn(TAG, "TX onADLoaded, video info: " + getAdInfo(nativeExpressADView));
                    // 2: video ad
                    if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                        nativeExpressADView.setMediaListener(mediaListener);
                    }
                    mTXAdLayout.addView(nativeExpressADView);
                    nativeExpressADView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onRenderSuccess");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onADExposure");
                    if(mAdReportModel!=null){
                        // isShowedTX limits TX impression reporting to one per bind; clicks below
                        // are reported every time.
                        if(!isShowedTX){
                            isShowedTX = true;
                            mAdReportModel.reportAdEvent(AdCodeUtils.getFeedAdId(),
                                    "广点通","信息流广告",
                                    "1","");
                        }

                    }
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onADClicked");
                    if(mAdReportModel!=null){
                        mAdReportModel.reportAdEvent(AdCodeUtils.getFeedAdId(),
                                "广点通","信息流广告",
                                "2","");
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onADClosed");
                    // Closing removes the ad view but leaves the container visible.
                    if (mTXAdLayout != null && mTXAdLayout.getChildCount() > 0) {
                        mTXAdLayout.removeAllViews();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "TX onADCloseOverlay");
                }
            });

            if (nativeExpressAD == null) {
                return;
            }
            // Autoplay policy 0, muted playback and a maximum video duration of 20 are passed to
            // the SDK; loadAD(1) requests a single ad.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build();

            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.setMaxVideoDuration(20);
            nativeExpressAD.loadAD(1);
        }

        /**
         * The TX loader and the last shown TX view; that view is destroyed when a newer one loads.
         */
        private NativeExpressAD nativeExpressAD;
        private NativeExpressADView nativeExpressADView;

        /**
         * Builds a log line such as title:T,desc:D,patternType:2, video info: {...}; returns null
         * when the view has no bound data.
         */
        private String getAdInfo(NativeExpressADView nativeExpressADView) {
            AdData adData = nativeExpressADView.getBoundData();
            if (adData != null) {
                StringBuilder infoBuilder = new StringBuilder();
                infoBuilder.append("title:").append(adData.getTitle()).append(",");
                infoBuilder.append("desc:").append(adData.getDesc()).append(",");
                infoBuilder.append("patternType:").append(adData.getAdPatternType());
                if (adData.getAdPatternType() == 2) {
                    AdData.VideoPlayer videoPlayer = adData.getProperty(AdData.VideoPlayer.class);
                    infoBuilder.append(", video info: ").append(getVideoInfo(videoPlayer));
                }
                return infoBuilder.toString();
            }
            return null;
        }

        /**
         * Formats {state:S,duration:D,position:P}, or returns null when no player is given.
         */
        private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
            if (videoPlayer != null) {
                return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:" + videoPlayer.getCurrentPosition() + "}";
            }
            return null;
        }

        /**
         * Attached only to video-pattern TX views; every callback only logs.
         */
        private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoInit: "
                        + getVideoInfo(unifiedBannerView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoLoading(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoLoading");
            }

            @Override
            public void onVideoReady(NativeExpressADView unifiedBannerView, long l) {
                Logger.info(TAG, "TX onVideoReady");
            }

            @Override
            public void onVideoStart(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoStart: "
                        + getVideoInfo(unifiedBannerView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoPause(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoPause: "
                        + getVideoInfo(unifiedBannerView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoComplete(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoComplete: "
                        + getVideoInfo(unifiedBannerView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoError(NativeExpressADView unifiedBannerView, AdError error) {
                Logger.info(TAG, "TX onVideoError");
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose(NativeExpressADView unifiedBannerView) {
                Logger.info(TAG, "TX onVideoPageClose");
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                Logger.info(TAG, "TX onVideoCached");
            }
        };
    }
}
