/*
 * Builds the form-field maps shaped for Retrofit @FieldMap parameters. Each public builder puts
 * its endpoint-specific values into a TreeMap, often skipping null or empty ones, and passes it to
 * signCommonParams. That method fills the static app and device fields when first needed and keeps
 * them for later calls. It merges those fields, per-call values such as the timestamp and the
 * builder's entries into one list, and returns what RequestCrypto.encryptRequest makes of it. The
 * static fields are the only state, shared by every caller in the process.
 */
package com.garrilix.yundong.network;

import android.text.TextUtils;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.DeviceInfoUtil;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.NetworkUtils2;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.network.encry.RequestCrypto;
import com.garrilix.yundong.network.encry.RuleEncryptor;
import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.TreeMap;

/**
 * All members are static; the fields act as a process-wide cache written by signCommonParams.
 */
public class RequestParams {
    /**
     * Each cached value is filled lazily by signCommonParams on the first call that finds it null
     * or empty and reused afterwards; the fields are public and non-final, so any code that
     * assigns one changes what later requests send.
     */
    public static String appVersion;
    public static String osVersion;
    public static String deviceBrand;
    /**
     * meid, the three imei values, macAddress and androidId are stored after passing through
     * SpUtils.encode; uuid and clientIp are stored as read.
     */
    public static String meid;
    public static String imei;
    public static String imei1;
    public static String imei2;
    public static String macAddress;
    public static String androidId;
    public static String uuid;
    public static String clientIp;
    public static String sdkVersion;
    public static String phoneModel;

