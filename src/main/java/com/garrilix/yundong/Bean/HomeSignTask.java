/*
 * Bundles a sign-in block: a title, a hot label, the list of HomeMainSignBean days and marquee
 * words, each stored as passed in, with no copying.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class HomeSignTask {
    private String sign_hot;
    private String sign_title;
    private List<HomeMainSignBean> list;
    /**
     * Named adWord here but ad_word in HomeMainUserDataBean and HomeMeUserInfo.DataBean; nothing
     * moves lists between them.
     */
    private List<MarqueeViewBean> adWord;

    public List<MarqueeViewBean> getAdWord() {
        return adWord;
    }

    public void setAdWord(List<MarqueeViewBean> adWord) {
        this.adWord = adWord;
    }

    public String getSign_hot() {
        return sign_hot;
    }

    public String getSign_title() {
        return sign_title;
    }

    public List<HomeMainSignBean> getList() {
        return list;
    }

    public void setSign_hot(String sign_hot) {
        this.sign_hot = sign_hot;
    }

    public void setSign_title(String sign_title) {
        this.sign_title = sign_title;
    }

    public void setList(List<HomeMainSignBean> list) {
        this.list = list;
    }
}
