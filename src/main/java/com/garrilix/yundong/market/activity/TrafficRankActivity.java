/*
 * Builds a per-app traffic ranking for today or yesterday. loadRank runs queryRank off the main
 * thread; queryRank takes the day's used apps from AppUsageManager, resolves each package's uid
 * and fills in mobile and Wi-Fi bytes with NetworkStatsHelper. It then sorts the list by total
 * traffic, largest first. The finished list is posted back to the main thread, where it replaces
 * the adapter's list and toggles the empty text. RankAdapter formats each row's bytes through
 * format.
 */
package com.garrilix.yundong.market.activity;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.app.use.statistic.domain.AppUsageManager;
import com.garrilix.yundong.app.use.statistic.utils.AppInfoHelper;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.market.bean.AppFlowUsage;
import com.garrilix.yundong.market.utils.NetworkStatsHelper;
import com.garrilix.yundong.market.utils.PackageUidUtils;
import com.garrilix.yundong.netspeed.controller.NetworkFlowManager;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 流量排行: the apps used that day (extra "DateType": 1 today, 2 yesterday), each with its mobile and
 * Wi-Fi traffic from NetworkStatsManager, most traffic first.
 */
public class TrafficRankActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 1 means today; any other value is handled as yesterday by the title, the usage refresh and
     * the time window.
     */
    public int dateType;
    public TextView emptyText;
    public RecyclerView recyclerView;
    /**
     * Starts with an empty list, so the RecyclerView can be given the adapter before any data
     * exists.
     */
    public RankAdapter adapter = new RankAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_rank);
        // The screen defaults to today when the extra is missing.
        dateType = getIntent().getIntExtra("DateType", 1);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleTv)).setText(dateType == 1 ? "今日流量排行" : "昨日流量排行");
        emptyText = findViewById(R.id.emptyTv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadRank();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public final void loadRank() {
        // Only the application context goes to the background query.
        final Context context = getApplicationContext();
        MainThreadPoster.execute(new NamedRunnable("TrafficRank") {
            @Override
            public void run() {
                final List<AppFlowUsage> list = queryRank(context);
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        // The query can outlast the screen, so results arriving after finish or
                        // destroy are dropped.
                        if (isFinishing() || isDestroyed()) return;
                        // The whole list is replaced, and only on the main thread, so the adapter
                        // never sees a list that is still being filled.
                        adapter.usages = list;
                        adapter.notifyDataSetChanged();
                        // The empty text shows only when no app had usage on that day.
                        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Runs on a worker thread. Mobile bytes go to downloadBytes, Wi-Fi bytes to totalBytes.
     */
    public final List<AppFlowUsage> queryRank(Context context) {
        AppUsageManager usageManager = AppUsageManager.getInstance(context);
        // Passes 0 for today and 1 for yesterday as the first argument.
        usageManager.refreshData(dateType - 1, 0);
        List<AppFlowUsage> usages = new ArrayList<>();
        for (HomeMainAppTaskInfo info : usageManager.sortTaskInfos()) {
            AppFlowUsage usage = new AppFlowUsage();
            usage.setPackageName(info.getmPackageName());
            usage.setAppName(info.getName());
            // Each row carries the uid of its package, resolved here from the package name.
            usage.setUid(PackageUidUtils.getUidByPackage(context, info.getmPackageName()));
            usages.add(usage);
        }
        // The window for today runs from its start to now; for yesterday, from yesterday's start
        // up to today's start.
        long start = dateType == 1 ? NetworkStatsHelper.getTodayStartMillis() : NetworkStatsHelper.getYesterdayStartMillis();
        long end = dateType == 1 ? System.currentTimeMillis() : NetworkStatsHelper.getTodayStartMillis();
        NetworkStatsHelper helper = new NetworkStatsHelper((NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE));
        helper.fillMobileUsage(context, start, end, usages);
        helper.fillWifiUsage(context, start, end, usages);
        Collections.sort(usages, new Comparator<AppFlowUsage>() {
            @Override
            public int compare(AppFlowUsage a, AppFlowUsage b) {
                // Compares b before a, which sorts by mobile plus Wi-Fi bytes, largest first: rows
                // with 10 + 5 = 15 and 20 + 0 = 20 come out as the 20 row, then the 15 row.
                return Long.compare(b.getDownloadBytes() + b.getTotalBytes(), a.getDownloadBytes() + a.getTotalBytes());
            }
        });
        return usages;
    }

    public static String format(long bytes) {
        // Joins the number and the unit from formatTraffic directly, with no space between them.
        String[] traffic = NetworkFlowManager.formatTraffic(bytes);
        return traffic[0] + traffic[1];
    }

    public static class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {

        /**
         * Replaced as a whole by loadRank on the main thread, never changed in place.
         */
        public List<AppFlowUsage> usages = new ArrayList<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            AppFlowUsage usage = usages.get(position);
            // The icon is looked up by package name each time a row is bound.
            holder.iconIv.setImageDrawable(AppInfoHelper.getAppIcon(holder.itemView.getContext(), usage.getPackageName()));
            holder.nameTv.setText(usage.getAppName());
            holder.mobileTv.setText("移动 " + format(usage.getDownloadBytes()));
            holder.wifiTv.setText("WiFi " + format(usage.getTotalBytes()));
        }

        @Override
        public int getItemCount() {
            return usages.size();
        }

        /**
         * Finds the four row views once per inflated item, so binding only sets their content.
         */
        public static class Holder extends RecyclerView.ViewHolder {
            public ImageView iconIv;
            public TextView nameTv;
            public TextView mobileTv;
            public TextView wifiTv;

            public Holder(@NonNull View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iconIv);
                nameTv = itemView.findViewById(R.id.nameTv);
                mobileTv = itemView.findViewById(R.id.mobileTv);
                wifiTv = itemView.findViewById(R.id.wifiTv);
            }
        }
    }
}
