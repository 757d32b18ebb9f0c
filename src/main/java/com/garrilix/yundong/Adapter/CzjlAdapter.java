/*
 * Lists withdrawal records in a ListView. Each row shows the nickname saved in preferences, the
 * gold deducted, the amount in yuan, the pay time and the status. Rows are recycled the same way
 * as in CountInfoAdapter: inflate once, then keep the holder in the tag.
 */
package com.garrilix.yundong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrilix.yundong.Bean.CzjlInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.SpHelper;

import java.util.List;

public class CzjlAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<CzjlInfo> data;
    public CzjlViewHolder viewHolder = null;
    public SpHelper prefs;
    public String nickname;

    public CzjlAdapter(Context context, List<CzjlInfo> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        prefs = SpHelper.getInstance(context);
        // The nickname is read once here, so every row shows the same name, and a name saved later
        // appears only in a newly built adapter.
        nickname = prefs.getString("myname", "");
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
        if (convertView == null) {
            viewHolder = new CzjlViewHolder();
            // New rows inflate txjl_list_item and cache its five TextViews in the holder. Recycled
            // rows get that holder back from their tag.
            convertView = inflater.inflate(R.layout.txjl_list_item, null);
            viewHolder.txName = convertView.findViewById(R.id.tx_name);
            viewHolder.adName = convertView.findViewById(R.id.ad_name);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.gold = convertView.findViewById(R.id.gold);
            viewHolder.status = convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CzjlViewHolder) convertView.getTag();
        }
        CzjlInfo czjlInfo = data.get(position);
        // A null record leaves the recycled row showing its previous texts.
        if (czjlInfo != null) {
            // Each label is a fixed prefix followed by the value, and the amount also gets a yuan
            // suffix, so money 10 reads as 提现金额：10元.
            viewHolder.txName.setText("提现昵称：" + nickname);
            viewHolder.gold.setText("扣除金币：" + czjlInfo.getGold());
            viewHolder.adName.setText("提现金额：" + czjlInfo.getMoney() + "元");
            viewHolder.time.setText("提现时间：" + czjlInfo.getPayTime());
            viewHolder.status.setText("提现状态：" + czjlInfo.getStatus());
        }
        return convertView;
    }

    public class CzjlViewHolder {
        public TextView txName;
        public TextView adName;
        public TextView time;
        public TextView gold;
        public TextView status;
    }
}
