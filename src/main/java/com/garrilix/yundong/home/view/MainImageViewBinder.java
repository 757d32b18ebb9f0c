/*
 * Binds a home-list item that holds one to three promotional images and routes taps on them to
 * in-app screens or a web page. onBindViewHolder chooses one of three layouts by list size, loads
 * each entry's source image with Glide, and stores each entry's target URL in the holder. The
 * holder's onClick later reads those stored URLs by the tapped view's id. Targets that
 * DispatchUtils reports as virtual are mapped by task name to an activity, an EventBus page event
 * or the generic dispatch screen, and all other targets open in the X5 web view activity.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;

import java.util.Objects;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class MainImageViewBinder extends ItemViewBinder<HomeImageTask, MainImageViewBinder.ViewHolder> {

    private String TAG = "ThreeImageViewBinder";

    /**
     * Throws NullPointerException with the given message when the binder is not attached to an
     * adapter.
     */
    private void assertGetAdapterNonNull() {
        Objects.requireNonNull(getAdapter(), "getAdapter() == null");
    }


    /**
     * URLs ending in .gif are decoded as animated GIFs in ARGB_8888 and cached on disk as the
     * decoded resource; everything else, including null, goes through Glide's default load.
     * Requests are tied to the application context rather than the view, and any exception raised
     * while starting a load is printed and does not propagate to the bind.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        try {
            Logger.error(TAG, "imageUrl = " + imageUrl);
            if (imageUrl != null && imageUrl.endsWith(".gif")) {
                Glide.with(AppApplication.getContext())
                        .asGif()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(imageUrl).into(imageView);
            } else
                Glide.with(AppApplication.getContext()).load(imageUrl).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeImageTask homeImageTask) {
        // A null task, data or list leaves the holder as it was.
        if (homeImageTask == null) {
            return;
        }
        if (homeImageTask.getData() == null) {
            return;
        }

        if (homeImageTask.getData().getList() == null ){
            return;
        }

        int size = homeImageTask.getData().getList().size();
        Logger.error(TAG, "image size = " + size);
        // Exactly three entries use the three-image row: indexes 0, 1 and 2 go to the three_lay
        // views one, two and three and to mOneUrl, mTwoUrl and mThreeUrl.
        if (size == 3) {
            holder.oneImageView2.setVisibility(View.GONE);
            holder.mTwoRootLay.setVisibility(View.GONE);
            holder.mThreeRootLay.setVisibility(View.VISIBLE);

            for (int i = 0;i < size;i++) {
                if (i == 0) {
                    holder.mOneUrl = homeImageTask.getData().getList().get(i).getUrl();
                    loadImage(homeImageTask.getData().getList().get(i).getSrc(), holder.oneImageView);
                } else if (i == 1) {
                    holder.mTwoUrl = homeImageTask.getData().getList().get(i).getUrl();
                    loadImage(homeImageTask.getData().getList().get(i).getSrc(), holder.twoImageView);
                } else if (i == 2) {
                    holder.mThreeUrl = homeImageTask.getData().getList().get(i).getUrl();
                    loadImage(homeImageTask.getData().getList().get(i).getSrc(), holder.threeImageView);
                }
            }
        } else if (size == 2) {
            // Two entries use the two-image row and fill mOneUrl and mTwoUrl.
            holder.oneImageView2.setVisibility(View.GONE);
            holder.mThreeRootLay.setVisibility(View.GONE);
            holder.mTwoRootLay.setVisibility(View.VISIBLE);
            for (int i = 0;i < size;i++) {
                if (i == 0) {
                    holder.mOneUrl = homeImageTask.getData().getList().get(i).getUrl();
                    loadImage(homeImageTask.getData().getList().get(i).getSrc(), holder.oneImageView1);
                } else if (i == 1) {
                    holder.mTwoUrl = homeImageTask.getData().getList().get(i).getUrl();
                    loadImage(homeImageTask.getData().getList().get(i).getSrc(), holder.twoImageView1);
                }
            }
        } else if (size == 1) {
            // A single entry shows the standalone image view, which has no container of its own.
            // Any other size, such as 0 or 4, matches no branch and changes no view or URL.
            holder.oneImageView2.setVisibility(View.VISIBLE);
            holder.mThreeRootLay.setVisibility(View.GONE);
            holder.mTwoRootLay.setVisibility(View.GONE);
            for (int i = 0;i < size;i++) {
                if (i == 0) {
                    holder.mOneUrl = homeImageTask.getData().getList().get(i).getUrl();
                    loadImage(homeImageTask.getData().getList().get(i).getSrc(), holder.oneImageView2);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_three_image_task_view, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    /**
     * Holds the views of all three layouts at once, because binding only toggles which layout is
     * visible, plus the click target URLs stored by the last bind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String mOneUrl;
        private String mTwoUrl;
        private String mThreeUrl;
        private ImageView oneImageView;
        private ImageView twoImageView;
        private ImageView threeImageView;

        private ImageView oneImageView1;
        private ImageView twoImageView1;
        private ImageView oneImageView2;
        private LinearLayout mThreeRootLay;
        private LinearLayout mTwoRootLay;
        /**
         * Target of the most recent tap; it keeps its previous value if the tapped id matches none
         * of the six image views.
         */
        private String mUrl;

        @Override
        public void onClick(View view) {
            if (itemView == null) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            // In each layout the first view reads mOneUrl, the second reads mTwoUrl, and the
            // third-row view reads mThreeUrl, in the same order onBindViewHolder stored them.
            if (view.getId() == R.id.one_lay_one_image_view) {
                mUrl = mOneUrl;
            } else if (view.getId() == R.id.two_lay_two_image_view) {
                mUrl = mTwoUrl;
            } else if (view.getId() == R.id.two_lay_one_image_view) {
                mUrl = mOneUrl;
            } else if (view.getId() == R.id.three_lay_three_image_view) {
                mUrl = mThreeUrl;
            } else if (view.getId() == R.id.three_lay_two_image_view) {
                mUrl = mTwoUrl;
            } else if (view.getId() == R.id.three_lay_one_image_view) {
                mUrl = mOneUrl;
            }
            Logger.error("ThreeImageViewBinder", "mUrl = " + mUrl);
            // Virtual targets carry a task name that selects the destination. The explicit
            // activity launches add FLAG_ACTIVITY_NEW_TASK so they can start from a context that
            // is not an Activity.
            if (DispatchUtils.isVirtual(mUrl)) {
                String taskName = DispatchUtils.getTaskName(mUrl);
                if ("flop".equals(taskName)) {
                    Intent intent = new Intent(context, LuckyFlopActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("idionsPuzzle".equals(taskName)) {
                    // This task posts a home page event instead of starting an activity.
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                } else if ("betSize".equals(taskName)) {
                    Intent intent = new Intent(context, GuessSizeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("signed".equals(taskName)) {
                    // The signed task goes to the dispatch screen under a different name,
                    // index_guideSign.
                    DispatchActivity.startDispatch(context, "index_guideSign", "");
                } else if ("index_guideLottery".equals(taskName)) {
                    Intent intent = new Intent(context, CircleLotteryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("chouhongbao".equals(taskName)) {
                    Intent intent = new Intent(context, LuckyRedActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Unrecognised task names go to the dispatch screen unchanged.
                    DispatchActivity.startDispatch(context, taskName, "");
                }
            } else {
                // Non-virtual targets open in the web view, with the URL under the Url key and an
                // empty Title.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", mUrl);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        /**
         * Registers the holder as click listener on all six image views, so onClick can tell them
         * apart by id.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTwoRootLay = itemView.findViewById(R.id.two_lay);
            mThreeRootLay = itemView.findViewById(R.id.three_lay);
            oneImageView = itemView.findViewById(R.id.three_lay_one_image_view);
            twoImageView = itemView.findViewById(R.id.three_lay_two_image_view);
            threeImageView = itemView.findViewById(R.id.three_lay_three_image_view);

            oneImageView1 = itemView.findViewById(R.id.two_lay_one_image_view);
            twoImageView1 = itemView.findViewById(R.id.two_lay_two_image_view);
            oneImageView2 = itemView.findViewById(R.id.one_lay_one_image_view);


            oneImageView.setOnClickListener(this);
            twoImageView.setOnClickListener(this);
            threeImageView.setOnClickListener(this);

            oneImageView1.setOnClickListener(this);
            twoImageView1.setOnClickListener(this);
            oneImageView2.setOnClickListener(this);
        }
    }
}
