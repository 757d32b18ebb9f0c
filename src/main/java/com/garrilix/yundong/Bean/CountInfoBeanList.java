/*
 * Holds the earnings records of one reply as a settable list.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The earnings record list, {"list":[CountInfo...]}.
 */
public class CountInfoBeanList implements Serializable {
    /**
     * Fixed so serialized copies stay readable after compatible fields are added.
     */
    private static final long serialVersionUID = 1L;

    private List<CountInfo> list;

    public List<CountInfo> getList() {
        return list;
    }

    public void setList(List<CountInfo> list) {
        this.list = list;
    }
}
