/*
 * Serializable description of one draw entry: a name, an int type, a gold string and a link.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

/**
 * 抽奖信息bean
 *
 */
public class DrawsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dname;
    /**
     * type is an int while gold is a String, so numeric gold values need parsing by whoever reads
     * them.
     */
    private int type;
    private String gold;
    private String link;

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
