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
 * Tracks each in-flight call together with its callback, so cancelAll can stop them and a late
 * response after cancelAll finds no callback.
 */
public class QdRequestManager {

	/**
	 * 批订列表
	 */
	public Map<Call<QdResponse>, ResponseCallback> pendingCalls = new HashMap<>();

	/**
	 * responseStatus in onFailure2 is true when the server answered with a body that reports
	 * failure, and false on an HTTP error or a transport error.
	 */
	public interface ResponseCallback<T> {

		void onSuccess(T result, int status, String msg);

		void onFailure2(boolean responseStatus, int status, String msg);

	}

	/**
	 * Returns null when the call is unknown or was already cleared by cancelAll; callers then drop
	 * the result.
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
	public final void enqueueRequest(Call<QdResponse> call, ResponseCallback callback) {
		// The call is registered before it is enqueued, so even an immediate response finds its
		// callback.
		synchronized (pendingCalls) {
			pendingCalls.put(call, callback);
		}
		call.enqueue(new Callback<QdResponse>() {
			@Override
			public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
				// Removing the entry first means each callback is delivered at most once and no
				// entry is left behind.
				ResponseCallback requestCallback = removeCallback(call);
				// A call cleared by cancelAll delivers nothing, even if its response arrives
				// later.
				if (requestCallback == null) return;

				if (response.isSuccessful() && response.body() != null) {
					QdResponse result = response.body();
					if (result.isSuccess()) {
						requestCallback.onSuccess(result.getResult(), result.getStatus(), result.getMsg());
					} else {
						String msg="";
						// When msg is empty, the message is looked for in the result, read as JSON
						// text; if that parse fails, msg stays "".
						if (TextUtils.isEmpty(result.getMsg())) {
							try {
								JSONObject jsonObject = new JSONObject(String.valueOf(result.getResult()));
								msg = jsonObject.optString("msg");

							}catch (Exception e){

							}
						}else {
							msg=result.getMsg();
						}
						requestCallback.onFailure2(true, result.getStatus(), msg);
					}
				} else {
					// HTTP error or empty body: the HTTP code and reason phrase are passed instead
					// of the server's own status.
					requestCallback.onFailure2(false, response.code(), response.message());
				}
			}

			@Override
			public void onFailure(Call<QdResponse> call, Throwable t) {
				ResponseCallback requestCallback = removeCallback(call);
				Logger.info("QdRequest", "onFailure: " + t.getLocalizedMessage());
				if (requestCallback == null) {
					return;
				}
				// Transport failure always reports status -1 with the localized network-error
				// string; the Throwable is only logged.
				requestCallback.onFailure2(false, -1, AppApplication.getContext().getString(R.string.network_error));
			}
		});
	}

	//与 enqueueRequest 相同, 但失败时直接使用返回的 msg
	public final void enqueueRawRequest(Call<QdResponse> call, ResponseCallback callback) {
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
						requestCallback.onFailure2(true, result.getStatus(), result.getMsg());
					}
				} else {
					requestCallback.onFailure2(false, response.code(), response.message());
				}
			}

			@Override
			public void onFailure(Call<QdResponse> call, Throwable t) {
				ResponseCallback requestCallback = removeCallback(call);
				Logger.info("QdRequest", "onFailure: " + t.getLocalizedMessage());
				if (requestCallback == null) {
					return;
				}
				requestCallback.onFailure2(false, -1, AppApplication.getContext().getString(R.string.network_error));
			}
		});
	}

	//停止请求
	public void cancelAll() {
		// Cancelled calls still reach onFailure, but because the map is cleared here they find no
		// callback.
		synchronized (pendingCalls) {
			for (Call<QdResponse> call : pendingCalls.keySet()) {
				call.cancel();
			}
			pendingCalls.clear();
		}
	}





	public void getRequiredUid(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildRequiredUidParams(uid);
		// Query-style endpoints pass true as the first getBlankValue flag; the post* methods below
		// pass false.
		enqueueRequest(ApiClient.getInstance().getService().getRequiredUid(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getRequiredUidAlt(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildRequiredUidParams(uid);
		enqueueRequest(ApiClient.getInstance().getService().getRequiredUidAlt(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getDay(String day, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildDayParams(day, uid);
		enqueueRequest(ApiClient.getInstance().getService().getDay(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void getGold(String uid, String orderId,  @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildGoldParams(uid, orderId);
		enqueueRequest(ApiClient.getInstance().getService().getGold(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void pingUserOnly(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getService().pingUserOnly(RequestParams.getBlankValue(true, false), params), callback);
	}


	public void getReward(String type, String uuid, String uid, String orderId, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildRewardParams(type, uuid, uid, orderId);
		enqueueRequest(ApiClient.getInstance().getService().getReward(RequestParams.getBlankValue(true, false), params), callback);
	}

	public void postRule(String aid, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildRuleParams(aid, uid);
		Call<QdResponse> call = ApiClient.getInstance().getService().postRule(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postFlowReport(String totalFlowSize, long orderTime, long curDate, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildFlowReportParams(totalFlowSize, orderTime + "", curDate + "");
		enqueueRequest(ApiClient.getInstance().getService().postFlowReport(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postType(String type, String id, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeParams(type, id);
		enqueueRequest(ApiClient.getInstance().getService().postType(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postUidType(String uid, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildUidTypeParams(uid, type);
		Call<QdResponse> call = ApiClient.getInstance().getService().postUidType(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postUidOnly(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildUidOnlyParams(uid);
		Call<QdResponse> call = ApiClient.getInstance().getService().postUidOnly(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postOptionalUid(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildOptionalUidParams(token);
		Call<QdResponse> call = ApiClient.getInstance().getService().postOptionalUid(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postOptionalUidAlt(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildOptionalUidParams(token);
		Call<QdResponse> call = ApiClient.getInstance().getService().postOptionalUidAlt(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postWallet(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildWalletParams(token);
		Call<QdResponse> call = ApiClient.getInstance().getService().postWallet(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postYzStatus(String token, String time, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildYzStatusParams(token, time);
		enqueueRequest(ApiClient.getInstance().getService().postYzStatus(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postLimitedType(String uuid, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildLimitedTypeParams(uuid, type);
		Call<QdResponse> call = ApiClient.getInstance().getService().postLimitedType(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postTypeUid(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		// The postTypeUid family and getTypeUid use the raw variant, so their failure messages are
		// never looked up in the result.
		enqueueRawRequest(ApiClient.getInstance().getService().postTypeUid(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postTypeUidAlt(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		enqueueRawRequest(ApiClient.getInstance().getService().postTypeUidAlt(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postTypeUidB(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		enqueueRawRequest(ApiClient.getInstance().getService().postTypeUidB(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postPage(String page, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildPageParams(page, type);
		Call<QdResponse> call = ApiClient.getInstance().getService().postPage(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postPageAlt(String page, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildPageParams(page, type);
		Call<QdResponse> call = ApiClient.getInstance().getService().postPageAlt(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}


	public void getStep(String key, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildStepParams(key, uid);
		enqueueRequest(ApiClient.getInstance().getService().getStep(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void getUserOnly(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getService().getUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}


	public void postEvent(String path, String duration, String width, String format, String type, String source, String time, String name, @NonNull ResponseCallback callback, String extra) {
		// 准备参数
		Map params = RequestParams.buildEventParams(path, duration, width, format, type, source, time, name, extra);
		Call<QdResponse> call = ApiClient.getInstance().getService().postEvent(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postTask(String uid, String task, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTaskParams(uid, task);
		enqueueRequest(ApiClient.getInstance().getService().postTask(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void postTaskSubmit(String type, String subtype, String price, String signature, String uuid, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildTaskSubmitParams(type, subtype, price, signature, uuid, uid);
		Call<QdResponse> call = ApiClient.getInstance().getService().postTaskSubmit(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void getDeviceTask(String uid, String type, String subtype, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildDeviceTaskParams(uid, type, subtype);
		enqueueRequest(ApiClient.getInstance().getService().getDeviceTask(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void postWithdraw(String signature, String subtype, String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildWithdrawParams(signature, subtype, type, uid);
		Call<QdResponse> call = ApiClient.getInstance().getService().postWithdraw(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void getTypeUid(String type, String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildTypeUidParams(type, uid);
		enqueueRawRequest(ApiClient.getInstance().getService().getTypeUid(RequestParams.getBlankValue(false,false), params), callback);
	}

	public void getQuestionAnswer(String type, String textChapter, String combinedChapter, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildQuestionAnswerParams(type, textChapter, combinedChapter);
		enqueueRequest(ApiClient.getInstance().getService().getQuestionAnswer(RequestParams.getBlankValue(true,false), params), callback);
	}





	public void checkUserOnly(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(uid);
		enqueueRequest(ApiClient.getInstance().getService().checkUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void postUserProfile(String page, String md5, String subtype, String timestamp, String type, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildProfileParams(page, md5, subtype, timestamp, type);
		Call<QdResponse> call = ApiClient.getInstance().getService().postUserProfile(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void postUserProfileAlt(String page, String md5, String subtype, String timestamp, String type, String source, String uid, String uuid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map params = RequestParams.buildUserProfileParams(page, md5, subtype, timestamp, type, source, uid, uuid);
		Call<QdResponse> call = ApiClient.getInstance().getService().postUserProfileAlt(RequestParams.getBlankValue(false,false), params);
		Logger.debug("BBZRequest", "postData:" + params.toString());
		enqueueRequest(call, callback);
	}

	public void refreshUserOnly(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(uid);
		enqueueRequest(ApiClient.getInstance().getService().refreshUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void syncUserOnly(String uid, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(uid);
		enqueueRequest(ApiClient.getInstance().getService().syncUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void loadUserOnly(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getService().loadUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void queryUserOnly(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getService().queryUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}

	public void fetchUserOnly(String token, @NonNull ResponseCallback callback) {
		// 准备参数
		Map<String, String> params = RequestParams.buildUserOnlyParams(token);
		enqueueRequest(ApiClient.getInstance().getService().fetchUserOnly(RequestParams.getBlankValue(true,false), params), callback);
	}

}
