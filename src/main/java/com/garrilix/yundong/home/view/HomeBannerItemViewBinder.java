/*
 * Fills one home-feed slot with a third-party banner ad, chosen at random when the row is attached
 * to the window rather than when it is bound. On attach, the holder's random() picks one of two
 * paths. The first is the TTAdNative express banner, rendered into a FrameLayout inside a
 * ScrollView. The second is a UnifiedBannerView placed in a separate container. Each path shows
 * its own container and hides the other. If the UnifiedBannerView reports no ad, loading falls
 * back to the TTAdNative path. On detach both ad objects are destroyed and their views removed, so
 * a later attach that passes the interval check loads a new ad.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garrilix.yundong.Bean.HomeBannerInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DensityUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.AdManagerHolder;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

import com.drakeet.multitype.ItemViewBinder;

public class HomeBannerItemViewBinder extends ItemViewBinder<HomeBannerInfo, HomeBannerItemViewBinder.ViewHolder> {

    private String TAG = "HomeBannerItemViewBinder";

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_banner_layout, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder mHolder) {
        super.onViewAttachedToWindow(mHolder);
        // When ClickIntervalUtils.allowActionR() returns false, this attach loads nothing and the
        // containers stay as the last detach left them.
        if (!ClickIntervalUtils.allowActionR()) {
            return;
        }

        // random() returns 1 or 2; 1 selects the TTAdNative path and any other value the
        // UnifiedBannerView path.
        int defaultPlatform = mHolder.random();
        if (defaultPlatform == 1) {
            // TT 广告
            mHolder.loadTTBanner();
        } else {
            // 广点通广告
            mHolder.mScrollView.setVisibility(View.GONE);
            // Shows the UnifiedBannerView container and hides the scroll view, the reverse of what
            // loadTTBanner does.
            mHolder.mBannerContainer.setVisibility(View.VISIBLE);
            // 如果已经创建过广告实例，需要销毁广告实例
            if (mHolder.mUnifiedBannerView != null) {
                mHolder.mBannerContainer.removeView(mHolder.mUnifiedBannerView);
                mHolder.mUnifiedBannerView.destroy();
            }

            String posId = AdCodeUtils.getGdtNativeId();
            // UnifiedBannerView is built from an Activity, so with any other context no banner is
            // created and the container stays visible but empty.
            if (mHolder.mContext != null && mHolder.mContext instanceof Activity) {
                mHolder.mUnifiedBannerView = new UnifiedBannerView((Activity) mHolder.mContext, AdCodeUtils.getGdtAppId(),
                        posId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // On no ad, the TTAdNative banner is requested instead, and loadTTBanner
                        // swaps the visible container back to the scroll view. The error code and
                        // message are logged only when an error object is supplied.
                        if (error == null) {
                            Logger.error(TAG,"onNoAD  ");
                        }
                        if (mHolder != null) {
                            mHolder.loadTTBanner();
                        }
                        if (error != null) {
                            String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                                    error.getErrorCode(), error.getErrorMsg());
                            Logger.error(TAG,"onNoAD msg = " + msg);
                        }
                    }

                    @Override
                    public void onADReceive() {
                        Logger.error(TAG,"onADReceive");
                    }

                    @Override
                    public void onADExposure() {
                        Logger.error(TAG,"onADExposure");
                    }

                    @Override
                    public void onADClosed() {
                        Logger.error(TAG,"onADClosed");
                    }

                    @Override
                    public void onADClicked() {
                        Logger.error(TAG,"onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Logger.error(TAG,"onADLeftApplication");
                    }

                    @Override
                    public void onADOpenOverlay() {
                        Logger.error(TAG,"onADOpenOverlay");
                    }

                    @Override
                    public void onADCloseOverlay() {
                        Logger.error(TAG,"onADCloseOverlay");
                    }
                });
                // 设置广告轮播时间
                mHolder.mUnifiedBannerView.setRefresh(15);
                mHolder.mBannerContainer.addView(mHolder.mUnifiedBannerView, mHolder.getUnifiedBannerLayoutParams());
                /* 发起广告请求，收到广告数据后会展示数据    */
                mHolder.mUnifiedBannerView.loadAD();
            }


        }

        Logger.error(TAG,"onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // mTTAd is nulled after destroy so the next load does not destroy it again.
        if (holder.mTTAd != null) {
            holder.mExpressContainer.removeAllViews();
            holder.mTTAd.destroy();
            holder.mTTAd = null;
        }
        if (holder.mUnifiedBannerView != null) {
            holder.mBannerContainer.removeView(holder.mUnifiedBannerView);
            holder.mUnifiedBannerView.destroy();
        }

        Logger.error(TAG,"onViewDetachedFromWindow ------------- ");
    }

    /**
     * Left empty because the banner content comes from the ad SDKs on attach; the HomeBannerInfo
     * item is not read.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeBannerInfo homeDescInfo) {

    }

    /**
     * Holds both ad containers and the live ad objects for one row; the binder's attach and detach
     * callbacks read and replace these fields directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private Context mContext;
        private ViewGroup mBannerContainer;
        private UnifiedBannerView mUnifiedBannerView;

        private TTAdNative mTTAdNative;
        private FrameLayout mExpressContainer;
        private ScrollView mScrollView;

        private TTNativeExpressAd mTTAd;

        /**
         * Set on the first onDownloadActive callback and never cleared in this class, so the
         * download-progress message is logged once per holder.
         */
        private boolean mHasShowDownloadActive = false;
        private long startTime = 0L; // 广告模板渲染开始时间

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mBannerContainer = (ViewGroup) itemView.findViewById(R.id.bannerContainer);
            mScrollView = (ScrollView) itemView.findViewById(R.id.express_scroll_view);
            mExpressContainer = (FrameLayout) itemView.findViewById(R.id.express_container);
        }

        /**
         * Width is the screen width minus 30 dp, and height is width / 6.4, rounded. For example,
         * if 30 dp converts to 90 px on a 1080 px screen, the view is 990 px wide and
         * round(154.69) = 155 px high.
         */
        private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
            Point screenSize = new Point();
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(screenSize);
            }

            int width = screenSize.x - DensityUtil.dpToPxSafe(mContext, 30);

            return new FrameLayout.LayoutParams(width,  Math.round(width/6.4f));
        }

        /**
         * Shows the scroll view, hides the other container, then requests one express banner; the
         * previous ad and its rendered view are discarded before the request, so the container
         * never holds two ads.
         */
        private void loadTTBanner() {
            Context context = itemView.getContext();
            // Returns before any request if the views were not found in the layout.
            if (context == null || mScrollView == null || mBannerContainer == null) {
                return;
            }
            mBannerContainer.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            //step1:创建TTAdNative对象
            mTTAdNative = AdManagerHolder.getAdManager().createAdNative(context);

            //step2:申请部分权限
            AdManagerHolder.getAdManager().requestPermissionIfNecessary(context);

            //step3:创建广告请求参数AdSlot
            String adId = AdCodeUtils.getSpecialCodeId();
            if (mExpressContainer != null) {
                mExpressContainer.removeAllViews();
            }
            if (mTTAd != null) {
                mTTAd.destroy();
                mTTAd = null;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1条
                    .setExpressViewAcceptedSize(330, 85) //期望模板广告view的size
                    .setImageAcceptedSize(640, 320)
                    .build();
            //step4:请求广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    Logger.error("HomeBannerItemViewBinder","TT onError load error : " + code + ", " + message);

                    if (mExpressContainer != null) {
                        mExpressContainer.removeAllViews();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null result leaves the container as it was cleared before the
                    // request.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    if (mTTAd != null) {
                        mTTAd.destroy();
                    }
                    // Only the first returned ad is kept. Listeners are bound before render() so
                    // the render result reaches them, and startTime marks the render start for the
                    // elapsed-time logs.
                    mTTAd = ads.get(0);
                    bindAdListener(mTTAd);
                    startTime = System.currentTimeMillis();
                    mTTAd.render();//调用render方法启动渲染流程
                }
            });
        }

        /**
         * 设置广告的交互类型回调,比如点击跳转，下载弹窗等
         *
         * @param ad 广告对象
         */
        private void bindAdListener(TTNativeExpressAd ad) {
            // Render success is the only callback that changes the UI, replacing the container's
            // contents with the rendered view; the other callbacks only log.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger.error("HomeBannerItemViewBinder","TT 广告被点击");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Logger.error("HomeBannerItemViewBinder","TT 广告展示 type = " + type);

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // Logs the milliseconds elapsed since startTime was set in
                    // onNativeExpressAdLoad.
                    Logger.error("HomeBannerItemViewBinder","ExpressView render fail:" + (System.currentTimeMillis() - startTime));
                    Logger.error("HomeBannerItemViewBinder",("TT " + msg + " code:" + code));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                    Logger.error("HomeBannerItemViewBinder","TT 渲染成功 width = " + width + " height = " + height);
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);
                }
            });
            //如果是下载类型的广告，可以注册下载状态回调监听
            if (ad.getInteractionType() != 4) {
                return;
            }
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Logger.error("HomeBannerItemViewBinder","TT 点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        Logger.error("HomeBannerItemViewBinder","TT 下载中，点击暂停 totalBytes = " + totalBytes + " appName = " + appName);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error("HomeBannerItemViewBinder","TT 下载暂停，点击继续 totalBytes = " + totalBytes + " appName = " + appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error("HomeBannerItemViewBinder","TT 下载失败，点击重新下载 totalBytes = " + totalBytes + " appName = " + appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.error("HomeBannerItemViewBinder","TT 点击安装");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.error("HomeBannerItemViewBinder","TT 安装完成，点击图片打开 fileName = " + fileName + " appName = " + appName);
                }
            });
        }

        /**
         * Math.random() * 10 lies in [0, 10), so the cast gives 0 to 9, always a valid index into
         * the ten-entry table. For example, 0.37 becomes 3, and randomIndex[3] is 1, the
         * TTAdNative path.
         */
        private int random() {

            // 取0-9之间的数
            int randomInt = (int) (Math.random() * 10);

            int[] randomIndex = {1, 2, 1, 1, 2, 1, 2, 1, 2, 1}; // 总数 10，1（TT）占6，2（广点通）占4

            return randomIndex[randomInt];

        }
    }
}
