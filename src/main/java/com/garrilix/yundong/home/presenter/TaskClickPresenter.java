/*
 * Reports a clicked header task to AddGoldModel, which was built with the given FetchGoldListener.
 * It reads the stored sid and sends the task name and id, falling back to the ad task id when the
 * task id is empty.
 */
package com.garrilix.yundong.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dialog.model.AddGoldModel;
import com.garrilix.yundong.listener.FetchGoldListener;

public class TaskClickPresenter {

    public Context context;
    public AddGoldModel dialogModel;

    public TaskClickPresenter(Context context, FetchGoldListener listener) {
        this.context = context;
        dialogModel = new AddGoldModel(listener);
    }

    /**
     * 点击某个事件
     *
     * @param homeMainSignBean
     */
    public void reportTaskClick(MainHeaderTaskBean homeMainSignBean) {
        // Sends nothing for a null context or bean.
        if (context == null || homeMainSignBean == null) {
            return;
        }
        String sid = SpUtils.getString("sid", context);
        String task = homeMainSignBean.getTask();
        String taskid = homeMainSignBean.getTaskid();
        // Example: taskid "" with adTaskid set sends adTaskid; when both are empty, the ad value
        // is sent as it is.
        if (TextUtils.isEmpty(homeMainSignBean.getTaskid())) {
            taskid = homeMainSignBean.getAdTaskid();
        }
        // The three unnamed fields are sent as empty strings.
        dialogModel.requestAddGold(sid, task, "", "", taskid, "");
    }
}
