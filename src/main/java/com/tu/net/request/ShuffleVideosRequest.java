/*
 * Fetches shuffle videos from the radio endpoint by posting an encrypted "shuffle"/"playlists"
 * request. Setters put the playlist, station and track fields into dataJson. loadShuffleVideos
 * then builds requestJson, encrypts it into the "data" form field and posts it. The reply is
 * parsed as a RadioVideoResponse and routed to the ResultListener; a reply with no items counts as
 * empty.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.RadioVideoResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

public class ShuffleVideosRequest extends BaseRequest {
    PostFormBuilder postBuilder;


    public ShuffleVideosRequest() {
        postBuilder = OkHttpUtils.post().url("http://api.example:8101/radio");
    }

    @Override
    public void buildCommonParams() {
        try {
            requestJson.put("domain", "shuffle");
            // The method is always overwritten with "playlists", even though the target is the
            // radio endpoint and not the data endpoint.
            requestJson.put("method", "playlists");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }




    public void loadShuffleVideos(ResultListener listener) {
        buildCommonParams();
        Logger.debug(requestJson.toString());
        String rs = AesEncryptor.getInstance().encrypt(requestJson.toString());
        params.put("data", rs);
        postBuilder.params(params);
        postBuilder.build().execute(new JsonCallback(RadioVideoResponse.class) {

            public void onSuccess(RadioVideoResponse response, int id) {
                if (response != null) {
                    Logger.debug(response.toString());
                    if (response.getCode() == 200) {
                        // Success needs non-null data holding a non-null, non-empty items list.
                        // For example, a 200 reply whose items list is [] goes to onEmpty, not
                        // onSuccess.
                        if (response.getData() != null&& response.getData().getItems()!=null&&response.getData().getItems().size()>0) {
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
                // The cast holds because JsonCallback was built with RadioVideoResponse.class.
                onSuccess((RadioVideoResponse) response, id);
            }
        });
    }

    public void setPlaylistId(String playlistId){
        try {
            // Each setter puts one key into dataJson; a later call replaces the value, and unset
            // fields are absent from the request.
            dataJson.put("playlistId", playlistId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ture 为channel ,false 为 random
     * @param station
     */
    public void setStationChannel(boolean station){
        try {
            String st="";
            if(station){
                st="channel";
            } else {
                st="random";
            }
            // Only "channel" or "random" can be produced here; unlike the report request,
            // "discovery" is never sent.
            dataJson.put("station", st);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setVid(String vid){
        try {
            dataJson.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPid(String pid){
        try {
            dataJson.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCid(String cid){
        try {
            dataJson.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setArtists(String artists){
        try {
            dataJson.put("artists", artists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGenre(String genre){
        try {
            dataJson.put("genre", genre);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
