/*
 * Turns server JSON strings into ResponseInfo and ShareInfo beans by copying known keys into
 * setters. Both parsers return null for empty input. Otherwise they return a bean even when the
 * JSON is malformed, leaving unset fields at their defaults.
 */
package com.garrilix.yundong.Utils;

import android.text.TextUtils;

import com.garrilix.yundong.Bean.ResponseInfo;
import com.garrilix.yundong.Bean.ShareInfo;

import org.json.JSONObject;

public class JsonInfoParser {

    /**
     * Invalid JSON still returns a new, empty ResponseInfo, because the exception is caught after
     * the object is created.
     */
    public static ResponseInfo parseResponseInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        ResponseInfo responseInfo = new ResponseInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // isNull is true both for a missing key and for a JSON null, so only present, non-null
            // values reach the setters.
            if (!jsonObject.isNull("code")) {
                // getInt fails on a non-numeric code such as "abc"; the catch then skips msg,
                // result and boxs, since parsing stops at this point.
                responseInfo.setStatus(jsonObject.getInt("code"));
            }

            if (!jsonObject.isNull("msg")) {
                responseInfo.setMessage(jsonObject.getString("msg"));
            }

            if (!jsonObject.isNull("result")) {
                responseInfo.setResult(jsonObject.getString("result"));
            }

            if (!jsonObject.isNull("boxs")) {
                // getString turns a nested object or array into its JSON text, so "boxs" and
                // "result" may arrive as raw JSON strings.
                responseInfo.setTemp(jsonObject.getString("boxs"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseInfo;
    }

    public static ShareInfo parseShareInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // Inputs shorter than 4 characters return null, so "{}" gives null here while
        // parseResponseInfo would return an empty bean for it.
        if (jsonString.length() < 4) {
            return null;
        }

        ShareInfo shareInfo = new ShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.isNull("content")) {
                shareInfo.setShareContent(jsonObject.getString("content"));
            }

            if (!jsonObject.isNull("title")) {
                shareInfo.setShareTitle(jsonObject.getString("title"));
            }

            if (!jsonObject.isNull("link")) {
                shareInfo.setShareUrl(jsonObject.getString("link"));
            }

            if (!jsonObject.isNull("TotleSy")) {
                shareInfo.setTotleSy(jsonObject.getString("TotleSy"));
            }

            if (!jsonObject.isNull("friendNum")) {
                shareInfo.setFriendNum(jsonObject.getString("friendNum"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareInfo;
    }
}
