/*
 * Callbacks for added gold as text and for the data of one guess-size round.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.GuessSizeGoData;

public interface GuessSizeListener {

    void onAddGold(String gold);

    void onGuessSizeGo(GuessSizeGoData goData);
}
