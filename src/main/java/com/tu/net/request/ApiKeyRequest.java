/*
 * Sends an encrypted "akeys"/"query" request that carries the device uuid as adid, plus an
 * optional group, and reports the result through a ResultListener. The request JSON is built,
 * encrypted into a single form field "data" and posted asynchronously. setGroup must be called
 * before request, because request serializes the JSON immediately.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.ApiKeyResponse;
import com.media.util.Logger;
import com.media.util.Prefs;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

public class ApiKeyRequest extends BaseRequest {

    /**
     * Each instance holds its own builder, created when the instance is constructed.
     */
    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    @Override
    public void buildCommonParams() {

        try {
            requestJson.put("domain", "akeys");
            requestJson.put("method", "query");
            dataJson.put("adid", Prefs.getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The domain, method and adid are filled first; super then adds the shared fields and
        // attaches dataJson under "params".
        super.buildCommonParams();
    }

    public void request(ResultListener listener) {

        buildCommonParams();
        Logger.verbose(requestJson.toString());

        // The entire request JSON, shared fields included, is encrypted into one string.
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        postBuilder.build().execute(new JsonCallback<ApiKeyResponse>(ApiKeyResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Logger.debug(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(ApiKeyResponse response, int id) {
                // A null response gives "no response"; a code other than 200 gives "no rlt"; code
                // 200 with null data gives onEmpty; otherwise onSuccess.
                if (response != null) {
                    Logger.verbose(response.toString());
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            listener.onSuccess(response.getData());
                        }else{
                            listener.onEmpty();
                        }
                    } else {
                        listener.onFailure("no rlt");
                    }
                } else {
                    listener.onFailure("no response");
                }
            }
        });
    }


    /**
     * Writes into dataJson, which is the object attached under "params", so the group appears only
     * if it is set before request.
     */
    public void setGroup(String group) {
        try {
            dataJson.put("group", group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
