/*
 * Serializable wrapper for a list of CzjlInfo; serializing it also requires the stored List
 * implementation to be serializable.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;
import java.util.List;

public class CzjlInfoBeanList implements Serializable {
    private static final long serialVersionUID = 2L;

    private List<CzjlInfo> list;

    public List<CzjlInfo> getList() {
        return list;
    }

    public void setList(List<CzjlInfo> list) {
        this.list = list;
    }
}
