/*
 * Fetches details for a given list of playlist ids and converts them to YouTubePlaylist entities.
 * The ids are split into batches of up to 49, and one request object is reused for every batch.
 * The outer do-while repeats the whole batching pass over all ids while a response returns a new
 * next-page token, which is sent as the page token. A UserRecoverableAuthIOException is posted on
 * the EventBus as an IntentHolder wrapping its intent. Google JSON API errors are reported through
 * LogRequest, other exceptions are logged, and the playlists collected so far are returned.
 */
package com.tu.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.music.event.queue.IntentHolder;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.net.request.LogRequest;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistsByIdsRequest {
    
    // YouTube object used to make all API requests
    private YouTube youTube = YouTubeClientHolder.getClient();
    private List<String> playlistIds;
    private Context context;
    
    public PlaylistsByIdsRequest(Context context,List<String> playlistIds){
        this.playlistIds = playlistIds;
        this.context = context;
    }
    
    public Context getContext(){
        return context;
    }
    
    /**
     * With an empty id list the inner loop never runs. nextToken stays "", the do-while ends after
     * one pass, and an empty list is returned.
     */
    public List<YouTubePlaylist> requestPlaylists(){
        List<YouTubePlaylist> playlists = new ArrayList<>();
        try {
            String nextToken = "";
            do {
                // Each pass makes a fresh request object. Within a pass, setId replaces the ids
                // for each batch, while the maximum results, key and page token stay as set here.
                YouTube.Playlists.List playlistsList = youTube.playlists().list("contentDetails,snippet");
                playlistsList.setMaxResults(49L);
                playlistsList.setKey(ApiKeys.getKey(getContext()));
                playlistsList.setPageToken(nextToken);
                // Request the ids in batches of at most 49
                List<String> ids = new ArrayList<>();
                // A batch is sent when it reaches 49 ids, or at the last id of the list.
                // Example: 30 ids give one request at i=29; 98 ids give requests at i=48 and i=97.
                for(int i =0; i < playlistIds.size(); i++){
                    if(ids.size() < 49){
                        ids.add(playlistIds.get(i));
                    }
                    if(i == playlistIds.size() - 1 || ids.size() == 49){
                        playlistsList.setId(YouTubeUtils.joinIds(ids));
                        // The batch is cleared right after its ids are joined into the request, so
                        // the next batch starts empty.
                        ids.clear();
                        PlaylistListResponse playlistResponse = playlistsList.execute();
                        // A null response, or one without items, leaves the for loop. The do-while
                        // then decides what to do based on nextToken's current value.
                        if (playlistResponse == null || playlistResponse.getItems() == null) {
                            break;
                        }
                        String nextPageToken = playlistResponse.getNextPageToken();
                        // This runs for every batch, so the last batch of a pass decides whether
                        // the pass repeats. A null token, or one equal to the current one, ends
                        // the loop.
                        if (nextPageToken != null && !nextPageToken.equals(nextToken)) {
                            nextToken = playlistResponse.getNextPageToken();
                        } else {
                            nextToken = "";
                        }
                        for (Playlist playlist : playlistResponse.getItems()) {
                            Logger.debug(playlist.toString());
                            YouTubePlaylist youTubePlaylist = new YouTubePlaylist();
                            youTubePlaylist.setId(playlist.getId());
                            youTubePlaylist.setTitle(playlist.getSnippet().getTitle());
                            // Ends up with the medium thumbnail when it exists, otherwise the
                            // default one. If both are missing, the thumbnail URL stays unset.
                            Thumbnail thumbnail = null;
                            if (playlist.getSnippet().getThumbnails() != null) {
                                thumbnail = playlist.getSnippet().getThumbnails().getDefault();
                                if (playlist.getSnippet().getThumbnails().getMedium() != null) {
                                    thumbnail = playlist.getSnippet().getThumbnails().getMedium();
                                } else if (playlist.getSnippet().getThumbnails().getDefault() != null) {
                                    thumbnail = playlist.getSnippet().getThumbnails().getDefault();
                                }else if (playlist.getSnippet().getThumbnails().getMedium() != null) {
                                    thumbnail = playlist.getSnippet().getThumbnails().getMedium();
                                }
                                if (thumbnail != null) {
                                    youTubePlaylist.setThumbnailURL(thumbnail.getUrl());
                                }
                            }
                            youTubePlaylist.setNumberOfVideos(playlist.getContentDetails().getItemCount());
                            playlists.add(youTubePlaylist);
                        }
                    }
                }
            }while(!TextUtils.isEmpty(nextToken));
            Logger.debug(playlists.toString());
        }catch (GoogleJsonResponseException e) {
            // Reported under the key "akey_exhuast" with the key in use and the error body.
            Logger.debug("google json "+ e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getKey(getContext()),e.getContent()));
            logRequest.execute2();
        }catch (UserRecoverableAuthIOException e){
            // Subscribers receive the intent carried by the exception; no playlists are added
            // after this point.
            EventBus.getDefault().post(new IntentHolder(e.getIntent()));
        }catch (Exception e) {
            Logger.error(e.getMessage(),e);
        }
        return playlists;
    }
}
