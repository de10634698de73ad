/*
 * Sends a fire-and-forget "shuffle"/"reports" request to the radio endpoint. Setters write the
 * station, playlist, type and track fields into dataJson. reportRadio then builds requestJson,
 * encrypts it into the "data" form field and posts it. No listener is taken and onResponse is
 * empty, so the caller learns nothing of the outcome; only an error log or a debug log of the
 * reply body is produced.
 */
package com.tu.net.request;

import android.text.TextUtils;

import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class RadioReportRequest extends BaseRequest {
    PostFormBuilder postBuilder;


    public RadioReportRequest() {
        postBuilder = OkHttpUtils.post().url("http://api.example:8101/radio");
    }

    @Override
    public void buildCommonParams() {
        try {
            requestJson.put("domain", "shuffle");
            // Unlike the playlists request, method is always overwritten here, so any method put
            // into requestJson earlier is replaced with "reports".
            requestJson.put("method", "reports");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }


    /**
     * The station tag maps to one of three values: "youtubeX#shuffleRandom" gives "random",
     * "youtubeX#shuffleChannel" gives "channel", and any other tag gives "discovery". For example,
     * "youtubeX#shuffleGenre" is sent as "discovery".
     */
    public void setStation(String station) {
        String r;
        // TextUtils.isEmpty is true for both null and "", so neither reaches equals; both fall to
        // "discovery".
        if (!TextUtils.isEmpty(station)) {
            if (station.equals("youtubeX#shuffleRandom"))
                r = "random";
            else if (station.equals("youtubeX#shuffleChannel"))
                r = "channel";
            else
                r = "discovery";

        } else {
            r = "discovery";
        }
        try {
            dataJson.put("station", r);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void reportRadio(){
        buildCommonParams();
        Logger.debug(requestJson.toString());
        String rs = AesEncryptor.getInstance().encrypt(requestJson.toString());
        params.put("data", rs);
        postBuilder.params(params);
        postBuilder.build().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error("report radio onError :"+e.getMessage());

            }

            @Override
            public void onResponse(Object response, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws IOException {
                // The body string is read only so it can be logged. The value returned here is
                // what onResponse receives, and onResponse ignores it.
                if (response != null) {
                    if (response.body() != null) {
                        String string = response.body().string();
                        if (string != null) {
                            Logger.debug("report radio" + string);
                            return string;
                        }
                    }

                }
                return null;
            }
        });
    }


    /**
     * Each setter below puts one key into dataJson. Calling it twice keeps the later value, and a
     * field never set is simply absent from the report.
     */
    public void setPlaylistId(String playlistId) {
        try {
            dataJson.put("playlistId", playlistId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setType(String type) {
        try {
            dataJson.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setVid(String vid) {
        try {
            dataJson.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPid(String pid) {
        try {
            dataJson.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCid(String cid) {
        try {
            dataJson.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setArtists(String artists) {
        try {
            dataJson.put("artists", artists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGenre(String genre) {
        try {
            dataJson.put("genre", genre);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




}
