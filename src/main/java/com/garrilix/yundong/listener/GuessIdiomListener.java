/*
 * Idiom game callbacks: added gold as text, and each answer result with its question bean, answer
 * bean and a boolean result flag.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.GIAnswerBean;
import com.garrilix.yundong.Bean.GIQuestionBean;

public interface GuessIdiomListener {

    void onAddGold(String gold);

    void onAnswerResult(GIQuestionBean questionBean, GIAnswerBean answerBean, boolean isResult);
}
