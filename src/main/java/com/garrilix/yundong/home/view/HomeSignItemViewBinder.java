/*
 * Binds the sign-in card: a header text, a grid of daily reward cells backed by a QuickAdapter,
 * and either a permission prompt image or a scrolling marquee of ad words. onBindViewHolder gives
 * each ViewHolder the listener and the day list, saves the digits from the header text in Hawk,
 * and chooses between the prompt and the marquee based on overlay permission. While drawing, the
 * grid adapter records which cell is today. The holder's click handler uses that index to decide
 * whether a tapped day goes to SignClickListener or only gets a toast.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Adapter.adapterHelper.QuickAdapter;
import com.garrilix.yundong.Adapter.adapterHelper.ViewHolderHelper;
import com.garrilix.yundong.Bean.FloatWindowEvent;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.Bean.MarqueeViewBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.PermissionUtil;
import com.garrilix.yundong.Utils.RomUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.xmarqueeview.XMarqueeView;
import com.garrilix.yundong.home.adapter.MarqueeAdapter;
import com.garrilix.yundong.listener.SignClickListener;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HomeSignItemViewBinder extends ItemViewBinder<HomeSignTask, HomeSignItemViewBinder.ViewHolder> {
    /**
     * Created on the first bind that has ad words and reused on every later one.
     */
    private MarqueeAdapter mMarqueeViewAdapter;
    private SignClickListener mListener;

    public HomeSignItemViewBinder(SignClickListener mainActivity) {
        mListener = mainActivity;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_main_sign_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeSignTask item) {
        // Set on every bind because holders are recycled and the click handler reads both the
        // listener and signList from the holder.
        holder.mListener = mListener;

        holder.signList = item.getList();

        holder.mTitleTipsTv.setText(item.getSign_hot());

        holder.setData(item.getList());

        // Only a non-empty digit string overwrites KEY_SIGN_RMB_COUNT, so a header with no digits
        // keeps the last saved value.
        String digits = TextNumberUtil.extractDigits(item.getSign_hot());
        if (!TextUtils.isEmpty(digits)) {
            Hawk.put("KEY_SIGN_RMB_COUNT", digits);
        }

        // The prompt image shows only on API 23 or newer, when the device is not a known ROM
        // reporting version 8.1.0, and overlay permission is missing; in that case the marquee is
        // hidden. Otherwise the prompt is hidden and the marquee shows only when there are ad
        // words.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !(RomUtils.isKnownRom() && "8.1.0".equals(SystemUtils.getRomVersion())) &&
                !PermissionUtil.hasOverlayPermission(holder.mContext)) {
            holder.mTqjl.setVisibility(View.VISIBLE);
            holder.xMarqueeView.setVisibility(View.GONE);
        } else {
            holder.mTqjl.setVisibility(View.GONE);
            List<MarqueeViewBean> adWordList = item.getAdWord();
            if (!(adWordList == null || adWordList.isEmpty())) {
                holder.xMarqueeView.setVisibility(View.VISIBLE);
                // A single marquee adapter is shared by every holder this binder binds. After the
                // first bind it only gets new data, and is attached to the bound holder's marquee
                // view each time.
                if (mMarqueeViewAdapter == null) {
                    mMarqueeViewAdapter = new MarqueeAdapter(adWordList, holder.itemView.getContext(), "0");
                } else {
                    mMarqueeViewAdapter.setDatas(adWordList);
                }
                holder.xMarqueeView.setAdapter(mMarqueeViewAdapter);
                holder.xMarqueeView.stopFlipping();
            } else {
                holder.xMarqueeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds one card's views and also acts as the grid's item click listener. It uses the
     * listener, signList and today fields that the binder and the grid adapter fill in.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {
        public SignClickListener mListener;

        private TextView mTitleTv;
        private TextView mTitleTipsTv;
        private GridView mGridView;
        private QuickAdapter<HomeMainSignBean> mAdapter;

        private Context mContext;

        private ImageView mTqjl;
        /**
         * Position of the cell marked as today, written by the grid adapter while drawing. It
         * stays 0 until such a cell has been drawn.
         */
        public int today;
        public List<HomeMainSignBean> signList;
        private XMarqueeView xMarqueeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTqjl = itemView.findViewById(R.id.qdtqjl);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv);
            mTitleTipsTv = (TextView) itemView.findViewById(R.id.titleTipsTv);
            mGridView = (GridView) itemView.findViewById(R.id.gridView);
            xMarqueeView = itemView.findViewById(R.id.xMarqueeView);
            // The prompt image posts a FloatWindowEvent instead of calling the listener, so the
            // handling is left to EventBus subscribers.
            mTqjl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new FloatWindowEvent());

                }
            });

            // Draws one day cell. GridView reuses cell views, so the status background is cleared
            // first, and every branch sets the text colour and the red icon background again.
            mAdapter = new QuickAdapter<HomeMainSignBean>(mContext, R.layout.item_sign_red) {
                @Override
                public void onUpdate(ViewHolderHelper helper, HomeMainSignBean bean, int position) {
                    TextView dayTv = (TextView) helper.getView(R.id.signDayTv);
                    TextView statusTv = (TextView) helper.getView(R.id.signStatusTv);
                    statusTv.setBackgroundResource(0);
                    if ("补签".equals(bean.getStatus())) {
                        statusTv.setTextColor(Color.parseColor("#FD5051"));
                    } else {
                        statusTv.setTextColor(Color.parseColor("#999999"));
                    }
                    // Today's cell gets the yellow oval unless its status is the collected text.
                    // It also shows a formatted today label in place of the day number.
                    if (bean.isIs_today()) {
                        today = position;
                        if (!"已领".equals(bean.getStatus())) {
                            statusTv.setBackgroundResource(R.drawable.bg_shape_yellow_oval);
                            statusTv.setTextColor(Color.parseColor("#AD4907"));
                        }
                        dayTv.setText(Html.fromHtml(context.getString(R.string.home_sign_today)));
                    } else {
                        dayTv.setText("第" + bean.getDay() + "天");
                    }
                    statusTv.setText(bean.getStatus());

                    TextView redTv = (TextView) helper.getView(R.id.signRedTv);
                    redTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));

                    // Icon choice: a signed day whose status is not the unclaimed text shows the
                    // complete icon; otherwise today's cell shows the receive icon; every other
                    // cell shows the disabled icon.
                    if (1 == bean.getIs_signed() && !(TextUtils.equals("未领取", bean.getStatus()))) {
                        redTv.setBackground(context.getResources().getDrawable(R.mipmap.home_sign_red_icon_complete));
                    } else if (bean.isIs_today()) {
                        redTv.setBackground(context.getResources().getDrawable(R.mipmap.home_sign_red_icon_receive));
                    } else {
                        redTv.setBackground(context.getResources().getDrawable(R.mipmap.home_sign_red_icon_disabled));
                    }

                }
            };
        }

        /**
         * Attaches the holder's grid adapter and click listener on each bind and replaces the
         * rows. today is updated only once the grid draws the new cells.
         */
        private void setData(List<HomeMainSignBean> signList) {
            if (mAdapter == null) {
                return;
            }
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(this);
            mAdapter.replaceAll(signList);
        }

        /**
         * Taps after today, or at a position outside signList, are refused with a toast. For a
         * valid tap at or before today, an unsigned day (is_signed 0) goes to clickSign, while a
         * signed day still in the unclaimed status and any other signed day each get a different
         * toast; the click is reported in every one of these cases. For example, with today at 3,
         * tapping 4 is refused, and tapping 2 with is_signed 0 calls clickSign.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!(position > today) && mListener != null && signList != null && signList.size() > position) {
                if (signList.get(position).getIs_signed() == 0) {
                    mListener.clickSign(signList.get(position));
                } else if (signList.get(position).getIs_signed() == 1 && TextUtils.equals("未领取", signList.get(position).getStatus())) {
                    ToastUtils.postShortToast("已超过补签的日期！");
                } else {
                    ToastUtils.postShortToast("已签到！");
                }
                EventReporter.getInstance().reportEvent(view.getContext(), "count_click_qdhl");
            } else {
                ToastUtils.postShortToast("未到可领取日期！");
            }
        }

    }
}
