// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served): the custom layout followed by one
// wheel (NumberPicker) per enabled field, limited to the range and preset to the date; shown at the bottom
// of the activity (or as a dialog); returnData() hands the picked date to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds its wheels from Android NumberPicker widgets with a plain TextView label beside each one,
 * unlike the library's own WheelView, so wheel look and label placement differ from the real
 * picker.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final FrameLayout decor;
    private final View content;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        LinearLayout panel = new LinearLayout(options.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, panel, false);
            panel.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        }
        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        Calendar selected = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            NumberPicker wheel = new NumberPicker(options.context);
            // Only the year wheel is limited by setRangDate; month, hour, minute and second always
            // span their full calendar range, and the day narrows only when start and end fall in
            // the same month, whereas the library narrows every field at the range edges.
            int min = i == 0 && options.startDate != null ? options.startDate.get(Calendar.YEAR) : selected.getActualMinimum(FIELDS[i]);
            int max = i == 0 && options.endDate != null ? options.endDate.get(Calendar.YEAR) : selected.getActualMaximum(FIELDS[i]);
            if (i == 2 && options.startDate != null && options.endDate != null && sameMonth(options.startDate, options.endDate)) {
                min = options.startDate.get(Calendar.DAY_OF_MONTH);
                max = options.endDate.get(Calendar.DAY_OF_MONTH);
            }
            int offset = i == 1 ? 1 : 0; // months show as 1..12
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(Math.max(min, max) + offset);
            wheel.setValue(Math.min(Math.max(selected.get(FIELDS[i]), min), Math.max(min, max)) + offset);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(options.context);
            label.setText(options.labels[i]);
            label.setTextSize(options.textSizeContent);
            row.addView(label);
        }
        panel.addView(row);
        content = panel;
        if (!options.dialog && options.context instanceof Activity) {
            decor = new FrameLayout(options.context);
            decor.setBackgroundColor(0x60000000);
            decor.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            decor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimePickerView.this.options.cancelable) dismiss();
                }
            });
            panel.setClickable(true);
        } else {
            decor = null;
        }
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    public void show() {
        if (isShowing()) return;
        if (decor != null) {
            ViewGroup root = ((Activity) options.context).findViewById(android.R.id.content);
            root.addView(decor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(content);
                dialog.setCanceledOnTouchOutside(options.cancelable);
            }
            dialog.show();
        }
    }

    public boolean isShowing() {
        return decor != null ? decor.getParent() != null : dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (decor != null) {
            if (decor.getParent() != null) ((ViewGroup) decor.getParent()).removeView(decor);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void returnData() {
        if (options.timeSelectListener == null) return;
        Calendar picked = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) picked.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (options.startDate != null && picked.before(options.startDate)) picked = (Calendar) options.startDate.clone();
        if (options.endDate != null && picked.after(options.endDate)) picked = (Calendar) options.endDate.clone();
        // The view argument is always null here, while the library passes the view that triggered
        // the selection.
        options.timeSelectListener.onTimeSelect(picked.getTime(), null);
    }
}
