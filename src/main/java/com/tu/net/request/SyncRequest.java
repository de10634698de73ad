/*
 * Builds and sends an encrypted sync request carrying the local playlists, playlist-video links,
 * videos, SubPlaylist and SubArtist records, and reports the server's answer to a ResultListener.
 * putUserInfo and putSyncLists fill dataJson; requestSync adds domain and method, encrypts
 * requestJson with AesEncryptor and posts it as one form field. Each list becomes a JSON array of
 * id, content and status objects encoded by EncodeUtil.
 */
package com.tu.net.request;

import android.text.TextUtils;

import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.SyncVersionResponse;
import com.tu.net.sync.SyncContentPV;
import com.tu.net.sync.SyncSubArtist;
import com.tu.net.sync.SyncSubPlaylist;
import com.tu.net.sync.SyncVideo;
import com.tu.net.sync.SyncYoutubePlaylist;
import com.media.util.EncodeUtil;
import com.media.util.Logger;
import com.media.util.Prefs;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequest extends BaseRequest {
    PostFormBuilder postBuilder;

    public SyncRequest() {
        this.postBuilder = OkHttpUtils.post().url("http://api.example:8101/sync");
    }

    @Override
    public void buildCommonParams() {
        try {
            this.requestJson.put("domain", "sync");
            this.requestJson.put("method", "syncData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }

    public void requestSync(final ResultListener listener) {
        buildCommonParams();
        Logger.debug(this.requestJson.toString());
        // The full JSON text is encrypted into one string and sent as the form field named data;
        // the plaintext is logged just above.
        String data = AesEncryptor.getInstance().encrypt(this.requestJson.toString());
        Logger.debug("data = " + data);
        this.params.put("data", data);
        this.postBuilder.params(this.params);
        this.postBuilder.build().execute(new JsonCallback(SyncVersionResponse.class) {
            public void handleResponse(SyncVersionResponse rlt, int id) {
                // A null response gives onFailure("no response"), a code other than 200 gives
                // onFailure, and a 200 with null data or a null or empty server version gives
                // onEmpty. Only a 200 with a non-empty server version reaches onSuccess; e.g. code
                // 200 with serverVersion "" calls onEmpty.
                if (rlt != null) {
                    Logger.debug(rlt.toString());
                    if (rlt.getCode() != 200) {
                        listener.onFailure("no rlt");
                    } else if (rlt.getData() == null || TextUtils.isEmpty(rlt.getData().getServerVersion())) {
                        listener.onEmpty();
                    } else {
                        listener.onSuccess(rlt.getData());
                    }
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
                handleResponse((SyncVersionResponse) response, id);
            }
        });
    }

    /**
     * Stores uid, name and email as a nested object under the uinfo key of dataJson, replacing any
     * earlier uinfo; with Android's JSONObject a null argument leaves that key out instead of
     * storing null.
     */
    public void putUserInfo(String uid, String name, String email) {
        try {
            JSONObject uInfo = new JSONObject();
            uInfo.put("uid", uid);
            uInfo.put("name", name);
            uInfo.put("email", email);
            this.dataJson.put("uinfo", uInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six lists must be non-null because each is iterated directly; empty lists yield empty
     * arrays. Each array is encoded and stored under its own key, along with the stored sync
     * version.
     */
    public void putSyncLists(List<YouTubePlaylist> playlist, List<PlaylistVideo> playlistVideo, List<YouTubeVideo> video, List<YouTubeVideo> videoNotInPlaylist, List<SubPlaylist> subPlaylist, List<SubArtist> subArtist) {
        JSONArray playlistArray = new JSONArray();
        for (YouTubePlaylist playlist2 : playlist) {
            SyncYoutubePlaylist plItem = new SyncYoutubePlaylist();

            plItem.convertYTPToSyncPl(playlist2);
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", plItem.getId());
                jsonObj.put("content", plItem.toJsonObject());
                // Status is "d" only when syncState is exactly DELETE; null or any other value
                // gives "a". The same rule is applied to playlist videos, SubPlaylist and
                // SubArtist entries.
                jsonObj.put("status", (playlist2.getSyncState() == null || !playlist2.getSyncState().equals("DELETE")) ? "a" : "d");
                playlistArray.put(jsonObj);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        JSONArray playlistVideoArray = new JSONArray();
        for (PlaylistVideo playlistVideo2 : playlistVideo) {
            // getOrderIndex is unboxed, so every PlaylistVideo must carry a non-null order index;
            // each entry becomes a SyncContentPV of playlist id, video id, update time, status and
            // order.
            playlistVideoArray.put(new SyncContentPV(playlistVideo2.getPlayListId(), playlistVideo2.getVideoId(), playlistVideo2.getUpdateTime(), (playlistVideo2.getSyncState() == null || !playlistVideo2.getSyncState().equals("DELETE")) ? "a" : "d", playlistVideo2.getOrderIndex().intValue()).toJsonObject());
        }
        // Merges both video lists by id: a video present in both ends up as the videoNotInPlaylist
        // instance because it is put second. HashMap iteration has no fixed order, so videoArray
        // does not follow the input order.
        Map<String, YouTubeVideo> allVideoId = new HashMap();
        for (YouTubeVideo youTubeVideo : video) {
            allVideoId.put(youTubeVideo.getId(), youTubeVideo);
        }
        for (YouTubeVideo youTubeVideo2 : videoNotInPlaylist) {
            allVideoId.put(youTubeVideo2.getId(), youTubeVideo2);
        }
        JSONArray videoArray = new JSONArray();
        for (Map.Entry<String, YouTubeVideo> entry : allVideoId.entrySet()) {
            YouTubeVideo youtubeVideo = (YouTubeVideo) entry.getValue();
            SyncVideo v = new SyncVideo();
            v.convertSyncVideo(youtubeVideo);
            try {
                JSONObject jsonObj2 = new JSONObject();
                jsonObj2.put("id", youtubeVideo.getId());
                jsonObj2.put("content", v.toJsonObject());
                // Videos use a different status code: "f" when marked favourite, otherwise "u",
                // with no delete state.
                jsonObj2.put("status", youtubeVideo.isFavorite() ? "f" : "u");
                videoArray.put(jsonObj2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray subPlaylistArray = new JSONArray();
        for (SubPlaylist subPlaylist2 : subPlaylist) {
            SyncSubPlaylist subPlaylistItem = new SyncSubPlaylist();
            subPlaylistItem.convertSPLPToSyncSPl(subPlaylist2);
            try {
                JSONObject jsonObj3 = new JSONObject();
                jsonObj3.put("id", subPlaylistItem.getId());
                jsonObj3.put("content", subPlaylistItem.toJsonObject());
                jsonObj3.put("status", (subPlaylist2.getSyncState() == null || !subPlaylist2.getSyncState().equals("DELETE")) ? "a" : "d");
                subPlaylistArray.put(jsonObj3);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
        JSONArray subArtistArray = new JSONArray();
        for (SubArtist subArtist2 : subArtist) {
            SyncSubArtist sArtist = new SyncSubArtist();
            sArtist.convertSubArtistToSyncS(subArtist2);
            try {
                JSONObject jsonObj4 = new JSONObject();
                jsonObj4.put("id", sArtist.getId());
                jsonObj4.put("content", sArtist.toJsonObject());
                jsonObj4.put("status", (subArtist2.getSyncState() == null || !subArtist2.getSyncState().equals("DELETE")) ? "a" : "d");
                subArtistArray.put(jsonObj4);
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        }
        try {
            Logger.debug("playlist " + playlistArray.toString());
            Logger.debug("playlistVideo " + playlistVideoArray.toString());
            Logger.debug("video " + videoArray.toString());
            Logger.debug("subPlaylist " + subPlaylistArray.toString());
            Logger.debug("subArtist " + subArtistArray.toString());
            // Keys are written in this order, so an exception partway leaves earlier keys stored
            // and later ones, including clientVersion, missing.
            this.dataJson.put("playlist", EncodeUtil.encode(playlistArray.toString()));
            this.dataJson.put("playlistVideo", EncodeUtil.encode(playlistVideoArray.toString()));
            this.dataJson.put("video", EncodeUtil.encode(videoArray.toString()));
            this.dataJson.put("subPlaylist", EncodeUtil.encode(subPlaylistArray.toString()));
            this.dataJson.put("subArtist", EncodeUtil.encode(subArtistArray.toString()));
            // Sends the last stored sync version as a string, or "-1" when none has been saved.
            this.dataJson.put("clientVersion", Prefs.getString2("SYNC_VERSION", "-1"));
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }
}
