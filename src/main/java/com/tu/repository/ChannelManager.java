/*
 * Process-wide singleton that loads channel blocks from the server and fills each block with its
 * playlists. requestChannelBlocks replaces the shared block list, starts a playlist request for
 * each block, and hands the list to its callback without waiting for those requests.
 * requestPlaylists marks a block as loading and adds new playlists to it. It also updates matching
 * playlists already stored in the database and posts a PlaylistChangedEvent for each one it
 * updates. getChannelBlocks exposes the same list object that requestChannelBlocks clears and
 * refills.
 */
package com.tu.repository;

import android.support.v7.widget.RecyclerView;

import com.tu.bean.ChannelBlock;
import com.tu.event.PlaylistChangedEvent;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.net.callback.ResultListener;
import com.tu.net.model.Genera;
import com.tu.net.model.PlayLists;
import com.tu.net.request.GeneraRequest;
import com.tu.net.request.PlaylistsRequest;
import com.tu.net.result.GeneraResult;
import com.tu.net.result.PlayListResult;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelManager {
    /**
     * Shared list that getChannelBlocks returns as is and that is passed to callbacks; it is
     * cleared at the start of each successful block response.
     */
    private List<ChannelBlock> channelBlocks = new ArrayList<>();
    private static ChannelManager instance;
    private RecyclerView.Adapter adapter;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    private void loadBlockPlaylists(final ChannelBlock block) {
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
    private void updateSubPlaylist(YouTubePlaylist playlistItem) {
        // Only playlists already stored are updated. Each update posts one PlaylistChangedEvent.
        SubPlaylist dbPlaylistItem = SubPlayListOperator.getInstance().loadById(playlistItem.getId());
        if (dbPlaylistItem != null) {
            // Title, thumbnail, video count and source are copied; the other stored fields keep
            // their values.
            dbPlaylistItem.setTitle(playlistItem.getTitle());
            dbPlaylistItem.setThumbnailURL(playlistItem.getThumbnailURL());
            dbPlaylistItem.setNumberOfVideos(playlistItem.getNumberOfVideos());
            dbPlaylistItem.setSource(playlistItem.getSource());
            SubPlayListOperator.getInstance().update(dbPlaylistItem);
            // update ui
            EventBus.getDefault().post(new PlaylistChangedEvent());
        }
    }
    /**
     * expanded is true while the request is in flight and is reset on every outcome. The request
     * id comes from channelName and the kind from channelUrl, which requestChannelBlocks filled
     * from the item's id and kind.
     */
    public void requestPlaylists(final ChannelBlock block, final ListCallback<YouTubePlaylist> callback) {
        PlaylistsRequest playlistRequest = new PlaylistsRequest();
        playlistRequest.setId(block.channelName);
        playlistRequest.setKind(block.channelUrl);
        block.expanded = true;
        playlistRequest.loadVideos(new ResultListener<PlayListResult>() {
            @Override
            public void onSuccess(PlayListResult playListResult) {
                block.expanded = false;
                // Items with a null id are skipped. Calling onEmpty here runs this listener's own
                // onEmpty, so a response with no usable items ends in callback.onNoData.
                if (playListResult != null && playListResult.getItems() != null && playListResult.getItems().size() > 0) {
                    Logger.log("PlaylistRequest:onSuccess  result=" + playListResult);
                    for (PlayLists item : playListResult.getItems()) {
                        Logger.log("PlaylistRequest:onSuccess  item=" + item);
                        if (item != null && item.getId() != null) {
                            String thumbnailUrl = "";
                            if (item.getThumbnails()!= null && item.getThumbnails().getDefaultThumbnail() != null) {
                                thumbnailUrl = item.getThumbnails().getDefaultThumbnail();
                            }
                            YouTubePlaylist playlistItem = new YouTubePlaylist(item.getTitle(), thumbnailUrl, item.getId(), item.getVideoNum(), item.getSource());
                            playlistItem.setKind(item.getKind());
                            playlistItem.setDesc(item.getDesc());
                            playlistItem.setSource(item.getSource());
                            // Runs for every item, new or not, so each response refreshes the
                            // stored copy of any playlist already in the database.
                            updateSubPlaylist(playlistItem);
                            // contains relies on YouTubePlaylist equality, and new items go to
                            // both lists. Because the lists stay on the block, a repeat request
                            // appends to what earlier requests added, and the callback gets the
                            // accumulated list.
                            if (!block.playlists.contains(playlistItem)) {
                                block.playlists.add(playlistItem);
                                block.topPlaylists.add(playlistItem);
                            }
                        }
                    }
                    if (block.playlists.size() > 0) {
                        callback.onDataLoaded(block.playlists);
                    } else {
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

    public void requestChannelBlocks(final ListCallback<ChannelBlock> callback) {
        GeneraRequest generaRequest = new GeneraRequest();
        generaRequest.setDisplay("ui2");
        generaRequest.request(new ResultListener<GeneraResult>() {
            @Override
            public void onSuccess(GeneraResult result) {
                // Cleared even when the response turns out to be empty, so getChannelBlocks then
                // returns an empty list.
                channelBlocks.clear();
                if (result != null && result.getItems()!= null && result.getItems().size() > 0) {
                    Logger.log("GeneraRequest: request" + result);
                    for (Genera genera : result.getItems()) {
                        Logger.log("GeneraRequest: genera=" + genera);
                        if (genera != null && genera.getId() != null) {
                            ChannelBlock channelBlock = new ChannelBlock();
                            // Fields are assigned across names: channelId gets the title,
                            // channelName the id and channelUrl the kind.
                            channelBlock.channelId = genera.getTitle();
                            channelBlock.channelName = genera.getId();
                            channelBlock.channelUrl = genera.getKind();
                            channelBlock.topPlaylists = new ArrayList<>();
                            channelBlock.playlists = new ArrayList<YouTubePlaylist>();
                            channelBlocks.add(channelBlock);

                            // Each block's playlist request starts here and finishes later, so the
                            // callback below receives blocks whose playlists may still be loading.
                            loadBlockPlaylists(channelBlock);
                        }
                    }

                    // Runs even if every item was skipped for a null id, in which case the list is
                    // empty.
                    callback.onDataLoaded(channelBlocks);
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                Logger.log("GeneraRequest: onNoData");
                callback.onNoData();
            }

            @Override
            public void onFailure(String msg) {
                Logger.log("GeneraRequest: onFailed=" + msg);
                callback.onNoData();
            }
        });
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public List<ChannelBlock> getChannelBlocks() {
        return channelBlocks;
    }
}
