/*
 * Builds the whole row in code at construction, and setBannerAdInfo then fills it. The views are
 * final, so one instance can be refilled for another ad.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.BannerAdInfo;

/**
 * One banner ad row: the ad's icon, its title over its content, and on the right its button text
 * with the reward. The host sets the click listener.
 */
public class BannerAdView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView buttonView;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density is rounded to a whole multiplier, so sizes step in whole pixels: density 2.75
        // gives 3, which makes the icon 132 px square, and 1.5 gives 2.
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(44 * dp, 44 * dp));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(10 * dp, 0, 10 * dp, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(12);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        texts.addView(contentView);
        // Width 0 with weight 1 lets the text column take the space left between icon and button,
        // so long titles are cut with an ellipsis instead of pushing the button out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        buttonView = new TextView(context);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(13);
        buttonView.setBackgroundColor(Color.parseColor("#FF754F"));
        buttonView.setPadding(10 * dp, 4 * dp, 10 * dp, 4 * dp);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBannerAdInfo(BannerAdInfo info) {
        titleView.setText(info.getTitle());
        // The reward text, when present, replaces the plain content.
        contentView.setText(TextUtils.isEmpty(info.getRewardContent()) ? info.getContent() : info.getRewardContent());
        // e.g. no button text and reward gold "50" give "去看看 +50"; with no gold, the text has no
        // suffix.
        String button = TextUtils.isEmpty(info.getBtnContent()) ? "去看看" : info.getBtnContent();
        if (!TextUtils.isEmpty(info.getRewardGold())) {
            button = button + " +" + info.getRewardGold();
        }
        buttonView.setText(button);
        // With an empty icon nothing loads, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(info.getIcon())) {
            // an answer may arrive after the page closed: load with the application, not the activity
            Glide.with(getContext().getApplicationContext()).load(info.getIcon()).into(iconView);
        }
    }
}
