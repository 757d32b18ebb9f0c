/*
 * Binds a user-info header item and turns taps on it into navigation. The header shows the avatar,
 * name, account id, registration time, coin and cash balances, an optional extra balance panel and
 * an ad marquee. onBindViewHolder copies values from the bean into the holder's views, skipping
 * number updates when a value equals the one the holder last showed. It also hands the holder the
 * settings listener given to the binder. The binder keeps one marquee adapter and reuses it for
 * every holder it binds.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.HomeMeUserInfo;
import com.garrilix.yundong.Bean.MarqueeViewBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.ProfitListActivity;
import com.garrilix.yundong.Ui.WithDrawActivity;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.View.NumberTextView;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.View.xmarqueeview.XMarqueeView;
import com.garrilix.yundong.home.adapter.MarqueeAdapter;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.listener.SettingListener;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

public class MeUserInfoItemViewBinder extends ItemViewBinder<HomeMeUserInfo, MeUserInfoItemViewBinder.ViewHolder> {

    /**
     * Copied into each holder on bind; the holder forwards settings-icon taps to it.
     */
    private SettingListener mHomeMainListener;


    /**
     * Created from the first non-empty ad list and afterwards only given new data, so all holders
     * share it.
     */
    private MarqueeAdapter mMarqueeViewAdapter;


    public MeUserInfoItemViewBinder(SettingListener listener) {
        this.mHomeMainListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMeUserInfo data) {
        // Without data nothing is bound, so a recycled holder keeps its earlier values.
        if (data.getData() == null) {
            return;
        }
        Context context = holder.mUserSignTime.getContext();
        if (context == null) {
            return;
        }

        // mCoinCount starts at 0. A first bind with 120 gold sets the text, a rebind with 120
        // skips it, and a first bind with 0 gold leaves the layout's initial text.
        if (holder.mCoinCount != data.getData().getGold()) {
            holder.mMyCoin.setNumberString("" + data.getData().getGold());
        }
        holder.mHomeMainListener = mHomeMainListener;
        holder.mCoinCount = data.getData().getGold();
        // The account id comes from SpUtils under the key sid, not from the bean.
        holder.mUserCity.setText("账户ID：" + SpUtils.getString("sid", context));
        holder.mUserName.setText(data.getData().getNickname());
        holder.mUserSignTime.setText(context.getString(R.string.home_me_sign_in_time, data.getData().getRegTime()));
        holder.mEnableWithdrawalRmb.setText(data.getData().getMoney());
        holder.mTotalWithdrawalRmb.setPostfixString("元");
        // A non-empty withdrawal total is re-set only when it differs from mRmbCount; an empty one
        // shows 0 without updating mRmbCount.
        if (!TextUtils.isEmpty(data.getData().getWithdraw())) {
            if (!data.getData().getWithdraw().equals(holder.mRmbCount))
                holder.mTotalWithdrawalRmb.setNumberString(data.getData().getWithdraw());
            holder.mRmbCount = data.getData().getWithdraw();
        } else {
            holder.mTotalWithdrawalRmb.setNumberString("0");
        }
        // The extra balance panel shows only when the global config switch equals exactly 1; any
        // other value hides it.
        if (AppConfigModel.appConfig.getShangLianSdkSwitch() == 1) {
            holder.mTotalStepCount.setPostfixString("元");
            String str = data.getData().getShanglian_money();
            Logger.error("", "money = " + str);
            holder.mTotalStepCount.setNumberString(str);
            holder.mRightLay.setVisibility(View.VISIBLE);
        } else {
            holder.mRightLay.setVisibility(View.GONE);
        }
        // Glide is scoped to the avatar view, so the request follows that view's lifecycle.
        Glide.with(holder.mUserAvatar).load(data.getData().getUserhead()).into(holder.mUserAvatar);
        List<MarqueeViewBean> list = data.getData().getAd_word();
        if (list != null && !list.isEmpty()) {
            holder.marqueeLay.setVisibility(View.VISIBLE);
            // The shared adapter is set again on this holder's marquee after each update, and then
            // flipping is stopped.
            if (mMarqueeViewAdapter == null) {
                mMarqueeViewAdapter = new MarqueeAdapter(list, holder.itemView.getContext(),"1");
            } else {
                mMarqueeViewAdapter.setDatas(list);
            }
            holder.xMarqueeView.setAdapter(mMarqueeViewAdapter);
            holder.xMarqueeView.stopFlipping();
        } else {
            holder.marqueeLay.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_me_user_info_layout, parent, false));
    }


    /**
     * Holds the header views plus the last shown coin and withdrawal values that onBindViewHolder
     * compares against.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView mUserAvatar;
        private TextView mUserCity;
        private TextView mUserName;
        private TextView mUserSignTime;
        private ImageView homeMeSetIv;
        private NumberTextView mMyCoin;
        private TextView mCheckDetail;
        private TextView mToHb;
        private TextView mEnableWithdrawalRmb;
        private NumberTextView mTotalWithdrawalRmb;
        private TextView mWithdrawalBtn;
        private TextView mShare;
        private View mRightLay;
        private NumberTextView mTotalStepCount;

        private View marqueeLay;
        private XMarqueeView xMarqueeView;

        /**
         * Null until the first bind, which is why onClick checks it before use.
         */
        private SettingListener mHomeMainListener;
        private int mCoinCount;
        private String mRmbCount;


        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (itemView == null) {
                return;
            }
            if (itemView.getContext() == null) {
                return;
            }
            Context context = itemView.getContext();
            // Opening the coin detail also reports the count_into_jinbi event. The
            // LuckyRedActivity and WithDrawActivity launches add FLAG_ACTIVITY_NEW_TASK.
            if (viewId == R.id.check_coin) {
                context.startActivity(new Intent(context, ProfitListActivity.class));
                EventReporter.getInstance().reportEvent(context, "count_into_jinbi");
            } else if (viewId == R.id.to_hb) {
                Intent intent = new Intent(context, LuckyRedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (viewId == R.id.check_rmb) {
                Intent intent1 = new Intent(context, WithDrawActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } else if (viewId == R.id.homeMeSetIv) {
                if (mHomeMainListener != null)
                    mHomeMainListener.onSettingClick();
            }
        }

        /**
         * Looks up every view and registers the holder as click listener on the settings icon and
         * on the coin detail, to_hb, check_rmb and share views.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mUserAvatar = itemView.findViewById(R.id.user_avatar);
            mUserCity = itemView.findViewById(R.id.city);
            mUserName = itemView.findViewById(R.id.user_name);
            mToHb = itemView.findViewById(R.id.to_hb);
            mUserSignTime = itemView.findViewById(R.id.sign_in_time);
            mMyCoin = itemView.findViewById(R.id.my_coin);
            mEnableWithdrawalRmb = itemView.findViewById(R.id.money_rmb);
            mTotalWithdrawalRmb = itemView.findViewById(R.id.total_withdrawal);
            mTotalStepCount = itemView.findViewById(R.id.total_step);
            mCheckDetail = itemView.findViewById(R.id.check_coin);
            homeMeSetIv = itemView.findViewById(R.id.homeMeSetIv);
            mRightLay = itemView.findViewById(R.id.right_lay);

            marqueeLay = itemView.findViewById(R.id.marqueeLay);
            xMarqueeView = itemView.findViewById(R.id.xMarqueeView);

            homeMeSetIv.setOnClickListener(this);
            mCheckDetail.setOnClickListener(this);
            mToHb.setOnClickListener(this);
            mWithdrawalBtn = itemView.findViewById(R.id.check_rmb);
            mWithdrawalBtn.setOnClickListener(this);
            mShare = itemView.findViewById(R.id.share_btn);
            mShare.setOnClickListener(this);
        }
    }
}
