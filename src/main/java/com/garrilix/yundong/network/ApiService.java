/*
 * Declares the Retrofit endpoints for the app's server: configuration and page data, user and
 * wallet data, withdrawals, tasks, ads, network-flow rewards, and several features that pair an
 * index path returning page data with a go path returning a round's result. Every method is a
 * form-encoded POST whose path is resolved against the Retrofit base URL. Each takes a value for
 * the request header named HEADER and a map of form fields, and returns an unstarted Call. Methods
 * with a bean type argument have their reply parsed into QdResponse of that bean; the rest use raw
 * QdResponse, leaving the payload untyped for the caller.
 */
package com.garrilix.yundong.network;

import androidx.annotation.NonNull;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.CircleLotteryPageData;
import com.garrilix.yundong.Bean.CircleLotteryResultData;
import com.garrilix.yundong.Bean.FlowRewardBean;
import com.garrilix.yundong.Bean.GIAnswerBean;
import com.garrilix.yundong.Bean.GIPageBean;
import com.garrilix.yundong.Bean.GIQuestionBean;
import com.garrilix.yundong.Bean.GoldBean;
import com.garrilix.yundong.Bean.GuessSizeGoData;
import com.garrilix.yundong.Bean.GuessSizePageBean;
import com.garrilix.yundong.Bean.LuckyFlopData;
import com.garrilix.yundong.Bean.LuckyFlopInfoData;
import com.garrilix.yundong.Bean.LuckyRedGoBean;
import com.garrilix.yundong.Bean.LuckyRedPageBean;
import com.garrilix.yundong.Bean.RewardVideoBean;
import com.garrilix.yundong.Bean.SignRewardBean;
import com.garrilix.yundong.Bean.StepRewardBean;
import com.garrilix.yundong.Bean.UserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Each method only describes a request; Retrofit builds the implementation, and nothing is sent
 * until the returned Call is executed or enqueued, which a Call allows once, so clone it to send
 * the same request again.
 */
public interface ApiService {

    /**
     * Retrofit rejects a null field map, or a null key or value inside it, with an
     * IllegalArgumentException when the request is built, so the map must be complete before the
     * call; a null header value instead just leaves the HEADER header off.
     */
    @FormUrlEncoded
    @POST("Index/appConfig")
    Call<QdResponse<AppConfigBean>> requestAppConfig(@Header("HEADER")String header,
                                                     @FieldMap @NonNull Map<String, String> values);

