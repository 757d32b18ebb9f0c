/*
 * Wraps a list of MainHeaderTaskBean in a field named list; getList returns that list itself, null
 * if never set.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class MainHeaderTaskBeanList {


    private List<MainHeaderTaskBean> list;

    public List<MainHeaderTaskBean> getList() {
        return list;
    }

    public void setList(List<MainHeaderTaskBean> list) {
        this.list = list;
    }

}
