// Stand-in for Captcha (com.luozm.captcha, not served): a slide puzzle. A block must be slid with the
// SeekBar onto the gap at a random place; releasing it on the gap reports onAccess(elapsed ms), elsewhere
// onFailed(count), and the maxFailedCount-th miss onMaxFailed(). A non-null answer replaces the status text.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {
    private static final int TOLERANCE = 3;

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private final FrameLayout board;
    private final View gap;
    private final View block;
    private final TextView status;
    private final SeekBar seekBar;
    private final Random random = new Random();
    private CaptchaListener listener;
    private int maxFailedCount = 3;
    private int failCount;
    private int target;
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes go only to LinearLayout and none of the captcha's own are read, such as
     * its image, mode or failure limit, so the board is two plain colour blocks, not the picture
     * puzzle the library draws.
     */
    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        board = new FrameLayout(context);
        board.setBackgroundColor(Color.rgb(0x9c, 0xc3, 0xe6));
        gap = new View(context);
        gap.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        block = new View(context);
        block.setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
        board.addView(gap, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL));
        board.addView(block, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL));
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, size * 4));
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setText("拖动滑块完成拼图");
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                placeBlocks();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                verify(bar.getProgress());
            }
        });
        board.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                placeBlocks();
            }
        });
        newPuzzle();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setMaxFailedCount(int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
    }

    private void newPuzzle() {
        target = 30 + random.nextInt(61);
        startTime = System.currentTimeMillis();
        seekBar.setProgress(0);
        placeBlocks();
    }

    private void placeBlocks() {
        int travel = Math.max(0, board.getWidth() - block.getLayoutParams().width);
        gap.setTranslationX(travel * target / 100f);
        block.setTranslationX(travel * seekBar.getProgress() / 100f);
    }

    private void verify(int progress) {
        if (listener == null) return;
        String text;
        if (Math.abs(progress - target) <= TOLERANCE) {
            text = listener.onAccess(System.currentTimeMillis() - startTime);
            if (text == null) text = "验证通过";
            seekBar.setEnabled(false);
        } else {
            failCount++;
            text = failCount == maxFailedCount ? listener.onMaxFailed() : listener.onFailed(failCount);
            if (text == null) text = "验证失败";
            newPuzzle();
        }
        status.setText(text);
    }
}
