/*
 * Loads the home feed for either a user or a guest, and turns the server reply into a flat list of
 * row objects for a HomeMainPresenter. loadData stores the mode and the caller's code, then sends
 * one of two list requests with this object as the callback. onSuccess re-serialises the reply
 * with Gson, runs parseHomeList and hands the rows plus the stored code to the presenter.
 * onFailure passes the error message with the same code. The list and requestCode fields are
 * shared by every request, so callbacks report whatever the latest loadData stored.
 */
package com.garrilix.yundong.home.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrilix.yundong.Bean.HomeImageAdTask;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.HomeMainPresenter;
import com.garrilix.yundong.network.QdRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeMainModel implements QdRequestManager.ResponseCallback {
    public static final String TAG = "HomeMainModel";
    /**
     * Only MODE_USER selects the user list in loadData; MODE_GUEST and any other value fall
     * through to the guest list.
     */
    private static final int MODE_USER = 1;
    private static final int MODE_GUEST = 2;
    public HomeMainPresenter presenter;
    public QdRequestManager network;
    /**
     * Result of the latest parse; null when the reply held no usable list.
     */
    public List<Object> list;
    public int mode = MODE_GUEST;
    /**
     * Code echoed to the presenter on both success and failure; each loadData call overwrites it.
     */
    public int requestCode;

    public HomeMainModel(HomeMainPresenter presenter) {
        this.presenter = presenter;
        this.network = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {

        if(presenter != null) {
            presenter.showLoadError(errMsg, requestCode);
        }
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        // A null payload returns here without notifying the presenter, so neither data nor an
        // error reaches it.
        if(data == null) {
            return;
        }
        // The reply arrives already decoded, so it is turned back into JSON text for parseHomeList
        // to walk.
        String json = new Gson().toJson(data);
        list = parseHomeList(json);
        if(presenter != null) {
            presenter.showData(list, requestCode);
        }
    }

    /**
     * Returns null for empty text or a missing or empty list key. Otherwise returns rows in server
     * order: each recognised item becomes one row, unknown types are skipped, and task groups are
     * flattened into their entries. Because result is created before parsing, an exception part
     * way through returns the rows added so far rather than null.
     */
    public static List<Object> parseHomeList(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        List<Object> result = null;
        try {
            result = new ArrayList<>();
            JSONObject obj = new JSONObject(json);
            // optString yields the list value as text even when it is a JSON array, and Gson then
            // parses that text again as a tree.
            String listString = obj.optString("list", "");
            if(TextUtils.isEmpty(listString)) {
                return null;
            }
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray dataArray = parser.parse(listString).getAsJsonArray();
            for(int i = 0; i < dataArray.size(); i++) {
                JsonObject item = dataArray.get(i).getAsJsonObject();
                // Items without a type field are skipped instead of aborting the whole list.
                if(item == null || item.isJsonNull() || item.get("type") == null) {
                    continue;
                }
                int type = item.get("type").getAsInt();
                Logger.error(TAG, "type = " + type);
                switch (type) {
                    case 3: // 图文任务
                        HomeImageTask imageTask = gson.fromJson(item, HomeImageTask.class);
                        if(imageTask != null) {
                            result.add(imageTask);
                        }
                        break;
                    case 4: // 任务列表
                        HomeTask task = gson.fromJson(item, HomeTask.class);
                        // Flattening example: a type 4 item whose data list is [a, b] marks b to
                        // hide its divider, then adds a and b as separate rows, minus any entry
                        // whose package is installed.
                        if(task != null && task.getData() != null && task.getData().getList() != null) {
                            if(!task.getData().getList().isEmpty()) {
                                // 隐藏最后一个分割线
                                int size = task.getData().getList().size();
                                HomeTask.DataBean.ListBean temp = task.getData().getList().get(size - 1);
                                if(temp != null) {
                                    temp.setHideDivider(true);
                                }
                            }

                            if(task.getData() != null && task.getData().getList() != null) {

                                List<HomeTask.DataBean.ListBean> taskList = new ArrayList<>();
                                for(int n = 0; n < task.getData().getList().size(); n++) {
                                    HomeTask.DataBean.ListBean bean = task.getData().getList().get(n);
                                    if(bean == null) {
                                       continue;
                                    }
                                    // An entry with an empty package name is always kept; others
                                    // are dropped when AppLauncher reports the package as
                                    // installed. The divider flag was set on the last entry before
                                    // this filter runs.
                                    String target = bean.getApkPackagename();

                                    // 判断App是否已安装
                                    if(!TextUtils.isEmpty(target) && AppLauncher.isPackageInstalled(AppApplication.getContext(), target)) {
                                        continue;
                                    }

                                    if(!TextUtils.isEmpty(target)) {
                                        result.add(bean);
                                    } else {
                                        result.add(bean);
                                    }
                                }
                            }
                        }
                        break;
                    case 6: // 首页分割线
                        HomeMeDivider meDivider = gson.fromJson(item, HomeMeDivider.class);
                        if(meDivider != null) {
                            result.add(meDivider);
                        }
                        break;
                    case 8: // 任务标题
                        HomeTaskCategoryTitle taskCategoryTitle = gson.fromJson(item, HomeTaskCategoryTitle.class);
                        if(taskCategoryTitle != null) {
                            result.add(taskCategoryTitle);
                        }
                        break;
                    case 9: // 抽奖任务
                        HomeLotteryTask lotteryTask = gson.fromJson(item, HomeLotteryTask.class);
                        if(lotteryTask != null) {
                            result.add(lotteryTask);
                        }
                        break;
                    case 12: // WIFI
                        // Adds a fresh HomeWifi without reading any field of the item.
                        HomeWifi wifi = new HomeWifi();
                        result.add(wifi);
                        break;
                    case 13: // 自定义广告
                        HomeImageAdTask imageAdTask = gson.fromJson(item, HomeImageAdTask.class);
                        if(imageAdTask != null) {
                            result.add(imageAdTask);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void loadData(String uid, String oaid, int code, int mode) {
        // Both values are stored before sending so the callbacks can echo them; with no request
        // manager, nothing is sent and no callback follows.
        this.mode = mode;
        this.requestCode = code;
        if(network != null) {
            if(mode == MODE_USER) {
                network.getHomeMainUserList(uid, oaid, this);
            } else {
                network.getHomeMainGuestList(uid, oaid, this);
            }
        }
    }
}
