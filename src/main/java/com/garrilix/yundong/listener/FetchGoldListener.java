/*
 * Reports a gold fetch: an int amount with a code string on success, or a tip on failure.
 */
package com.garrilix.yundong.listener;

public interface FetchGoldListener {

    void onFetchGoldSuccess(int gold, String codeNum);

    void onFetchGoldFail(String tip);
}
