/*
 * Feeds a ListView with CountInfo rows, each showing a name, a creation time and a signed amount.
 * getView reuses recycled rows through a CountViewHolder kept in the row's tag.
 */
package com.garrilix.yundong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrilix.yundong.Bean.CountInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.TextNumberUtil;

import java.util.List;

public class CountInfoAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<CountInfo> data;
    /**
     * Holds only the holder of the row bound most recently, since getView overwrites it on every
     * call.
     */
    public CountViewHolder viewHolder = null;

    public CountInfoAdapter(Context context, List<CountInfo> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        int size = data != null ? data.size() : 0;
        return size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its three TextViews are looked up once. A recycled row carries
        // them in its tag, so findViewById is skipped while scrolling.
        if (convertView == null) {
            viewHolder = new CountViewHolder();
            convertView = inflater.inflate(R.layout.count_list_item, null);

            viewHolder.coinType = convertView.findViewById(R.id.coin_type);
            viewHolder.coinTime = convertView.findViewById(R.id.coin_time);
            viewHolder.coinNum = convertView.findViewById(R.id.coin_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountViewHolder) convertView.getTag();
        }
        CountInfo countInfo = data.get(position);
        // A null entry leaves the row showing whatever text its recycled view last held.
        if (countInfo != null) {
            viewHolder.coinType.setText(countInfo.getCountName());
            // Amounts that TextNumberUtil.parseInt reads as negative are shown as stored. Any
            // other amount gets a leading plus, so a stored "5" that parses to 5 shows as "+5".
            if (TextNumberUtil.parseInt(countInfo.getMoney()) < 0) {
                viewHolder.coinNum.setText(countInfo.getMoney());
            } else {
                viewHolder.coinNum.setText("+" + countInfo.getMoney());
            }
            viewHolder.coinTime.setText(countInfo.getCreateTime());
        }
        return convertView;
    }

    public class CountViewHolder {
        public TextView coinType;
        public TextView coinTime;
        public TextView coinNum;
    }

}
