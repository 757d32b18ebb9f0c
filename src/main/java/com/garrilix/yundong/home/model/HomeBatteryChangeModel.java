/*
 * Requests the home task list and turns the reply into a mixed list of row objects for a
 * NetSpeedPresenter. loadHomeList stores its isRefresh argument as requestCode and sends the
 * request with this model as the callback. onSuccess serialises the reply back to JSON, builds
 * rows with parseTaskList, then passes the rows and the static residueTime to the presenter.
 * parseTaskList maps each element of the "list" array to a bean class by its integer "type". As a
 * side effect it saves user fields with Hawk and sets residueTime, so it must run before
 * startCountdown reads that value. onFailure forwards errMsg with the same requestCode.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.Bean.HomeMainUserDataBean;
import com.garrilix.yundong.Bean.HomeMainUserInfo;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Bean.VideoTaskInfo;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Because the model is its own callback and keeps one requestCode field, a second loadHomeList
 * before the first reply arrives overwrites the code both replies report.
 */
public class HomeBatteryChangeModel implements QdRequestManager.ResponseCallback {
    public NetSpeedPresenter presenter;
    /**
     * Holds the isRefresh value of the last loadHomeList call and is passed back unchanged in
     * every success and failure callback to the presenter.
     */
    public int requestCode;
    public QdRequestManager network;

    public HomeBatteryChangeModel(NetSpeedPresenter presenter) {
        this.presenter = presenter;
        network = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        if(data == null) {
            return;
        }
        // The data arrives already deserialised, so it is written back to JSON text for
        // parseTaskList to read with org.json and the Gson tree parser.
        String json = new Gson().toJson(data);
        if (presenter != null) {
            presenter.onLoadSuccess(parseTaskList(json), requestCode);
            // Called after parseTaskList so that residueTime comes from this reply's type 1 entry;
            // when the reply has no such entry with data, the value left by an earlier parse, or
            // 0, is passed.
            presenter.startCountdown(residueTime, requestCode);
        }
    }


