/*
 * Fetches configuration data from "config"/"get" for a target, optionally with extra nested
 * parameters, and reports the result to a ResultListener. Setters write into dataJson first;
 * request then builds the envelope, encrypts it into the form field "data" and posts it
 * asynchronously.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.CountryResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置数据
 */
public class CountryRequest extends BaseRequest {

    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    @Override
    public void buildCommonParams() {
        try {
            requestJson.put("domain", "config");
            requestJson.put("method", "get");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The domain and method are set before super, which then adds the shared fields.
        super.buildCommonParams();
    }

    /**
     * Stored in dataJson, so it must be set before request to be sent.
     */
    public void setTarget(String target) {
        try {
            dataJson.put("target", target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nests pms under "params" inside dataJson, which is itself attached under "params" in the
     * envelope, so it ends up at params.params.
     */
    public void setParams(JSONObject pms) {
        try {
            dataJson.put("params", pms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void request(ResultListener listener) {
        buildCommonParams();
        Logger.verbose(requestJson.toString());
        // The full envelope is serialized and encrypted here; later setter calls are not included.
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        postBuilder.build().execute(new JsonCallback<CountryResponse>(CountryResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.debug(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(CountryResponse response, int id) {
                if (response != null) {
                    Logger.verbose(response.toString());
                    // Only code 200 with a non-empty item list reaches onSuccess; null data, a
                    // null list or zero items give onEmpty.
                    if (response.getCode() == 200) {
                        if (response.getData() == null || response.getData().getItems() == null || response.getData().getItems().size() <= 0) {
                            listener.onEmpty();
                        } else {
                            listener.onSuccess(response.getData());
                        }
                    } else {
                        // Codes other than 200 are failures with the message "no rlt", and a null
                        // parse gives "no response".
                        listener.onFailure("no rlt");
                    }
                } else {
                    listener.onFailure("no response");
                }
            }
        });
    }
}
