package com.garrilix.yundong.base;

/**
 * Tracks the last user-visible hint so subclasses can load content lazily.
 */
public class BaseLazyFragment extends com.gyf.immersionbar.components.a_2 {
    public boolean userVisible;//是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
        }else {
            userVisible = false;
        }
    }

    /**
     * Both overrides are empty, leaving the parent hooks as no-ops.
     */
    @Override
    public void r() {
    }

    @Override
    public void u() {
    }

}
