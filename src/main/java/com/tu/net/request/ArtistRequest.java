/*
 * Requests the "artists"/"list" endpoint, optionally for one id, and reports the result to a
 * ResultListener. buildCommonParams adds the domain and method and then the shared envelope;
 * request encrypts the whole JSON into the form field "data" and posts it asynchronously. setId
 * must come before request.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.ArtistResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 获取 artists 列表
 */
public class ArtistRequest extends BaseRequest {

    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    @Override
    public void buildCommonParams() {

        try {
            requestJson.put("domain", "artists");
            requestJson.put("method", "list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Super nests dataJson, including any id from setId, under "params".
        super.buildCommonParams();
    }

    public void request(ResultListener listener) {
        buildCommonParams();
        Logger.verbose(requestJson.toString());
        // The request is serialized and encrypted here, after all parameters are in place.
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        postBuilder.build().execute(new JsonCallback<ArtistResponse>(ArtistResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.debug(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(ArtistResponse response, int id) {
                if (response != null) {
                    Logger.verbose(response.toString());
                    // With code 200, null data, a null item list or an empty item list all count
                    // as empty; only a non-empty list reaches onSuccess.
                    if (response.getCode() == 200) {
                        if (response.getData() == null || response.getData().getItems() == null || response.getData().getItems().size() <= 0) {
                            listener.onEmpty();
                        }else{
                            listener.onSuccess(response.getData());
                        }
                    } else {
                        // Any code other than 200 is reported as a failure with the fixed message
                        // "no rlt".
                        listener.onFailure("no rlt");
                    }
                } else {
                    listener.onFailure("no response");
                }
            }
        });
    }

    /**
     * Replaces any earlier id, because put overwrites an existing key.
     */
    public void setId(String id) {
        try {
            dataJson.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
