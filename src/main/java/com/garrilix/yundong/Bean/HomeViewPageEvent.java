/*
 * Immutable event that carries one page index.
 */
package com.garrilix.yundong.Bean;

/**
 * Asks the home screen to switch to one of its pages, in the pager's order.
 */
public class HomeViewPageEvent {
    /**
     * The values are pager indexes, so reordering the pager's pages means renumbering these, or
     * the wrong page opens.
     */
    public static final int HOME_MAIN_PAGE = 0;
    public static final int HOME_DZP_PAGE = 1;
    public static final int HOME_CHB_PAGE = 2;
    public static final int HOME_CCY_PAGE = 3;

    private final int page;

    public HomeViewPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
