/*
 * Shows the user's withdrawal records from a single request. onCreate fetches page 1 with the
 * stored session id. The model then calls back onResult, which appends the records and shows the
 * empty text if there are none, or onError, which puts the error into that text.
 */
package com.garrilix.yundong.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.yundong.Adapter.CzjlAdapter;
import com.garrilix.yundong.Bean.CzjlInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.model.TiXianRecordModel;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

/** 提现记录: the user's withdrawals with their status. */
public class WithDrawDataActivity extends BaseFragmentActivity implements ResultListener<List<CzjlInfo>> {
    public TextView emptyTv;
    public CzjlAdapter adapter;
    public List<CzjlInfo> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_data);
        initImmersionBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTv = findViewById(R.id.withdraw_empty);
        adapter = new CzjlAdapter(this, records);
        ((ListView) findViewById(R.id.withdraw_list)).setAdapter(adapter);
        // Only page 1 is ever requested; this screen has no load-more.
        new TiXianRecordModel(this).getTiXianRecord(SpUtils.getString("sid", this), "1");
    }

    @Override
    public void onResult(List<CzjlInfo> list, int statusCode) {
        // Replies that arrive after the screen has closed are dropped before any view is touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        records.addAll(list);
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String error, int statusCode) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The error goes into the empty text and is shown whatever is already listed.
        emptyTv.setText(error);
        emptyTv.setVisibility(View.VISIBLE);
    }
}
