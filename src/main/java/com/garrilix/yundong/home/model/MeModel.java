/*
 * Loads the personal page list and flattens the server reply into row objects for a MePresenter.
 * loadData stores a caller code and sends the request with this object as the callback. onSuccess
 * re-serialises the reply with Gson, runs parseMeList and passes the rows with the stored code to
 * the presenter, and onFailure passes the error message with the same code. Parsing follows the
 * same pattern as the home list parser but recognises a different set of types, tags grouped rows
 * as first or last, and reads the custom ad from type 14.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrilix.yundong.Bean.HomeBannerInfo;
import com.garrilix.yundong.Bean.HomeImageAdTask;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeMeCompany;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeMeFeatures;
import com.garrilix.yundong.Bean.HomeMeUserInfo;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.MePresenter;
import com.garrilix.yundong.network.QdRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeModel implements QdRequestManager.ResponseCallback {
    private static final String TAG = "MeModel";

    public MePresenter presenter;
    public QdRequestManager network;
    /**
     * Latest parse result; null when the reply had no list.
     */
    public List<Object> list;
    /**
     * Echoed to the presenter on both success and failure; each loadData call overwrites it.
     */
    public int requestCode;
    public MeModel(MePresenter presenter) {
        this.presenter = presenter;
        this.network= new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {

        if(presenter != null) {
            presenter.showLoadError(errMsg, requestCode);
        }
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        // A null payload returns without telling the presenter anything.
        if(data == null) {
            return;
        }
        // Re-serialising the decoded reply lets parseMeList read it as raw JSON text.
        String json = new Gson().toJson(data);
        list = parseMeList(json);
        if(presenter != null) {
            presenter.showData(list, requestCode);
        }
    }

    /**
     * Returns null for empty text or a missing or empty list key; otherwise returns rows in server
     * order, with unknown types skipped. Because result is created before parsing, an exception
     * part way through returns the rows added so far rather than null.
     */
    public static List<Object> parseMeList(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        List<Object> result = null;
        try {
            result = new ArrayList<>();
            JSONObject obj = new JSONObject(json);
            // optString yields the list as text even when it is an array, so Gson can parse it
            // again.
            String listString = obj.optString("list", "");
            if(TextUtils.isEmpty(listString)) {
                return null;
            }
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray dataArray = parser.parse(listString).getAsJsonArray();
            for(int i = 0; i < dataArray.size(); i++) {
                JsonObject item = dataArray.get(i).getAsJsonObject();
                if(item == null || item.isJsonNull() || item.get("type") == null) {
                    continue;
                }
                int type = item.get("type").getAsInt();
                Logger.error(TAG, "type = " + type);
                switch (type) {
                    case 2: // 用户信息
                        HomeMeUserInfo userInfo = gson.fromJson(item, HomeMeUserInfo.class);
                        if(userInfo != null) {
                            result.add(userInfo);
                        }
                        break;
                    case 3: // 图文任务
                        HomeImageTask imageTask = gson.fromJson(item, HomeImageTask.class);
                        if(imageTask != null) {
                            // Every image task from this parser gets position 1.
                            imageTask.setPosition(1);
                            result.add(imageTask);
                        }
                        break;
                    case 4: // 任务列表
                        HomeTask taskList = gson.fromJson(item, HomeTask.class);
                        if(taskList != null && taskList.getData() != null && taskList.getData().getList() != null) {
                            if(taskList.getData().getList().isEmpty() ==false) {
                                // 隐藏最后一个分割线
                                int size = taskList.getData().getList().size();
                                HomeTask.DataBean.ListBean temp = taskList.getData().getList().get(size - 1);
                                if(temp != null) {
                                    temp.setHideDivider(true);
                                }
                            }
                            if(taskList.getData() != null && taskList.getData().getList() != null) {
                                // The first and last flags use the original index, not the count
                                // of kept entries. Example: for entries [a, b, c] where a's
                                // package is installed, a is skipped, b is not marked first, and c
                                // is marked last and also hides its divider.
                                for(int n = 0; n < taskList.getData().getList().size(); n++) {
                                    HomeTask.DataBean.ListBean bean = taskList.getData().getList().get(n);
                                    if(bean == null) {
                                        continue;
                                    }
                                    // An empty package name keeps the entry; otherwise the entry
                                    // is dropped when AppLauncher reports the package as
                                    // installed.
                                    String target = bean.getApkPackagename();

                                    // 判断App是否已安装
                                    if(!TextUtils.isEmpty(target) && AppLauncher.isPackageInstalled(AppApplication.getContext(), target)) {
                                        continue;
                                    }
                                    if(n == 0) {
                                        bean.setFirst(true);
                                    }
                                    if(n == (taskList.getData().getList().size() - 1)) {
                                        bean.setLast(true);
                                    }
                                    result.add(bean);
                                }
                            }
                        }
                        break;
                    case 5: // 功能列表
                        HomeMeFeatures function = gson.fromJson(item, HomeMeFeatures.class);
                        if(function != null && function.getData() != null && function.getData().getList() != null) {
                            if(function.getData().getList().isEmpty() == false) {
                                // 隐藏最后一个分割线
                                int size = function.getData().getList().size();
                                HomeMeFeatures.DataBean.ListBean temp = function.getData().getList().get(size - 1);
                                if(temp != null) {
                                    temp.setHideDivider(true);
                                }
                            }

                            if(function.getData() != null && function.getData().getList() != null) {
                                // Feature entries are not filtered by installed packages, and only
                                // index 0 is marked first; the last entry's divider was already
                                // hidden above.
                                for(int n = 0; n < function.getData().getList().size(); n++) {
                                    HomeMeFeatures.DataBean.ListBean bean = function.getData().getList().get(n);
                                    if(bean == null) {
                                        continue;
                                    }
                                    if(n == 0) {
                                        bean.setFirst(true);
                                    }
                                    result.add(bean);
                                }
                            }
                        }
                        break;
                    case 6: // 我的分割线
                        HomeMeDivider meDivider = gson.fromJson(item, HomeMeDivider.class);
                        if(meDivider != null) {
                            result.add(meDivider);
                        }
                        break;
                    case 7: // 企业信息
                        HomeMeCompany company = gson.fromJson(item, HomeMeCompany.class);
                        if(company != null) {
                            result.add(company);
                        }
                        break;
                    case 10: // 轮播图
                        HomeBannerInfo carouselBanner = gson.fromJson(item, HomeBannerInfo.class);
                        if(carouselBanner != null) {
                            result.add(carouselBanner);
                        }
                        break;
                    case 12: // WIFI
                        // Adds a fresh HomeWifi without reading any field from the item.
                        HomeWifi wifi = new HomeWifi();
                        result.add(wifi);
                        break;
                    case 14: // 自定义广告
                        // Custom ads come from type 14 here, while the home parser reads them from
                        // type 13.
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

    public void loadData(String androidId, String oaid, int code) {
        this.requestCode = code;
        if(network != null) {
            // Sends androidId and oaid unchanged; with no request manager, nothing is sent and no
            // callback follows.
            network.getMeList(androidId, oaid, this);
        }
    }

    public void onCreate(Bundle saveBundle) {

    }

    public void onDestroy() {

    }

    public void cancelRequest() {
        // Delegates to the request manager's cancelAll.
        if(network != null) {
            network.cancelAll();
        }
    }
}
