/*
 * Shows one feed ad row in a RecyclerView list, choosing between a TT (com.bytedance) express ad
 * and a TX (com.qq.e) express ad, and falling back from either one to the other when it fails. The
 * binder hands its single AdReportModel to every holder on bind, and a holder reloads only if it
 * has neither shown a TT ad nor exposed a TX ad. initAdView resets the per-cycle flags and picks
 * the channel. The TT path runs initAdListView and then loadListAd, the TX path runs loadTXFeedAd,
 * and each path shows its own container and hides the other. Impressions and clicks go to the
 * shared AdReportModel, and impressions are reported at most once per cycle.
 */
package com.garrilix.yundong.wifi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garrilix.yundong.Bean.HomeMeAdTask;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AdRateUtil;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.AdManagerHolder;
import com.garrilix.yundong.home.ad.model.AdReportModel;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

public class WifiDetectAdViewBinder extends ItemViewBinder<HomeMeAdTask, WifiDetectAdViewBinder.AdViewHolder> {

    /**
     * One report model per binder instance, passed to every holder this binder binds, so all ad
     * rows report through the same object.
     */
    public AdReportModel adModel = new AdReportModel();

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AdViewHolder(inflater.inflate(R.layout.wifi_detect_ad_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, @NonNull HomeMeAdTask adTask) {
        holder.adModel = adModel;
        // Rebinding a recycled holder whose ad was already shown or exposed keeps the current ad.
        // Only a holder with no recorded impression starts a new load, which includes a fresh
        // holder because both flags start false.
        if (!holder.adShown && !holder.txAdExposed) {
            holder.initAdView();
        }
    }

    /**
     * Holds both ad containers and all per-row ad state; the SDK listeners created below read and
     * write these fields on this holder across asynchronous callbacks.
     */
    public static class  AdViewHolder extends RecyclerView.ViewHolder {
        public AdReportModel adModel;
        public View adLayout;
        public FrameLayout expressContainer, txAdLayout;
        public TTAdNative ttAdNative;
        public TTNativeExpressAd ttNativeAd;
        public Context context = null;
        public View rootView = null;
        public int adChannel;
        public NativeExpressAD txNativeAd;
        public NativeExpressADView txAdView;

        public boolean adShown = false, txAdExposed, noAdFallbackDone, listAdFallbackDone;
        public String logTag = "WiFiDetectAdViewBinder";
        /**
         * 标识广告是否下载中，使用此标识解决下载后重复打印TT广告点击下载log
         */
        public boolean downloadStarted = false;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            context = itemView.getContext();
            this.rootView = itemView;
            adLayout = itemView.findViewById(R.id.ad_layout);
            txAdLayout = itemView.findViewById(R.id.tx_ad_lay);
        }

        /**
         * Switches the row to the TT container, empties any earlier express view and builds a
         * fresh TTAdNative before loading. It returns without doing anything if the constructor
         * found no context, root or either container.
         */
        public final void initAdListView() {
            if (context == null || rootView == null || adLayout == null || txAdLayout == null)
                return;

            txAdLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);

            expressContainer = adLayout.findViewById(R.id.tt_express_container);
            if (expressContainer != null)
                expressContainer.removeAllViews();

            // ttAdNative has to be set here before loadListAd runs, since loadListAd calls
            // loadNativeExpressAd on it.
            ttAdNative =  AdManagerHolder.get().createAdNative(AppApplication.getContext());

            AdManagerHolder.get().requestPermissionIfNecessary(context);

            loadListAd();
        }

        /**
         * Starts a new ad cycle: clearing all four flags lets impressions be reported again and
         * re-arms both one-time fallbacks before the channel is picked.
         */
        public final void initAdView() {
            noAdFallbackDone = false;
            listAdFallbackDone = false;
            adShown = false;
            txAdExposed = false;
            adChannel = AdRateUtil.pickAdType();
            switch (adChannel)
            {
                case 162: // 广点通渠道
                    loadTXFeedAd();
                    break;
                // Any value other than 162 takes the TT list path.
                default:
                    initAdListView();
                    break;
            }
        }