    /**
     * Both values are put unconditionally, so a null uid or page becomes a null map value rather
     * than a missing key; TreeMap accepts null values but throws NullPointerException on a null
     * key, which the constant keys here never are.
     */
    public static Map<String, String> buildPageParams(String uid, String page) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("page", page);
        return signCommonParams(params);
    }

    /**
     * ruleStr is encrypted with RuleEncryptor first, and the rulestr field is added only when that
     * result is non-empty.
     */
    public static Map<String, String> buildRuleParams(String uid, String ruleStr) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        String encryptRuleStr = RuleEncryptor.encrypt(ruleStr);
        if (!TextUtils.isEmpty(encryptRuleStr)) params.put("rulestr", encryptRuleStr);
        return signCommonParams(params);
    }


    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either one drops the uid key
     * entirely.
     */
    public static Map<String, String> buildUidOnlyParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        return signCommonParams(params);
    }

    /**
     * Unlike buildUidOnlyParams, uid is always present as a key, even when null or empty.
     */
    public static Map<String, String> buildUserOnlyParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        return signCommonParams(params);
    }

    /**
     * type is put even when null, while uid is dropped when empty.
     */
    public static Map<String, String> buildTypeParams(String uid, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        params.put("type", type);
        return signCommonParams(params);
    }


    /**
     * Builds the same single-entry map as buildUserOnlyParams and buildWalletParams: uid put
     * without a check.
     */
    public static Map<String, String> buildRequiredUidParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        return signCommonParams(params);
    }

    /**
     * Guarantees the uid key exists: a null or empty uid is replaced with an empty string, so the
     * map never holds a null value.
     */
    public static Map<String, String> buildOptionalUidParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        else params.put("uid", "");
        return signCommonParams(params);
    }

    /**
     * A TreeMap ignores insertion order, so this and buildTypeUidParams yield the same map, with
     * type sorted before uid because 't' (116) precedes 'u' (117).
     */
    public static Map<String, String> buildUidTypeParams(String uid, String types) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("type", types);
        return signCommonParams(params);
    }

    /**
     * Same result as buildUidTypeParams despite the reversed put order.
     */
    public static Map<String, String> buildTypeUidParams(String uid, String types) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", types);
        params.put("uid", uid);
        return signCommonParams(params);
    }

    /**
     * The question and answer ids go out under qid and qaid; all three keys are put even when
     * null.
     */
    public static Map<String, String> buildQuestionAnswerParams(String uid, String questionId, String answerId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("qid", questionId);
        params.put("qaid", answerId);
        return signCommonParams(params);
    }

    /**
     * big_type, small_type and event_type are always sent as keys; uid, aid, btn_type,
     * module_type, click_type and ecpm are added only when non-empty, so an event without an aid
     * simply has no aid field.
     */
    public static Map<String, String> buildEventParams(String uid, String aid,
                                                       String bigType, String smallType,
                                                       String eventType, String btnType, String moduleType,
                                                       String clickType, String ecpmPriceLong) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        if (!TextUtils.isEmpty(aid)) params.put("aid", aid);
        params.put("big_type", bigType);
        params.put("small_type", smallType);
        params.put("event_type", eventType);
        if (!TextUtils.isEmpty(btnType)) params.put("btn_type", btnType);
        if (!TextUtils.isEmpty(moduleType)) params.put("module_type", moduleType);
        if (!TextUtils.isEmpty(clickType)) params.put("click_type", clickType);
        if (!TextUtils.isEmpty(ecpmPriceLong)) params.put("ecpm", ecpmPriceLong);
        return signCommonParams(params);
    }


    /**
     * Each flow value is optional; with both empty only uid and the shared fields remain.
     */
    public static Map<String, String> buildFlowReportParams(String uid, String mobileFlow, String wifiFlow) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        if (!TextUtils.isEmpty(mobileFlow)) params.put("mobile_flow", mobileFlow);
        if (!TextUtils.isEmpty(wifiFlow)) params.put("wifi_flow", wifiFlow);
        return signCommonParams(params);
    }


    /**
     * Every field is optional; with all four arguments empty the map reaches signCommonParams
     * empty and only the shared fields are sent.
     */
    public static Map<String, String> buildRewardParams(String gold, String useTime, String pkgName, String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(gold)) params.put("gold", gold);
        if (!TextUtils.isEmpty(useTime)) params.put("use_time", useTime);
        if (!TextUtils.isEmpty(pkgName)) params.put("pkgname", pkgName);
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        return signCommonParams(params);
    }


    /**
     * type and uid are always present and isSubmit is fixed at "1"; sdk_type, action, taskid and
     * pkg_name follow the non-empty rule.
     */
    public static Map<String, String> buildTaskSubmitParams(String uid, String type, String sdkType, String action, String taskid, String pkgName) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("isSubmit", "1");
        if (!TextUtils.isEmpty(sdkType)) params.put("sdk_type", sdkType);
        if (!TextUtils.isEmpty(action)) params.put("action", action);
        if (!TextUtils.isEmpty(taskid)) params.put("taskid", taskid);
        if (!TextUtils.isEmpty(pkgName)) params.put("pkg_name", pkgName);
        return signCommonParams(params);
    }


    public static Map<String, String> buildWithdrawParams(String uid, String money, String withdrawId, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        if (!TextUtils.isEmpty(money)) params.put("money", money);
        if (!TextUtils.isEmpty(withdrawId)) params.put("withdraw_id", withdrawId);
        if (!TextUtils.isEmpty(type)) params.put("type", type);
        return signCommonParams(params);
    }

    /**
     * yzStatus is sent under yz_status only when non-empty.
     */
    public static Map<String, String> buildStatusParams(String uid, String yzStatus) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        if (!TextUtils.isEmpty(yzStatus)) params.put("yz_status", yzStatus);
        return signCommonParams(params);
    }

    /**
     * All three keys are put unconditionally, so null arguments become null values.
     */
    public static Map<String, String> buildDeviceTaskParams(String uid, String did, String taskId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("did", did);
        params.put("taskid", taskId);
        return signCommonParams(params);
    }

    /**
     * tids is sent under task_id, not taskid as in buildTaskSubmitParams and
     * buildDeviceTaskParams.
     */
    public static Map<String, String> buildTaskParams(String uid, String tids) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("task_id", tids);
        return signCommonParams(params);
    }

    public static Map<String, String> buildGoldParams(String uid, String gold) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(gold)) params.put("gold", gold);
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        return signCommonParams(params);
    }

    /**
     * Each feedback field is optional and dropped when empty.
     */
    public static Map<String, String> buildFeedbackParams(String uid, String type, String content,
                                                          String contactType, String contact) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        if (!TextUtils.isEmpty(type)) params.put("type", type);
        if (!TextUtils.isEmpty(content)) params.put("content", content);
        if (!TextUtils.isEmpty(contactType)) params.put("contact_type", contactType);
        if (!TextUtils.isEmpty(contact)) params.put("contact", contact);
        return signCommonParams(params);
    }


    /**
     * Key spellings mix styles (nickName and avatarUrl beside unionid and openid), so copy them
     * exactly when adding fields; every field is optional.
     */
    public static Map<String, String> buildUserProfileParams(String uid,
                                                             String unionId,
                                                             String openId,
                                                             String nickName,
                                                             String avatar,
                                                             String gender,
                                                             String province,
                                                             String city) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        if (!TextUtils.isEmpty(unionId)) params.put("unionid", unionId);
        if (!TextUtils.isEmpty(openId)) params.put("openid", openId);
        if (!TextUtils.isEmpty(nickName)) params.put("nickName", nickName);
        if (!TextUtils.isEmpty(avatar)) params.put("avatarUrl", avatar);
        if (!TextUtils.isEmpty(province)) params.put("province", province);
        if (!TextUtils.isEmpty(city)) params.put("city", city);
        if (!TextUtils.isEmpty(gender)) params.put("gender", gender);
        return signCommonParams(params);
    }


    public static Map<String, String> buildStepParams(String uid, String step) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(step)) params.put("step", step);
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        return signCommonParams(params);
    }

    public static Map<String, String> buildDayParams(String uid, String day) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(day)) params.put("day", day);
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        return signCommonParams(params);
    }


    /**
     * limit is fixed at "0"; uid and type are put unconditionally.
     */
    public static Map<String, String> buildLimitedTypeParams(String uid, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("limit", "0");
        params.put("type", type);
        return signCommonParams(params);
    }

    public static Map<String, String> buildWalletParams(String uid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        return signCommonParams(params);
    }


    /**
     * Each of the four combinations of needEncode and sign has its own branch returning a literal;
     * neither flag changes any state.
     */
    public static String getBlankValue(boolean needEncode, boolean sign) {
        if (!needEncode && !sign) {
            return "";
        } else if (!needEncode && sign) {
            return "";
        } else if (needEncode && !sign) {
            return "";
        } else {
            return "";
        }
    }

    // Adds the shared app/device fields to the request values, then encrypts the whole set.
    public static TreeMap<String, String> signCommonParams(TreeMap<String, String> rawParams) {
        // start marks the beginning of the build; the logged duration covers the lookups and
        // merging but not the encryption that follows.
        long start = System.currentTimeMillis();
        // Each cached field is looked up only while it is null or empty, so a lookup runs once per
        // process unless the stored result is empty, in which case it runs again on the next
        // request.
        if (TextUtils.isEmpty(RequestParams.appVersion))
            RequestParams.appVersion = SystemUtils.getAppVersion(AppApplication.getContext());
        if (TextUtils.isEmpty(RequestParams.osVersion))
            RequestParams.osVersion = SystemUtils.getOsVersion();
        if (TextUtils.isEmpty(RequestParams.deviceBrand))
            RequestParams.deviceBrand = SystemUtils.getDeviceBrand();
        if (TextUtils.isEmpty(RequestParams.meid))
            RequestParams.meid = SpUtils.encode(DeviceInfoUtil.getEmptyString());
        if (TextUtils.isEmpty(RequestParams.imei))
            RequestParams.imei = SpUtils.encode(DeviceInfoUtil.getDeviceImei(AppApplication.getContext()));
        if (TextUtils.isEmpty(RequestParams.imei1))
            RequestParams.imei1 = SpUtils.encode(DeviceInfoUtil.getImeiBySlot(AppApplication.getContext(), 0));
        if (TextUtils.isEmpty(RequestParams.imei2))
            RequestParams.imei2 = SpUtils.encode(DeviceInfoUtil.getImeiBySlot(AppApplication.getContext(), 1));
        // macAddress and clientIp come from Hawk storage under fixed keys, with an empty-string
        // default when the key is absent.
        if (TextUtils.isEmpty(RequestParams.macAddress))
            RequestParams.macAddress = SpUtils.encode(Hawk.get("KEY_MAC_ADDRESS", ""));
        if (TextUtils.isEmpty(RequestParams.androidId))
            RequestParams.androidId = SpUtils.encode(DeviceInfoUtil.getAndroidId(AppApplication.getContext()));
        // uuid uses the same getDeviceImei lookup as imei but stores the raw result, without
        // SpUtils.encode.
        if (TextUtils.isEmpty(RequestParams.uuid))
            RequestParams.uuid = DeviceInfoUtil.getDeviceImei(AppApplication.getContext());
        if (TextUtils.isEmpty(RequestParams.clientIp))
            RequestParams.clientIp = Hawk.get("KEY_IP_ADDRESS", "");
        // Appending an empty string turns whatever getVersion returns into a String.
        if (TextUtils.isEmpty(RequestParams.sdkVersion))
            RequestParams.sdkVersion = SystemUtils.getVersion(AppApplication.getContext()) + "";
        if (TextUtils.isEmpty(RequestParams.phoneModel))
            RequestParams.phoneModel = SystemUtils.getPhoneModel();

        // Shared fields go into the NameValueList first with add; the builder's entries are merged
        // in afterwards.
        NameValueList params = new NameValueList();
        params.add("app_version", RequestParams.appVersion);
        params.add("os_version", RequestParams.osVersion);
        params.add("channel", AppApplication.getChannel());
        params.add("device_brand", RequestParams.deviceBrand);
        params.add("meid", RequestParams.meid);
        params.add("imei", RequestParams.imei);
        params.add("imei1", RequestParams.imei1);
        params.add("imei2", RequestParams.imei2);
        params.add("mac", RequestParams.macAddress);
        params.add("android_id", RequestParams.androidId);
        params.add("uuid", RequestParams.uuid);
        // open_num and deviceType are read from AppApplication on every call rather than cached.
        params.add("open_num", AppApplication.appStartTimes + "");
        // time is in seconds: integer division drops the milliseconds, so 12345678 ms becomes
        // "12345".
        params.add("time", System.currentTimeMillis() / 1000 + "");
        params.add("deviceType", AppApplication.mode + "");
        // oaid and deviceToken are added only when present, so the set of sent keys can differ
        // from device to device.
        if (!TextUtils.isEmpty(AppApplication.oaid)) {
            params.add("oaid", AppApplication.oaid);
        }
        if (!TextUtils.isEmpty(AppApplication.deviceToken)) {
            params.add("deviceToken", AppApplication.deviceToken);
        }
        params.add("ip", RequestParams.clientIp);
        params.add("version", RequestParams.sdkVersion);
        params.add("pmodel", RequestParams.phoneModel);
        // A new NetworkUtils2 is created per request, so network_type reflects the connection at
        // build time and is left out when empty.
        NetworkUtils2 networkUtils = new NetworkUtils2(AppApplication.getContext());
        String networkType = networkUtils.getNetworkType();
        if (!TextUtils.isEmpty(networkType)) {
            params.add("network_type", networkType);
        }


        // Endpoint fields are copied after the shared ones, in the TreeMap's sorted key order,
        // using put rather than add; a clash with a shared key is settled by NameValueList.put.
        for (Map.Entry<String, String> entry : rawParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }


        Logger.debug("RetrofitApiManager", "makePostData time = " + (System.currentTimeMillis() - start));
        // encryptParam starts as an empty map so the method still has something to return if
        // encryption throws.
        TreeMap<String, String> encryptParam = new TreeMap<>();
        try {
            // The merged list is converted with toMap and handed to RequestCrypto; its output, not
            // the plain values, is what the builders return.
            encryptParam = RequestCrypto.encryptRequest(params.toMap());
            return encryptParam;
        } catch (Exception e) {
            // On any exception the stack trace is printed and the empty map is returned, so the
            // caller receives no form fields at all rather than an error.
            e.printStackTrace();
        }
        return encryptParam;
    }

}
