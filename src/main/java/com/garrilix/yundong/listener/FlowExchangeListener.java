/*
 * Exchange callbacks: a tip with a show flag, the exchange bean on success, fetched gold as an int
 * and added gold as text.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.FlowExchangeBean;

public interface FlowExchangeListener {

    void onFlowExchangeResult(String tip, boolean show);

    void onFlowExchangeSuccess(FlowExchangeBean flowExchangeBean);

    void onGoldFetched(int gold);

    void onAddGold(String gold);
}
