/*
 * Fetches one range of playlist items synchronously and saves their artist data locally. The
 * request is encrypted and posted; the reply is decrypted and parsed with Gson. For each item's
 * artist icons it inserts an ArtistGenial record and a VideoArtist link through the greendao
 * operators. It returns the items, or an empty list on any failure, and blocks the thread, so it
 * must run off the main thread.
 */
package com.tu.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tu.greendao.entity.ArtistGenial;
import com.tu.greendao.entity.VideoArtist;
import com.tu.greendao.operator.ArtistGenialOperator;
import com.tu.greendao.operator.VideoArtistOperator;
import com.tu.net.model.ArtistIcon;
import com.tu.net.model.PlayListItem;
import com.tu.net.response.PlaylistItemsResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesDecryptor;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 获取播放列表条目
 */
public class PlaylistItemsRequest extends BaseRequest {

    PostFormBuilder postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");

    @Override
    public void buildCommonParams() {

        try {
            requestJson.put("domain", "playlistItems");
            requestJson.put("method", "list");
            // The filter is forced to "artistIcons,playable" on every build, overwriting any
            // earlier setFilter call.
            setFilter("artistIcons,playable");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }

    /**
     * Sent as "end" alongside "start", together with the playlist id from setId.
     */
    public void setEnd(int end) {

        try {
            dataJson.put("end", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFilter(String filter) {
        try {
            dataJson.put("nf", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStart(int start) {
        try {
            dataJson.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier id, because put overwrites the key.
     */
    public void setId(String id) {

        try {
            dataJson.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<PlayListItem> fetchItems() {

        buildCommonParams();
        Logger.verbose(requestJson.toString());
        // Serialized and encrypted here, after setId, setStart and setEnd have filled dataJson.
        String data = AesEncryptor.getInstance().encrypt(requestJson.toString());

        params.put("data", data);
        postBuilder.params(params);

        try {

            // 同步执行请求
            String response = postBuilder.build().execute().body().string();
            // The reply is decrypted before parsing, because the body arrives encrypted.
            response = AesDecryptor.getInstance().decrypt(response);
            Logger.verbose(response);

            Gson gson = new Gson();
            // Gson returns null for an empty reply, which the next check turns into an empty list.
            PlaylistItemsResponse result = gson.fromJson(response, PlaylistItemsResponse.class);

            if (result != null) {
                Logger.verbose(result.toString());
                // A code other than 200 or null data skips the artist inserts and falls through to
                // the empty list.
                if (result.getCode() == 200 && result.getData() != null) {
                    List<PlayListItem> items = result.getData().getItems();
                    for (PlayListItem item : items) {
                        List<ArtistIcon> artistIcons = item.getArtistIcons();
                        if (artistIcons != null) {
                            for (ArtistIcon icon : artistIcons) {

                                // Stays empty when the icon has no thumbnails or no default
                                // thumbnail.
                                String imgUrl = "";
                                if (icon.getThumbnails() != null && !TextUtils.isEmpty(icon.getThumbnails().getDefaultThumbnail())) {
                                    imgUrl = icon.getThumbnails().getDefaultThumbnail();
                                }
                                // For each icon of each item, one artist record is inserted, then
                                // one link pairing the item's video id with that artist id.
                                ArtistGenialOperator.getInstance().insert(new ArtistGenial(icon.getId(), icon.getName(), imgUrl));
                                VideoArtistOperator.getInstance().insert(new VideoArtist(item.getVideoId(), icon.getId()));
                            }
                        }
                    }

                    return items;
                }
            }
        } catch (IOException e) {
            // A failed request or read is only logged, so the caller cannot tell it apart from an
            // empty result.
            Logger.verbose(e.getMessage());
        }

        // Each failure path returns a new empty list, never null.
        return new ArrayList<>();

    }

}
