/*
 * Pairs a task_name string with a list of HomeMainAppTaskInfo entries. The list is stored as
 * passed in, with no copying, and stays null until setList is called.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class HomeMainAppInfo {
    private String task_name;
    private List<HomeMainAppTaskInfo> list;

    public List<HomeMainAppTaskInfo> getList() {
        return list;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setList(List<HomeMainAppTaskInfo> list) {
        this.list = list;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
}
