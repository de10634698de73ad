/*
 * Holds the state that every request shares and fills in the common envelope. params is the form
 * map sent over HTTP, requestJson is the envelope, and dataJson holds the endpoint-specific
 * parameters. Subclasses put their domain and method into requestJson and fill dataJson through
 * setters, then call buildCommonParams. It adds app and device details, a version, a request id
 * and dataJson under "params".
 */
package com.tu.net.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tu.YTApplication;
import com.media.util.AppInfo;
import com.media.util.FeatureFlags;
import com.media.util.Prefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类(请求参数封装)
 */
public class BaseRequest {

    /**
     * Form fields sent with the POST; subclasses place the encrypted envelope here under "data".
     */
    HashMap<String, String> params = new HashMap<>();

    JSONObject requestJson = new JSONObject();
    /**
     * Attached to requestJson by reference, so setter values written before serialization appear
     * in the request.
     */
    JSONObject dataJson = new JSONObject();

    public void buildCommonParams() {
        Context context = YTApplication.getInstance().getApplicationContext();
        JSONObject appJsonObject = new JSONObject();
        try {
            appJsonObject.put("appkey", AppInfo.getAppKey(context));
            appJsonObject.put("bundle", context.getPackageName());
            appJsonObject.put("bvs", AppInfo.getVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject deviceJsonObject = new JSONObject();
        try {
            deviceJsonObject.put("platform", "Android");
            deviceJsonObject.put("osv", Build.VERSION.RELEASE);
            // Uses the stored aid, or falls back to the uuid when the aid is empty.
            deviceJsonObject.put("adid", TextUtils.isEmpty(Prefs.getAid())?Prefs.getUuid():Prefs.getAid());
            deviceJsonObject.put("imei", Prefs.getImei());
            // Sends an empty string when there is no user or the user id is empty.
            deviceJsonObject.put("fbid", Prefs.getUser()==null?"":TextUtils.isEmpty(Prefs.getUser().getUserId())?"":Prefs.getUser().getUserId());
            deviceJsonObject.put("imsi", Prefs.getImsi());
            deviceJsonObject.put("mac", "");
            deviceJsonObject.put("country", Prefs.getCountry());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            requestJson.put("vs", "1.3.2");
            // The userGroup key is included only when the flag holds a non-empty value.
            if(!TextUtils.isEmpty(FeatureFlags.userGroup)) {
                requestJson.put("userGroup", FeatureFlags.userGroup);
            }
            requestJson.put("format", "json");
            requestJson.put("app", appJsonObject);
            // A new request id is generated on each call; calling again on the same instance
            // overwrites the keys already set.
            requestJson.put("reqid", AppInfo.newRequestId());
            requestJson.put("device", deviceJsonObject);
            requestJson.put("params", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
