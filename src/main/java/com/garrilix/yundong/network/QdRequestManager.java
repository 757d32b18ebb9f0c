/*
 * Sends API requests through Retrofit calls and turns each response into one callback on a
 * ResponseCallback. Each public request method builds its parameter map with RequestParams, gets a
 * Call from ApiClient's service with a RequestParams.getBlankValue header argument, and hands the
 * call to enqueueRequest or enqueueRawRequest. Those methods store the call-to-callback pair in
 * pendingCalls under the map's own lock before enqueuing. Each Retrofit result removes its pair
 * first, so a callback runs at most once, and a result whose pair was already cleared by cancelAll
 * is dropped.
 */
package com.garrilix.yundong.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single instance tracks all of its own in-flight calls, so cancelAll affects only calls started
 * through that instance.
 */
public class QdRequestManager {

	/**
	 * 批订列表
	 */
	public Map<Call<QdResponse>, ResponseCallback> pendingCalls = new HashMap<>();

	/**
	 * responseStatus in onFailure is true when the server answered with a body that reports
	 * failure, and false on an HTTP error or a transport error.
	 */
	public interface ResponseCallback<T> {

		/**
		 * result is the raw getResult() value from the response body. Because callers use the raw
		 * interface type, no type check is made on it.
		 */
		void onSuccess(T result, int status, String msg);

		/**
		 * status is the body's status when responseStatus is true, the HTTP code on an HTTP error,
		 * or -1 on a transport error.
		 */
		void onFailure(boolean responseStatus, int status, String msg);

	}

	/**
	 * Returns null when the call was never registered or was already removed, which callers treat
	 * as "do not notify".
	 */
	public final ResponseCallback removeCallback(Call<QdResponse> call) {
		synchronized (pendingCalls) {
			return pendingCalls.remove(call);
		}
	}

