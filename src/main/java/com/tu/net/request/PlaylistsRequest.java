/*
 * Asks the data endpoint for a playlists listing through an encrypted form POST and hands the
 * parsed result to a ResultListener. Callers first put optional fields such as id and kind into
 * the inherited dataJson, then call loadVideos. loadVideos fills requestJson through
 * buildCommonParams, encrypts its text into the single "data" form field and posts it.
 * JsonCallback parses the reply as a VideosResponse and routes it to success, empty or failure.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.VideosResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

public class PlaylistsRequest extends BaseRequest {
    PostFormBuilder postBuilder;


    public PlaylistsRequest() {
        // The builder is made once per instance, so every loadVideos call on the same object
        // reuses this URL and sets the params map again.
        postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");
    }

    @Override
    public void buildCommonParams() {
        try {
            requestJson.put("domain", "playlists");
            // "method" defaults to "listall" only when nothing has put one yet, so a method
            // already in requestJson is kept.
            if(!requestJson.has("method"))
            requestJson.put("method", "listall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }

    public void loadVideos(ResultListener listener) {
        buildCommonParams();
        Logger.debug(requestJson.toString());
        String rs = AesEncryptor.getInstance().encrypt(requestJson.toString());
        params.put("data", rs);
        postBuilder.params(params);
        postBuilder.build().execute(new JsonCallback(VideosResponse.class) {

            // Only code 200 with non-null data reaches onSuccess. Code 200 with null data goes to
            // onEmpty, any other code to onFailure("no rlt"), and a null parsed object to
            // onFailure("no response").
            public void onSuccess(VideosResponse response, int id) {
                if (response != null) {
                    Logger.debug(response.toString());
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            listener.onSuccess(response.getData());
                        } else {
                            listener.onEmpty();
                        }

                    } else
                        listener.onFailure("no rlt");
                } else {
                    listener.onFailure("no response");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(Object response, int id) {
                // The parsed object is cast and forwarded, so the body JsonCallback produced must
                // be a VideosResponse or the cast throws.
                onSuccess((VideosResponse) response, id);
            }
        });
    }


    public void setId(String id) {
        try {
            // Each setter puts one key into dataJson, so calling it again replaces the earlier
            // value.
            dataJson.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setKind(String kind) {
        try {
            dataJson.put("kind", kind);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