    /**
     * Raw QdResponse gives the converter no type argument for the payload, so callers of this and
     * the other untyped methods must read the data as a generic object.
     */
    @FormUrlEncoded
    @POST("Index/taskList")
    Call<QdResponse> requestTaskList(@Header("HEADER")String header,
                                     @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Index/getBanner")
    Call<QdResponse> requestBanners(@Header("HEADER")String header,
                                    @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Index/getPageAd")
    Call<QdResponse> requestPageAds(@Header("HEADER")String header,
                                    @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/advert")
    Call<QdResponse> requestAdvert(@Header("HEADER")String header,
                                   @FieldMap @NonNull Map<String, String> values);

    /**
     * The path starts with a lowercase users while its neighbours use Users; URL paths are
     * case-sensitive, so keep each spelling exactly as written.
     */
    @FormUrlEncoded
    @POST("users/feedback")
    Call<QdResponse> submitFeedback(@Header("HEADER")String header,
                                    @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Index/mePageConfig")
    Call<QdResponse> requestMePageConfig(@Header("HEADER")String header,
                                         @FieldMap @NonNull Map<String, String> values);

    /**
     * The UserInfo type argument is what lets the converter build a typed bean from this reply.
     */
    @FormUrlEncoded
    @POST("Users/info")
    Call<QdResponse<UserInfo>> requestUserInfo(@Header("HEADER")String header,
                                               @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/withdrawList")
    Call<QdResponse> requestWithdrawList(@Header("HEADER")String header,
                                         @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Index/renwuzhuan")
    Call<QdResponse> requestTaskCenter(@Header("HEADER")String header,
                                       @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Index/gaoezhuan")
    Call<QdResponse> requestGaoezhuan(@Header("HEADER")String header,
                                      @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/moneyList")
    Call<QdResponse> requestMoneyList(@Header("HEADER")String header,
                                      @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/dailyReward")
    Call<QdResponse> requestDailyReward(@Header("HEADER")String header,
                                        @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Ad/gold")
    Call<QdResponse> requestAdGold(@Header("HEADER")String header,
                                   @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/clearUser")
    Call<QdResponse> clearUser(@Header("HEADER")String header,
                               @FieldMap @NonNull Map<String, String> values);

    /**
     * wgold parses into GoldBean while Users/withdraw below returns an untyped reply, so code
     * handling the two replies must treat the payload differently.
     */
    @FormUrlEncoded
    @POST("Users/wgold")
    Call<QdResponse<GoldBean>> requestWithdrawGold(@Header("HEADER")String header,
                                                   @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/withdraw")
    Call<QdResponse> requestWithdraw(@Header("HEADER")String header,
                                     @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/bindWx")
    Call<QdResponse> bindWechat(@Header("HEADER")String header,
                                @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/wdCheckNum")
    Call<QdResponse> requestWithdrawCheckNum(@Header("HEADER")String header,
                                             @FieldMap @NonNull Map<String, String> values);

    /**
     * The IdionsPuzzle paths work as a set: index gives the page, question a question, and answer
     * the result of a submitted answer, each with its own bean type.
     */
    @FormUrlEncoded
    @POST("IdionsPuzzle/question")
    Call<QdResponse<GIQuestionBean>> requestPuzzleQuestion(@Header("HEADER")String header,
                                                           @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("IdionsPuzzle/answer")
    Call<QdResponse<GIAnswerBean>> submitPuzzleAnswer(@Header("HEADER")String header,
                                                      @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("IdionsPuzzle/index")
    Call<QdResponse<GIPageBean>> requestPuzzlePage(@Header("HEADER")String header,
                                                   @FieldMap @NonNull Map<String, String> values);

    /**
     * Users/signed is one of the few Users paths with a typed reply, SignRewardBean.
     */
    @FormUrlEncoded
    @POST("Users/signed")
    Call<QdResponse<SignRewardBean>> requestSignReward(@Header("HEADER")String header,
                                                       @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Users/nuserRed")
    Call<QdResponse> requestNewUserRed(@Header("HEADER")String header,
                                       @FieldMap @NonNull Map<String, String> values);

    /**
     * BetSize, Draw, DrawRed and Flop each pair an index path, parsed as page data, with a go
     * path, parsed as a round's result; the go and index methods are not declared next to each
     * other, so match them by path rather than by position.
     */
    @FormUrlEncoded
    @POST("BetSize/go")
    Call<QdResponse<GuessSizeGoData>> playGuessSize(@Header("HEADER")String header,
                                                    @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("BetSize/index")
    Call<QdResponse<GuessSizePageBean>> requestGuessSizePage(@Header("HEADER")String header,
                                                             @FieldMap @NonNull Map<String, String> values);

    /**
     * Users/video also has a typed reply, RewardVideoBean.
     */
    @FormUrlEncoded
    @POST("Users/video")
    Call<QdResponse<RewardVideoBean>> requestRewardVideo(@Header("HEADER")String header,
                                                         @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Draw/go")
    Call<QdResponse<CircleLotteryResultData>> playCircleLottery(@Header("HEADER")String header,
                                                                @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("DrawRed/go")
    Call<QdResponse<LuckyRedGoBean>> playLuckyRed(@Header("HEADER")String header,
                                                  @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Flop/index")
    Call<QdResponse<LuckyFlopData>> requestLuckyFlopPage(@Header("HEADER")String header,
                                                         @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Draw/index")
    Call<QdResponse<CircleLotteryPageData>> requestCircleLotteryPage(@Header("HEADER")String header,
                                                                     @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("DrawRed/index")
    Call<QdResponse<LuckyRedPageBean>> requestLuckyRedPage(@Header("HEADER")String header,
                                                           @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Flop/go")
    Call<QdResponse<LuckyFlopInfoData>> playLuckyFlop(@Header("HEADER")String header,
                                                      @FieldMap @NonNull Map<String, String> values);

    /**
     * The Netflow paths share a prefix; of them only flowReward and stepReward are typed, while
     * useAppReward, rechargeReward and updateFlow return raw QdResponse.
     */
    @FormUrlEncoded
    @POST("Netflow/useAppReward")
    Call<QdResponse> requestUseAppReward(@Header("HEADER")String header,
                                         @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Netflow/flowReward")
    Call<QdResponse<FlowRewardBean>> requestFlowReward(@Header("HEADER")String header,
                                                       @FieldMap @NonNull Map<String, String> values);

    /** The charging pool claim (充电赚); the reply carries gold, num, remain and gvt. */
    @FormUrlEncoded
    @POST("Netflow/rechargeReward")
    Call<QdResponse> requestRechargeReward(@Header("HEADER")String header,
                                           @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Netflow/stepReward")
    Call<QdResponse<StepRewardBean>> requestStepReward(@Header("HEADER")String header,
                                                       @FieldMap @NonNull Map<String, String> values);

    @FormUrlEncoded
    @POST("Netflow/updateFlow")
    Call<QdResponse> updateFlow(@Header("HEADER")String header,
                                @FieldMap @NonNull Map<String, String> values);

    /**
     * homePageConfig is untyped, unlike appConfig, whose reply parses into AppConfigBean.
     */
    @FormUrlEncoded
    @POST("Index/homePageConfig")
    Call<QdResponse> requestHomePageConfig(@Header("HEADER")String header,
                                           @FieldMap @NonNull Map<String, String> values);
}
