/*
 * Gathers login account details and phone details (model, screen, location, OS, network) and turns
 * them into a JSONObject. Values are filled through setters or, for the public fields, by direct
 * assignment; both reach the same state. toJson reads the fields at the moment it is called, and
 * toString returns that JSON's text, so the output reflects whatever was set before the call.
 */
package com.garrilix.yundong.Bean;

import org.json.JSONException;
import org.json.JSONObject;

// 手机信息
public class ReqThirdPart {
    /**
     * Stored under the Java name Appver but written to JSON under the key appVer, and accessed
     * through getAppVer and setAppVer.
     */
    private String Appver;
    private String cracked; // 是否破解
    /**
     * Written to JSON under the key OpenId with a capital O, matching this field's name rather
     * than the lower-case style of the other keys.
     */
    public String OpenId;// 微信openId
    public String accessToken; // 微信token
    public String accountId;
    public String accountName;// 微信，QQ name
    public String avatar;// 头像
    public String city;// 城市
    public String email;//邮箱
    /**
     * isNew and unionid are held here, but toJson writes neither, so they never appear in the JSON
     * or toString output.
     */
    public String isNew;
    public String nickName;// 昵称
    public String passwd; //密码
    public String phoneModel;// 手机型号
    public String province;// 省份
    public String screenSize;// 手机分辨
    public String signature;// 个性签名
    public String unionid;// 微信unionId
    /**
     * latitude and longitude default to 0.0 when never set, and toJson then writes them as 0.
     */
    public double latitude;//纬度
    public double longitude;//经度
    /**
     * gender and type default to 0 and are always written, so in the output an unset value and a
     * real 0 look the same.
     */
    public int gender;// 性别
    public int type; // 登陆来源分类
    /**
     * The device fields are private and reachable only through their getters and setters, unlike
     * the public account fields above.
     */
    private String deviceId;// 设备id
    private String deviceName; // 设备名
    private String os; // 设备类型
    private String osVer; // 系统版本号
    private String mac; // mac
    private String operators; // 运营商
    /**
     * All string fields start null. With org.json, putting a null value removes the key, so unset
     * strings are simply absent from toJson's output.
     */
    public ReqThirdPart() {
    }
    public String getAccessToken() {
        return accessToken;
    }
    public String getAccountId() {
        return accountId;
    }
    public String getAccountName() {
        return accountName;
    }
    public String getAppVer() {
        return Appver;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getCity() {
        return city;
    }
    public String getCracked() {
        return cracked;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public String getEmail() {
        return email;
    }
    public int getGender() {
        return gender;
    }
    public String getIsNew() {
        return isNew;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public String getMac() {
        return mac;
    }
    public String getNickName() {
        return nickName;
    }
    public String getOpenId() {
        return OpenId;
    }
    public String getOperators() {
        return operators;
    }
    public String getOs() {
        return os;
    }
    public String getOsVer() {
        return osVer;
    }
    public String getPasswd() {
        return passwd;
    }
    public String getPhoneModel() {
        return phoneModel;
    }
    public String getProvince() {
        return province;
    }
    public String getScreenSize() {
        return screenSize;
    }
    public String getSignature() {
        return signature;
    }
    public int getType() {
        return type;
    }
    public String getUnionid() {
        return unionid;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAppVer(String appver) {
        this.Appver = appver;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCracked(String cracked) {
        this.cracked = cracked;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    /**
     * Builds a new JSONObject on each call, with up to 25 keys put in the order below.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("passwd", passwd);
            json.put("nickName", nickName);
            json.put("gender", gender);
            json.put("signature", signature);
            json.put("province", province);
            json.put("city", city);
            json.put("avatar", avatar);
            json.put("phoneModel", phoneModel);
            json.put("screenSize", screenSize);
            // put with a double throws JSONException for NaN or infinite values. If latitude is
            // such a value, every key from that point on is skipped and the partly filled object
            // is still returned.
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("OpenId", OpenId);
            json.put("accessToken", accessToken);
            json.put("accountId", accountId);
            json.put("accountName", accountName);
            json.put("type", type);
            json.put("deviceId", deviceId);
            json.put("deviceName", deviceName);
            json.put("os", os);
            json.put("osVer", osVer);
            json.put("mac", mac);
            json.put("appVer", Appver);
            json.put("operators", operators);
            json.put("cracked", cracked);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Calls toJson afresh, so two calls separated by a setter return different text.
        return toJson().toString();
    }
}
