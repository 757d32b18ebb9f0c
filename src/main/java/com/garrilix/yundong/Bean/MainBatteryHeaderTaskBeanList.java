/*
 * Wraps a list of MainHeaderTaskBean held in a field named task_list, read and written through
 * getList and setList.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class MainBatteryHeaderTaskBeanList {

    private List<MainHeaderTaskBean> task_list;

    public List<MainHeaderTaskBean> getList() {
        return task_list;
    }

    public void setList(List<MainHeaderTaskBean> list) {
        this.task_list = list;
    }

}
