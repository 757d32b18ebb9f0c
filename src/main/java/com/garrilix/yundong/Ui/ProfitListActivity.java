/*
 * Lists the user's income records page by page. onCreate asks the model for page 1. Each scroll to
 * the end of the list raises page and asks again. The model answers through onResult or onError,
 * which append records, toggle the empty text and tell the list whether more may follow.
 */
package com.garrilix.yundong.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrilix.yundong.Adapter.CountInfoAdapter;
import com.garrilix.yundong.Bean.CountInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.model.ShouYiRecordModel;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.View.ScollListView;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币明细: the coin income records of the user, newest first, one page more each time the list is
 * scrolled to its end.
 */
public class ProfitListActivity extends BaseFragmentActivity implements ResultListener<List<CountInfo>>, ScollListView.OnLoadMoreListener {
    public ScollListView listView;
    public TextView emptyTv;
    public CountInfoAdapter adapter;
    public List<CountInfo> records = new ArrayList<>();
    public ShouYiRecordModel model;
    /**
     * 1-based page number sent to the model; it only grows, by one per load-more.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_list);
        initImmersionBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTv = findViewById(R.id.profit_empty);
        listView = findViewById(R.id.profit_list);
        adapter = new CountInfoAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        model = new ShouYiRecordModel(this);
        loadPage();
    }

    public final void loadPage() {
        // Sends the session id from preferences and the page as text, e.g. page 3 sends "3".
        model.getShouYiRecord(SpUtils.getString("sid", this), page + "");
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the reply fills the next page instead of repeating the
        // last one.
        page++;
        loadPage();
    }

    @Override
    public void onResult(List<CountInfo> list, int statusCode) {
        // A reply can arrive after the screen has closed; the views are not touched then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Appended, not replaced: the list grows page by page in the order the replies arrive.
        records.addAll(list);
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty page is the end of the records: the footer then says there is no more.
        listView.setLoadComplete(!list.isEmpty(), "");
    }

    @Override
    public void onError(String error, int statusCode) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The error replaces the empty text only while nothing is listed; once records are on
        // screen, it goes to the list footer instead.
        if (records.isEmpty()) {
            emptyTv.setText(error);
            emptyTv.setVisibility(View.VISIBLE);
        }
        listView.setLoadComplete(false, error);
    }
}
