/*
 * Fetches all genre data from "genera"/"listall", optionally with a display value, and reports the
 * result to a ResultListener. The envelope is built, encrypted into the form field "data" and
 * posted asynchronously.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.GeneraResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 获取风格数据
 */
public class GeneraRequest extends BaseRequest {

    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    @Override
    public void buildCommonParams() {

        try {
            requestJson.put("domain", "genera");
            requestJson.put("method", "listall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Super adds the shared fields and nests dataJson, with any display value, under "params".
        super.buildCommonParams();
    }

    public void request(ResultListener listener) {
        buildCommonParams();
        Logger.verbose(requestJson.toString());
        // Serialized and encrypted at this point, so setDisplay must be called earlier.
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        postBuilder.build().execute(new JsonCallback<GeneraResponse>(GeneraResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.debug(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(GeneraResponse response, int id) {
                if (response != null) {
                    Logger.verbose(response.toString());
                    if (response.getCode() == 200) {
                        // Only null data counts as empty here; unlike the item-list requests, the
                        // item count is not checked, so data with no items still reaches
                        // onSuccess.
                        if (response.getData() == null) {
                            listener.onEmpty();
                        } else {
                            listener.onSuccess(response.getData());
                        }
                    } else {
                        // Codes other than 200 are reported as "no rlt", and a null parse as "no
                        // response".
                        listener.onFailure("no rlt");
                    }
                } else {
                    listener.onFailure("no response");
                }
            }
        });
    }

    public void setDisplay(String display) {
        try {
            dataJson.put("display", display);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
