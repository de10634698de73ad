/*
 * Reports log records to "logs"/"record". The static builders make small payload objects, and
 * setKey and setLog place a key and a payload in dataJson. execute hands the send to a worker
 * handler; execute2 posts synchronously and only writes the reply to the log. Nothing is reported
 * back to the caller.
 */
package com.tu.net.request;

import com.media.util.Logger;
import com.media.util.MainHandler;
import com.tu.util.crypto.AesDecryptor;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报
 */
public class LogRequest extends BaseRequest {

    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    /**
     * Returns a new object each time; on a JSONException it returns whatever fields were added
     * before the failure.
     */
    public static JSONObject buildVideoMessage(String videoId, String msg) {
        JSONObject videoMess = new JSONObject();
        try {
            videoMess.put("videoId", videoId);
            videoMess.put("mesg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoMess;
    }

    /**
     * Puts the video ids, in list order, into an array stored under "videoId".
     */
    public static JSONObject buildPlaylistVideos(String playId, List<String> videoIds) {
        JSONObject videoMess = new JSONObject();
        try {
            videoMess.put("playlistId", playId);
            JSONArray jsonArray = new JSONArray();
            for (String vId : videoIds) {
                jsonArray.put(vId);
            }
            videoMess.put("videoId", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoMess;
    }

    public static JSONObject buildAkeyMessage(String akey, String msg) {
        JSONObject akeyMess = new JSONObject();
        try {
            akeyMess.put("akey", akey);
            akeyMess.put("mesg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return akeyMess;
    }

    @Override
    public void buildCommonParams() {

        try {
            requestJson.put("domain", "logs");
            requestJson.put("method", "record");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Super adds the shared fields and attaches dataJson, holding key and log, under "params".
        super.buildCommonParams();
    }

    public void setKey(String key) {

        try {
            dataJson.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier log object, because put overwrites the key.
     */
    public void setLog(JSONObject log) {
        try {
            dataJson.put("log", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the log from the worker thread, for callers on the main thread.
     */
    public void execute() {
        // The synchronous send in execute2 runs on the worker handler's thread, not the caller's.
        MainHandler.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                execute2();
            }
        });
    }

    /**
     * Blocks the calling thread until the reply arrives, so it must not be called directly from
     * the main thread.
     */
    public void execute2() {

        buildCommonParams();
        Logger.verbose(requestJson.toString());
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        try {

            // 同步执行请求
            String response = postBuilder.build().execute().body().string();
            // Only IOException is caught, and the reply is written to the log without being
            // parsed.
            Logger.debug("Response: " + response);
            // The decrypted reply is written to the log and not returned.
            Logger.verbose(AesDecryptor.getInstance().decrypt(response));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