	/**
	 * 批订队列，执行
	 *
	 * @param call
	 * @param callback
	 */
	public final void enqueueRequest(Call call, ResponseCallback callback) {
		// The pair is registered before enqueue, so a response that arrives quickly still finds
		// its callback.
		synchronized (pendingCalls) {
			pendingCalls.put(call, callback);
		}
		call.enqueue(new Callback<QdResponse>() {
			@Override
			public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
				// Removing before dispatch means a later result for the same call finds no
				// callback.
				ResponseCallback requestCallback = removeCallback(call);
				if (requestCallback == null) return;

				// An HTTP success with a null body is handled as an HTTP-level failure below.
				if (response.isSuccessful() && response.body() != null) {
					QdResponse result = response.body();
					if (result.isSuccess()) {
						requestCallback.onSuccess(result.getResult(), result.getStatus(), result.getMsg());
					} else {
						String msg="";
						// When the body has no message, the result value is read as JSON text and
						// its "msg" field is used. If parsing fails, msg stays "", and optString
						// also gives "" when the field is missing.
						if (TextUtils.isEmpty(result.getMsg())) {
							try {
								JSONObject jsonObject = new JSONObject(String.valueOf(result.getResult()));
								msg = jsonObject.optString("msg");

							}catch (Exception e){

							}
						}else {
							msg=result.getMsg();
						}
						requestCallback.onFailure(true, result.getStatus(), msg);
					}
				} else {
					// response.code() and response.message() come from the HTTP status line, not
					// from the body.
					requestCallback.onFailure(false, response.code(), response.message());
				}
			}

			@Override
			public void onFailure(Call<QdResponse> call, Throwable t) {
				ResponseCallback requestCallback = removeCallback(call);
				// The failure is logged even when the call was cancelled and no callback remains.
				Logger.info("QdRequest", "onFailure: " + t.getLocalizedMessage());
				if (requestCallback == null) {
					return;
				}
				// The raw error text is not passed on; callers get the app's localized
				// network_error string and status -1.
				requestCallback.onFailure(false, -1, AppApplication.getContext().getString(R.string.network_error));
			}
		});
	}

	//与 enqueueRequest 相同, 但失败时直接使用返回的 msg
	public final void enqueueRawRequest(Call call, ResponseCallback callback) {
		// Differs from enqueueRequest only for body-level failures: getMsg() is passed as-is, even
		// when empty, and result is not parsed for a message.
		synchronized (pendingCalls) {
			pendingCalls.put(call, callback);
		}
		call.enqueue(new Callback<QdResponse>() {
			@Override
			public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
				ResponseCallback requestCallback = removeCallback(call);
				if (requestCallback == null) return;

				if (response.isSuccessful() && response.body() != null) {
					QdResponse result = response.body();
					if (result.isSuccess()) {
						requestCallback.onSuccess(result.getResult(), result.getStatus(), result.getMsg());
					} else {
						requestCallback.onFailure(true, result.getStatus(), result.getMsg());
					}
				} else {
					requestCallback.onFailure(false, response.code(), response.message());
				}
			}

			@Override
			public void onFailure(Call<QdResponse> call, Throwable t) {
				ResponseCallback requestCallback = removeCallback(call);
				Logger.info("QdRequest", "onFailure: " + t.getLocalizedMessage());
				if (requestCallback == null) {
					return;
				}
				requestCallback.onFailure(false, -1, AppApplication.getContext().getString(R.string.network_error));
			}
		});
	}

	//停止请求
	public void cancelAll() {
		synchronized (pendingCalls) {
			// Each call is cancelled under the lock, then the map is cleared. When the cancelled
			// calls report failure, removeCallback returns null, so their callers are not
			// notified.
			for (Call<QdResponse> call : pendingCalls.keySet()) {
				call.cancel();
			}
			pendingCalls.clear();
		}
	}





	/**
	 * Like the other methods that pass true as getBlankValue's first argument, this one differs
	 * from the false-passing methods only in that argument.
	 */
	public void getCircleLotteryPage(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildRequiredUidParams(uid);
		enqueueRequest(ApiClient.getInstance().getApiService().requestCircleLotteryPage(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getCircleLotteryResult(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildRequiredUidParams(uid);
		// Uses the same uid-only parameter builder as getCircleLotteryPage; the only difference is
		// the service method.
		enqueueRequest(ApiClient.getInstance().getApiService().playCircleLottery(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getSignReward(String uid, String day, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildDayParams(uid, day);
		// day is passed through as text to buildDayParams.
		enqueueRequest(ApiClient.getInstance().getApiService().requestSignReward(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getFlowReward(String uid, String orderId,  @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildGoldParams(uid, orderId);
		// orderId goes in as buildGoldParams' second argument, the same slot getRechargeReward
		// fills with gold.
		enqueueRequest(ApiClient.getInstance().getApiService().requestFlowReward(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getRechargeReward(String uid, String gold, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildGoldParams(uid, gold);
		enqueueRequest(ApiClient.getInstance().getApiService().requestRechargeReward(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void requestPuzzlePage(String token, @NonNull ResponseCallback callback) {
		// 页面 (IdionsPuzzle/index): GuessIdiomPresenter.requestQuestion/onLastCount(true) reload the page, onLastCount(false) the next question
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getApiService().requestPuzzlePage(RequestParams.getBlankValue(true, false), params), callback);
	}


	public void getReward(String type, String uuid, String uid, String orderId, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildRewardParams(type, uuid, uid, orderId);
		// Arguments are passed to buildRewardParams in the same order they are received.
		enqueueRequest(ApiClient.getInstance().getApiService().requestUseAppReward(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void requestVideoReward(String aid, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildRuleParams(aid, uid);
		// The Call is kept in a local variable so the parameter map can be logged before it is
		// enqueued.
		Call call = ApiClient.getInstance().getApiService().requestRewardVideo(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void requestFlowUpdate(String totalFlowSize, long orderTime, long curDate, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildFlowReportParams(totalFlowSize, orderTime + "", curDate + "");
		enqueueRequest(ApiClient.getInstance().getApiService().updateFlow(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void requestTaskList(String type, String id, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeParams(type, id);
		enqueueRequest(ApiClient.getInstance().getApiService().requestTaskList(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void getMeList(String uid, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildUidTypeParams(uid, type);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestMePageConfig(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void requestNewUserRedPacket(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildUidOnlyParams(uid);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestNewUserRed(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postOptionalUid(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildOptionalUidParams(token);
		Call call = ApiClient.getInstance().getApiService().requestAppConfig(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postOptionalUidAlt(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildOptionalUidParams(token);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestHomePageConfig(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void requestDestroyAccount(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildWalletParams(token);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().clearUser(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void requestUserVerify(String token, String time, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildStatusParams(token, time);
		enqueueRequest(ApiClient.getInstance().getApiService().requestWithdrawCheckNum(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postLimitedType(String uuid, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildLimitedTypeParams(uuid, type);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestBanners(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	/**
	 * Uses enqueueRawRequest, so on a body-level failure the caller gets the server's msg exactly
	 * as sent.
	 */
	public void requestUserInfo(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		enqueueRawRequest(ApiClient.getInstance().getApiService().requestUserInfo(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void getHomeMainGuestList(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		// Same parameters as requestUserInfo and also raw enqueueing; only the service method
		// differs.
		enqueueRawRequest(ApiClient.getInstance().getApiService().requestGaoezhuan(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void getHomeMainUserList(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		// Also enqueued raw, with the same type/uid parameters.
		enqueueRawRequest(ApiClient.getInstance().getApiService().requestTaskCenter(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void requestTiXianRecord(String page, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildPageParams(page, type);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestWithdrawList(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void requestShouYiRecord(String page, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildPageParams(page, type);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestMoneyList(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}


	public void getStepReward(String uid, String step, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildStepParams(uid, step);
		enqueueRequest(ApiClient.getInstance().getApiService().requestStepReward(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void requestPuzzleQuestion(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getApiService().requestPuzzleQuestion(RequestParams.getBlankValue(true,false), params), callback);
	}


	/**
	 * The callback comes before the trailing extra argument, so callers must pass extra last.
	 */
	public void postEvent(String path, String duration, String width, String format, String type, String source, String time, String name, @NonNull ResponseCallback callback, String extra) {
		// 准备参数
		Map params = RequestParams.buildEventParams(path, duration, width, format, type, source, time, name, extra);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestAdvert(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void getGoldReward(String uid, String task, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTaskParams(uid, task);
		// Unlike most reward requests in this class, this one passes false as getBlankValue's
		// first argument.
		enqueueRequest(ApiClient.getInstance().getApiService().requestAdGold(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void addGold(String type, String subtype, String price, String signature, String uuid, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildTaskSubmitParams(type, subtype, price, signature, uuid, uid);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestDailyReward(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void addGoldDouble(String uid, String type, String subtype, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildDeviceTaskParams(uid, type, subtype);
		enqueueRequest(ApiClient.getInstance().getApiService().requestWithdrawGold(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void requestWithdraw(String signature, String subtype, String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildWithdrawParams(signature, subtype, type, uid);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().requestWithdraw(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void getTypeUid(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		// Enqueued raw, like the other type/uid lookups in this class.
		enqueueRawRequest(ApiClient.getInstance().getApiService().requestPageAds(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void submitPuzzleAnswer(String type, String textChapter, String combinedChapter, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildQuestionAnswerParams(type, textChapter, combinedChapter);
		enqueueRequest(ApiClient.getInstance().getApiService().submitPuzzleAnswer(RequestParams.getBlankValue(true,false), params), callback);
	}





	public void playGuessSize(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(uid);
		enqueueRequest(ApiClient.getInstance().getApiService().playGuessSize(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void requestFeedback(String page, String md5, String subtype, String timestamp, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildFeedbackParams(page, md5, subtype, timestamp, type);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().submitFeedback(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void bindWx(String page, String md5, String subtype, String timestamp, String type, String source, String uid, String uuid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildUserProfileParams(page, md5, subtype, timestamp, type, source, uid, uuid);
		Call<QdResponse> call = ApiClient.getInstance().getApiService().bindWechat(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void requestGuessSizePage(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(uid);
		enqueueRequest(ApiClient.getInstance().getApiService().requestGuessSizePage(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void playLuckyRed(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(uid);
		enqueueRequest(ApiClient.getInstance().getApiService().playLuckyRed(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void requestLuckyRedPage(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getApiService().requestLuckyRedPage(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void requestLuckyFlopPage(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getApiService().requestLuckyFlopPage(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void playLuckyFlop(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getApiService().playLuckyFlop(RequestParams.getBlankValue(true,false), params), callback);
	}

}
