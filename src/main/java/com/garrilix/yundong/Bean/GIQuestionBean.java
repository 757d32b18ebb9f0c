/*
 * Stores an id, the idions string, two draw counts as strings and a list of GIOptionsBean entries,
 * exposed through plain getters and setters.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class GIQuestionBean {

    private String day_draws_num;
    private String id;
    private String idions;
    private String user_draws_num;
    /**
     * Left null until setOptions is called; the getter returns this same list, so a caller that
     * edits it changes this object.
     */
    private List<GIOptionsBean> options;

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public String getId() {
        return id;
    }

    public String getIdions() {
        return idions;
    }

    public List<GIOptionsBean> getOptions() {
        return options;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public void setDay_draws_num(String day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdions(String idions) {
        this.idions = idions;
    }

    public void setOptions(List<GIOptionsBean> options) {
        this.options = options;
    }

    public void setUser_draws_num(String user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

}
