/*
 * Supplies the ad SDK's dislike dialog with its own layout and a list of reasons. The constructor
 * flattens the given filter words into one level, an inner adapter turns each word into a centered
 * text row, and onCreate binds that adapter to the list the SDK knows by id. Clicking a row closes
 * the dialog, then passes the chosen word to the callback set through setItemClickListener, if one
 * is set.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.garrilix.yundong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 dislike 弹窗
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    public final List<FilterWord> filterWords;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * 展开二级选项
     * @param filterWords
     * @return
     */
    public final List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flattenWords = new ArrayList<FilterWord>();
        if (filterWords != null) {
            for (FilterWord item : filterWords) {
                if (item.hasSecondOptions()) {
                    flattenWords.addAll(flattenFilterWords(item.getOptions()));
                } else {
                    flattenWords.add(item);
                }
            }
        }
        return flattenWords;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    /**
     * 传给 SDK 的 dislike 列表 id
     * @return
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        // Must match the list id inside the layout from getLayoutId, because onCreate looks up the
        // same id there.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView lv_dislike = findViewById(R.id.lv_dislike_custom);
        lv_dislike.setAdapter(new FilterWordAdapter());
        lv_dislike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses before notifying, so the dialog is already gone even if the callback
                // throws.
                dismiss();
                if (itemClickListener != null) {
                    FilterWord word = null;
                    // If the item is not a FilterWord, the cast fails, the error is swallowed, and
                    // the callback receives null.
                    try {
                        word = (FilterWord) adapterView.getAdapter().getItem(i);
                    }catch (Throwable e){}
                    itemClickListener.onItemClick(word);
                }
            }
        });
    }

    /**
     * 列表点击
     */
    public DislikeItemCallback itemClickListener;

    /**
     * 给dislike window 设置dislike的item回调
     * @param listener item点击事件回调
     */
    public void setItemClickListener(DislikeItemCallback listener) {
        // Only one callback is held; a later call replaces it, and with none set a click just
        // closes the dialog.
        this.itemClickListener = listener;
    }

    /**
     * filterwords的包装adapter
     */
    public class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // Builds a fresh TextView for every row and ignores convertView; the padding is 40
            // pixels on each side.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tv.setText(filterWord.getName());
            return tv;
        }
    }

    public interface DislikeItemCallback {
        public void onItemClick(FilterWord filterWord);
    }
}
