/*
 * Process-wide singleton that loads radio blocks from the server and fills each block with its
 * playlists. requestRadioBlocks replaces the shared block list, starts a playlist request for each
 * block, and returns the list to its callback at once. Each playlist request then notifies the
 * adapter set through setAdapter, if one is set. It keeps one playlist list per block and does not
 * touch stored playlists.
 */
package com.tu.repository;

import android.support.v7.widget.RecyclerView;

import com.tu.bean.RadioBlock;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.net.callback.ResultListener;
import com.tu.net.model.Genera;
import com.tu.net.model.PlayLists;
import com.tu.net.request.PlaylistsRequest;
import com.tu.net.request.RadiosRequest;
import com.tu.net.result.PlayListResult;
import com.tu.net.result.RadioResult;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RadioManager {
    /**
     * Shared list handed to callbacks and returned by getRadioBlocks; it is cleared at the start
     * of each successful response.
     */
    private List<RadioBlock> radioBlocks = new ArrayList<>();
    private static RadioManager instance;
    /**
     * Set through setAdapter; loadBlockPlaylists refreshes it after each block's request ends,
     * whatever the outcome.
     */
    private RecyclerView.Adapter adapter;

    private RadioManager() {
    }

    public static RadioManager getInstance() {
        if (instance == null) {
            synchronized (RadioManager.class) {
                if (instance == null) {
                    instance = new RadioManager();
                }
            }
        }
        return instance;
    }

    private void loadBlockPlaylists(final RadioBlock block) {
        requestPlaylists(block, new ListCallback<YouTubePlaylist>() {

            @Override
            public void onNoData() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataLoaded(List<YouTubePlaylist> data) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The reference is held until replaced, and passing null stops the refreshes.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
    }

    /**
     * expanded is true while the request runs and false after any outcome. The id and kind sent
     * are the block's radioName and radioUrl, filled from the item's id and kind.
     */
    public void requestPlaylists(final RadioBlock block, final ListCallback<YouTubePlaylist> callback) {
        PlaylistsRequest playlistRequest = new PlaylistsRequest();
        playlistRequest.setId(block.radioName);
        playlistRequest.setKind(block.radioUrl);
        block.expanded = true;

        playlistRequest.loadVideos(new ResultListener<PlayListResult>() {
            @Override
            public void onSuccess(PlayListResult result) {
                block.expanded = false;
                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    Logger.log("PlaylistRequest:onSuccess  result=" + result);
                    for (PlayLists item : result.getItems()) {
                        Logger.log("PlaylistRequest:onSuccess  item=" + item);
                        if (item != null && item.getId() != null) {
                            String thumbnailUrl = "";
                            if (item.getThumbnails()!= null && item.getThumbnails().getDefaultThumbnail() != null) {
                                thumbnailUrl = item.getThumbnails().getDefaultThumbnail();
                            }
                            YouTubePlaylist playlistItem = new YouTubePlaylist(item.getTitle(), thumbnailUrl, item.getId(), item.getVideoNum(), item.getSource());
                            playlistItem.setKind(item.getKind());
                            playlistItem.setDesc(item.getDesc());
                            // New items are appended only if not already present by
                            // YouTubePlaylist equality; the list stays on the block, so repeat
                            // requests accumulate.
                            if (!block.playlists.contains(playlistItem)) {
                                block.playlists.add(playlistItem);
                            }
                        }
                    }
                    if (block.playlists.size() > 0) {
                        callback.onDataLoaded(block.playlists);
                    } else {
                        // Reached when every item had a null id and the block was still empty;
                        // this runs the listener's own onEmpty and so ends in callback.onNoData.
                        onEmpty();
                    }
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                Logger.log("PlaylistRequest: onNoData");
                block.expanded = false;
                callback.onNoData();
            }

            @Override
            public void onFailure(String msg) {
                Logger.log("PlaylistRequest: onFailed=" + msg);
                block.expanded = false;
                callback.onNoData();
            }
        });
    }

    public void requestRadioBlocks(final ListCallback<RadioBlock> callback) {
        RadiosRequest generaRequest = new RadiosRequest();
        generaRequest.setDisplay("ui2");
        generaRequest.loadRadios(new ResultListener<RadioResult>() {
            @Override
            public void onSuccess(RadioResult result) {
                // Cleared before the emptiness check, so an empty or item-less response also
                // empties getRadioBlocks.
                radioBlocks.clear();
                if (result != null && result.getItems()!= null && result.getItems().size() > 0) {
                    Logger.log("RadioRequest: request" + result);
                    for (Genera genera : result.getItems()) {
                        Logger.log("RadioRequest: genera=" + genera);
                        if (genera != null && genera.getId() != null) {
                            RadioBlock radioBlock = new RadioBlock();
                            // radioId takes the title, radioName the id and radioUrl the kind.
                            radioBlock.radioId = genera.getTitle();
                            radioBlock.radioName = genera.getId();
                            radioBlock.radioUrl = genera.getKind();
                            radioBlock.playlists = new ArrayList<YouTubePlaylist>();
                            radioBlocks.add(radioBlock);

                            // Playlist loading for the block starts here and completes later; the
                            // callback below does not wait for it.
                            loadBlockPlaylists(radioBlock);
                        }
                    }

                    // Called even when every item was skipped, with an empty list.
                    callback.onDataLoaded(radioBlocks);
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                Logger.log("RadioRequest: onNoData");
                callback.onNoData();
            }

            @Override
            public void onFailure(String msg) {
                Logger.log("RadioRequest: onFailed=" + msg);
                callback.onNoData();
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RadioBlock> getRadioBlocks() {
        return radioBlocks;
    }
}
