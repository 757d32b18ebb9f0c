/*
 * Read-only parsed holder of one text line, reached as getData().getText().
 */
package com.garrilix.yundong.Bean;

/**
 * The company line at the bottom of the "me" page: {type, data:{text}}.
 */
public class HomeMeCompany {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