        /**
         * Renders a cached TT ad at once when one exists, and still requests a fresh ad on every
         * call; the fresh ad either fills this row or, if the cache was used, is stored for a
         * later row.
         */
        public final void loadListAd() {
            //广告位id
            String codeId = AdCodeUtils.getSplashCodeIdB();
            //设置广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 160)
                    .setExpressViewAcceptedSize(340, 0)
                    .setAdCount(1)
                    .build();

            // Only the first cached ad is used, and it is taken out of the cache so no other row
            // renders the same instance.
            final boolean renderedCached = AdCodeUtils.hasExpressAds();
            // renderedCached is captured as final so the asynchronous load callback below can tell
            // which of the two cases this call took.
            if (renderedCached) {
                ttNativeAd = AdCodeUtils.expressAds.get(0);
                AdCodeUtils.expressAds.remove(0);
                bindAdListener(ttNativeAd);
                // An exception from render is printed and not rethrown, so the fresh load below
                // still runs.
                try {
                    ttNativeAd.render();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //加载广告
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    // Clearing the container drops any view a cached ad had already placed there
                    // before the switch to TX.
                    if (expressContainer != null) {
                        expressContainer.removeAllViews();
                    }
                    Logger.error(logTag, "code = " + code + " onError = " + message);
                    // The flag allows one hand-off per cycle: a TT error sets it and loads TX; if
                    // TX then reports no ad, onNoAD sets its own flag and reloads TT; a second TT
                    // error finds this flag already true and only logs.
                    if (!listAdFallbackDone) {
                        listAdFallbackDone = true;
                        loadTXFeedAd();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result is only logged; no fallback runs here, so the row keeps
                    // whatever it already shows.
                    if (ads == null || ads.isEmpty()) {
                        Logger.error(logTag, "onNativeExpressAdLoad on FeedAdLoaded: ad is null!");
                        return;
                    }

                    // The new ad goes on screen only when no cached ad was rendered, so a single
                    // call never renders two ads into this row.
                    if (!renderedCached) {
                        ttNativeAd = ads.get(0);
                        bindAdListener(ads.get(0));

                        try {
                            ttNativeAd.render();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The fresh list is handed to AdCodeUtils so a later loadListAd call can
                        // render from it instead of waiting.
                        AdCodeUtils.setExpressAds(ads);
                    }

                }
            });
        }

        /**
         * Wires the TT ad's callbacks to this holder: a successful render puts the view into the
         * container, a render failure switches to TX, and clicks and the first show are reported.
         * A download listener is added only for ads whose interaction type is a download.
         */
        public final void bindAdListener(TTNativeExpressAd ad) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger.error(logTag, "广告被点击");
                    if (adModel != null) {
                        // Clicks are reported on every callback with event "2", while the show
                        // event "1" below is sent once.
                        adModel.reportAdEvent(AdCodeUtils.getDefaultCodeId(), "穿山甲", "信息流广告", "2", "");
                    }
                }
                @Override
                public void onAdShow(View view, int type) {
                    Logger.error(logTag, "广告展示");
                    if (adModel != null) {
                        // Setting adShown also stops onBindViewHolder from reloading this row once
                        // the ad has been seen.
                        if (!adShown) {
                            adShown = true;
                            //信息流广告统计
                            adModel.reportAdEvent(AdCodeUtils.getDefaultCodeId(), "穿山甲", "信息流广告", "1", "");
                        }
                    }
                }
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Logger.error(logTag, "msg = " + msg + " code = " + code);
                    // Switches to TX directly, without the one-time flag that onError uses.
                    loadTXFeedAd();
                }
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger.error(logTag, "渲染成功 width = " + width + " height = " + height);
                    // The container is emptied first so a later render never stacks a second ad
                    // view beside an earlier one.
                    if (expressContainer != null) {
                        expressContainer.removeAllViews();
                        expressContainer.addView(view);
                    }
                }
            });
            // Ads that are not downloads stop here, with no download listener set.
            if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                return;
            }
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                        Logger.error(logTag, appName + " 下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error(logTag, appName + " 下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error(logTag, appName + " 下载失败，重新下载");

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.error(logTag, appName + " 下载成功，点击安装");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.error(logTag, appName + " 安装完成，点击打开");
                }

                @Override
                public void onIdle() {
                    Logger.error(logTag, "点击广告开始下载");
                }
            });
        }

        /**
         * Switches the row to the TX container and requests one express ad; onNoAD falls back once
         * to the TT path. Like initAdListView, it returns early if the context or either container
         * is missing.
         */
        public void loadTXFeedAd() {
            if (context == null || adLayout == null || txAdLayout == null)
                return;

            adLayout.setVisibility(View.GONE);
            txAdLayout.setVisibility(View.VISIBLE);

            txNativeAd = new NativeExpressAD(context,
                    getMyADSize(),
                    AdCodeUtils.getGdtAppId(), AdCodeUtils.getGdtInterstitialId(),
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Logger.warn(logTag, "TX ADLoaded  list size  = " + list.size());
                            if (txAdLayout == null)
                                return;

                            // The previous TX view is destroyed before being replaced, so a reload
                            // in the same row does not leave the old ad alive.
                            if (txAdView != null)
                                txAdView.destroy();

                            // initAdListView hides this container, so it is made visible again
                            // whenever a TX ad arrives.
                            if (txAdLayout.getVisibility() != View.VISIBLE)
                                txAdLayout.setVisibility(View.VISIBLE);

                            if (txAdLayout.getChildCount() > 0)
                                txAdLayout.removeAllViews();

                            // Only the first view is used; loadAD(1) below asks for a single ad.
                            txAdView = list.get(0);

                            Logger.warn(logTag, "TX onADLoaded, video info: " + getAdInfo(txAdView));

                            // The video listener is attached only to video ads; other pattern
                            // types render without it.
                            if (txAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO)
                                txAdView.setMediaListener(videoListener);

                            txAdLayout.addView(txAdView);
                            txAdView.render();
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onADClosed");
                            if (txAdLayout != null && txAdLayout.getChildCount() > 0)
                                txAdLayout.removeAllViews();
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onADLeftApplication");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onADExposure");
                            if (adModel != null) {
                                if (!txAdExposed) {
                                    // Reported once per cycle with event "1"; setting the flag
                                    // also keeps onBindViewHolder from reloading the row.
                                    txAdExposed = true;
                                    //信息流广告统计
                                    adModel.reportAdEvent(AdCodeUtils.getGdtInterstitialId(), "广点通", "信息流广告", "1", "");
                                }
                            }
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onADClicked");
                            if (adModel != null) {
                                adModel.reportAdEvent(AdCodeUtils.getGdtInterstitialId(), "广点通", "信息流广告", "2", "");
                            }

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            Logger.warn(logTag, "TX AdError  message = " + adError.getErrorMsg() + " code = " + adError.getErrorCode());

                            // Once the flag is set, a second empty TX result in the same cycle is
                            // only logged.
                            if (!noAdFallbackDone) {
                                noAdFallbackDone = true;
                                initAdListView();
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onRenderSuccess");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Logger.info(logTag, "TX onADCloseOverlay");
                        }
                    });

            if (txNativeAd == null)
                return;

            txNativeAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            txNativeAd.setMaxVideoDuration(20); // 设置返回视频广告的最大时长

            // Asks for one ad; the result arrives in onADLoaded or onNoAD above.
            txNativeAd.loadAD(1);
        }

        // 宽度撑满，高度自适应
        public final ADSize getMyADSize() {
            return new ADSize(-1, -2);
        }

        /**
         * Only logs video lifecycle events; the init, start, pause and complete events add the
         * player state through getVideoInfo.
         */
        public NativeExpressMediaListener videoListener = new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoLoading");
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                Logger.info(logTag, "TX onVideoReady");
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                Logger.info(logTag, "TX onVideoError");
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoPageClose");
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                Logger.info(logTag, "TX onVideoCached");
            }
        };

        // 获取广告相关信息
        public final String getAdInfo(NativeExpressADView adView) {
            // Builds a one-line log summary such as "title:T,desc:D,patternType:P" and appends ",
            // video info: " with the getVideoInfo text for video ads. It returns null when the
            // view has no bound data, and the calling log line then prints the text null.
            AdData data = adView.getBoundData();
            if (data == null)
                return null;
            StringBuilder sb = new StringBuilder();
            sb.append("title:");
            sb.append(data.getTitle());
            sb.append(",");
            sb.append("desc:");
            sb.append(data.getDesc());
            sb.append(",");
            sb.append("patternType:");
            sb.append(data.getAdPatternType());
            if (data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                sb.append(", video info: ");
                sb.append(getVideoInfo(data.getProperty(AdData.VideoPlayer.class)));
            }
            return sb.toString();
        }

        /**
         * Formats the player as "{state:S,duration:D,position:P}"; a null player gives null.
         */
        public final String getVideoInfo(AdData.VideoPlayer videoPlayer) {
            if (videoPlayer == null)
                return null;
            StringBuilder videoInfo = new StringBuilder();
            videoInfo.append("{state:");
            videoInfo.append(videoPlayer.getVideoState());
            videoInfo.append(",duration:");
            videoInfo.append(videoPlayer.getDuration());
            videoInfo.append(",position:");
            videoInfo.append(videoPlayer.getCurrentPosition());
            videoInfo.append("}");
            return videoInfo.toString();
        }
    }

}