    /**
     * Returns null for empty input or a missing or empty "list" field. An exception during parsing
     * is caught and the rows added so far are returned, so a bad element ends the loop but keeps
     * earlier rows. Elements with no "type" or a type not handled below add nothing.
     */
    public static List<Object> parseTaskList(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        List<Object> list = null;
        try {
            list = new ArrayList<>();
            String objJson = new JSONObject(json).optString("list", "");
            // A missing list gives null rather than the empty list created above, so callers must
            // handle both.
            if(TextUtils.isEmpty(objJson)) return null;
            Gson gson = new Gson();
            JsonObject object;
            JsonParser parser = new JsonParser();
            // getAsJsonArray throws when "list" is not an array; the catch then returns the still
            // empty list.
            JsonArray jsonArray = parser.parse(objJson).getAsJsonArray();
            for(int i = 0; i< jsonArray.size(); i++) {
                // A non-object element makes getAsJsonObject throw, which stops the whole loop
                // through the catch.
                object = jsonArray.get(i).getAsJsonObject();
                if(object != null && !object.isJsonNull()) {
                    if(object.get("type") != null) {
                        // A non-numeric "type" throws here and also ends parsing through the
                        // catch.
                        int ty = object.get("type").getAsInt();
                        Logger.error("HomeBatteryChangeModel", "type = " + ty);
                        switch (ty) {

                            case 8://标题type = 8
                                HomeTaskCategoryTitle title = gson.fromJson(object, HomeTaskCategoryTitle.class);
                                if (title != null) {
                                    list.add(title);
                                }
                                break;

                            case 4://任务列表type = 4
                                // Type 4 is flattened: its inner items become separate rows and
                                // the HomeTask wrapper itself is never added.
                                HomeTask meal = gson.fromJson(object, HomeTask.class);
                                // 列表不为空
                                if (meal != null && meal.getData() != null
                                        && !meal.getData().getList().isEmpty()) {
                                    
                                    int size = meal.getData().getList().size();

                                    HomeTask.DataBean.ListBean mealInfoBean = meal.getData()
                                            .getList()
                                            .get(size-1);
                                    if(mealInfoBean != null) {
                                        // The flag is set on the last item of the unfiltered list,
                                        // so when that item is dropped below because its app is
                                        // installed, no kept row carries it.
                                        mealInfoBean.setHideDivider(true);
                                    }
                                    if(meal.getData() != null && meal.getData().getList() != null) {
                                        List<HomeTask.DataBean.ListBean> listData = new ArrayList<>();
                                        for(int j=0; j < meal.getData().getList().size(); j++) {
                                            HomeTask.DataBean.ListBean listConfig = meal.getData().getList().get(j);
                                            if(listConfig != null) {
                                                String apkPackagename = listConfig.getApkPackagename();
                                                // 跳过已安装应用的任务
                                                if(TextUtils.isEmpty(apkPackagename)) {
                                                    listData.add(listConfig);
                                                } else {
                                                    // The check runs against the application context for
                                                    // each item that names a package.
                                                    if(!AppLauncher.isPackageInstalled(AppApplication.getContext(), apkPackagename)) {
                                                        listData.add(listConfig);
                                                    }
                                                }
                                            }
                                        }

                                        // listData is built from the same size items, so it never
                                        // holds more than size and every kept item is appended in
                                        // order; for example 5 items with 2 installed apps give 3
                                        // rows.
                                        for(int k = 0; k < size; k++) {
                                            if(k < listData.size()) {
                                                if(listData.get(k) != null) {
                                                    list.add(listData.get(k));
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 12://Wifi任务 type = 12
                                // The Wifi row takes no fields from the JSON element; only its
                                // place in the list comes from the reply.
                                list.add(new HomeWifi());
                                break;

                            case 3://图片任务 type = 3
                                HomeImageTask homeImageTask = gson.fromJson(object, HomeImageTask.class);
                                if (homeImageTask != null) {
                                    list.add(homeImageTask);
                                }
                                break;

                            case 1://用户信息 type = 1
                                HomeMainUserInfo userInfo = gson.fromJson(object,HomeMainUserInfo.class);
                                if (userInfo != null) {
                                    if(userInfo.getData() != null) {
                                        list.add(userInfo);
                                        HomeMainUserDataBean dataBean = userInfo.getData();
                                        // Writes the static field that onSuccess passes to
                                        // startCountdown; it is shared by all instances.
                                        residueTime = dataBean.getResiduetime();
                                        Hawk.put("KEY_IS_OLD_USER", dataBean.isOldUser());
                                        // Gold is saved as a string built by concatenation, while
                                        // the old-user flag is saved as a boolean.
                                        Hawk.put("KEY_USER_GOLD", dataBean.getGold() + "");
                                        // A sign-in row follows the user info row only when
                                        // signing is unfinished and daily_gold has at least one
                                        // entry.
                                        if(!dataBean.isSigned_finish()) {
                                            if(dataBean.getDaily_gold() != null && !dataBean.getDaily_gold().isEmpty()) {
                                                HomeSignTask homeSignTask = new HomeSignTask();
                                                homeSignTask.setSign_title(dataBean.getSign_title());
                                                homeSignTask.setSign_hot(dataBean.getSign_hot());
                                                homeSignTask.setList(dataBean.getDaily_gold());
                                                list.add(homeSignTask);
                                            }
                                        }
                                    }
                                }
                                break;
                            case 6:
                                HomeMeDivider me = gson.fromJson(object, HomeMeDivider.class);
                                if(me != null) {
                                    list.add(me);
                                }
                                break;
                            case 9:
                            // Types 9 and 16 both parse into HomeLotteryTask.
                            case 16:
                                HomeLotteryTask  homeLotteryTask = gson.fromJson(object, HomeLotteryTask.class);
                                if(homeLotteryTask != null) {
                                    list.add(homeLotteryTask);
                                }
                                break;
                            case 15:
                                VideoTaskInfo videoTaskInfo = gson.fromJson(object, VideoTaskInfo.class);
                                if(videoTaskInfo != null) {
                                    list.add(videoTaskInfo);
                                }
                                break;
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Static and 0 until a type 1 entry with data is parsed.
     */
    public static int residueTime;

    /**
     * 加载首页列表
     */
    public void loadHomeList(String un, int isRefresh) {
        // Set before the request goes out, so whichever callback fires reports this value.
        requestCode = isRefresh;
        if(network != null) {
            network.requestTaskList(un, "1", this);
        }
    }


    public void onDestroy() {

    }

    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (presenter != null) {
            presenter.onLoadFail(errMsg, requestCode);
        }
    }

    /**
     * Cancels only the requests issued through this model's own request manager.
     */
    public void cancelRequest() {
        if(network != null) {
            network.cancelAll();
        }
    }
}
