/*
 * Callback that fills one row's ViewHolderHelper from item T at a position.
 */
package com.garrilix.yundong.Adapter.adapterHelper.interfaces;

import com.garrilix.yundong.Adapter.adapterHelper.ViewHolderHelper;

/**
 * 用于Item更新的接口
 */
public interface ItemUpdater<T> {
    void onUpdate(ViewHolderHelper helper, T item, int position);
}
