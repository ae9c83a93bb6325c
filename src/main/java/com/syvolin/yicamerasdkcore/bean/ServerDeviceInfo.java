package com.syvolin.yicamerasdkcore.bean;

import org.json.JSONObject;

/** A camera's settings kept by the cloud: time zone, language and the app's own parameters. */
public class ServerDeviceInfo {
    public String mUid;
    public String mTimeZone;
    public String mLanguage;
    public JSONObject mAppParam = new JSONObject();

    public void parse(String uid, JSONObject info) {
        mUid = uid;
        mTimeZone = info.optString("timezone", null);
        mLanguage = info.optString("language", null);
        JSONObject appParam = info.optJSONObject("app_param");
        mAppParam = appParam != null ? appParam : new JSONObject();
    }
}
