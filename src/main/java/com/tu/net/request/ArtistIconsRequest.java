/*
 * Asks the "videos"/"artistIconsBatch" endpoint for artist icons, given lists of ids and titles.
 * Callers set the lists first; request then builds the shared envelope, encrypts it into the form
 * field "data" and posts it asynchronously. The parsed response is routed to onEmpty, onSuccess or
 * onFailure of the listener.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.ArtistIconsResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取 artist icons
 */
public class ArtistIconsRequest extends BaseRequest {

    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    @Override
    public void buildCommonParams() {
        try {
            requestJson.put("domain", "videos");
            requestJson.put("method", "artistIconsBatch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Super adds the common fields and nests dataJson, holding ids and titles, under "params".
        super.buildCommonParams();
    }

    /**
     * Copies each id in order into a JSON array under "ids". A null list throws
     * NullPointerException, which the JSONException catch does not handle.
     */
    public void setIds(List<String> ids) {

        try {
            JSONArray jsonArray = new JSONArray();
            for (String string : ids) {
                jsonArray.put(string);
            }
            dataJson.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as setIds, but the array is stored under the key "tiltes".
     */
    public void setTitles(List<String> titles) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (String string : titles) {
                jsonArray.put(string);
            }
            dataJson.put("tiltes", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void request(ResultListener listener) {
        buildCommonParams();
        Logger.verbose(requestJson.toString());
        // Serialization happens here, so any setter called after request has no effect on this
        // call.
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        postBuilder.build().execute(new JsonCallback<ArtistIconsResponse>(ArtistIconsResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.debug(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(ArtistIconsResponse response, int id) {
                // Code 200 with missing data, a missing item list or zero items gives onEmpty
                // rather than onSuccess; other codes give "no rlt", and a null parse gives "no
                // response".
                if (response != null) {
                    Logger.verbose(response.toString());
                    if (response.getCode() == 200) {
                        if (response.getData() == null || response.getData().getItems() == null || response.getData().getItems().size() <= 0) {
                            listener.onEmpty();
                        }else{
                            listener.onSuccess(response.getData());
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

}
