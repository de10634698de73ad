/*
 * Searches YouTube for playlists that match a query and hands them to a loader client. A search of
 * type playlist builds YouTubePlaylist entities. Then one playlists.list call on their ids fills
 * in each item count. loadInBackground runs this on a worker thread, and a result is delivered
 * only while the loader is not reset. Google JSON API errors are reported through LogRequest with
 * the active key. Other exceptions are only logged. Either way, the playlists built so far are
 * returned.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.net.request.LogRequest;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSearchLoader extends AsyncTaskLoader<List<YouTubePlaylist>> {
    
    private String query;
    /**
     * This holds the page to request. After a load it holds the next page's token, or "".
     */
    private String pageToken;
    // YouTube object used to make all API requests
    private YouTube youTube = YouTubeClientHolder.getClient();
    
    public PlaylistSearchLoader(Context context,String query,String pageToken){
        super(context);
        this.query = query;
        this.pageToken = pageToken;
    }
    
    /**
     * Returns playlists in search order. If the search fails, the list is empty; if only the count
     * lookup fails, every count stays 0.
     */
    public List<YouTubePlaylist> loadPlaylists(){
        List<YouTubePlaylist> playlists = new ArrayList<>();
        try {
            YouTube.Search.List videosList = youTube.search().list("id,snippet");
            videosList.setKey(ApiKeys.getKey(getContext()));
            videosList.setType("playlist");
            videosList.setMaxResults(49L);
            videosList.setQ(query);
            videosList.setPageToken(pageToken);
            SearchListResponse response = videosList.execute();
            List<SearchResult> result = response.getItems();
            String nextPageToken = response.getNextPageToken();
            // A null token, or one equal to the requested token, becomes "". This stops the same
            // page being requested again.
            if (nextPageToken != null && !nextPageToken.equals(pageToken)) {
                pageToken = response.getNextPageToken();
            } else {
                pageToken = "";
            }
            for (int i = 0; i < result.size(); i++) {
                // Skips any result whose id kind is not "youtube#playlist".
                if (result.get(i).getId().getKind().equals("youtube#playlist")) {
                    YouTubePlaylist playlist = new YouTubePlaylist();
                    playlist.setId(result.get(i).getId().getPlaylistId());
                    if (result.get(i).getSnippet().getThumbnails() != null) {
                        if (result.get(i).getSnippet().getThumbnails().getMedium() != null) {
                            playlist.setThumbnailURL(result.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                        } else if (result.get(i).getSnippet().getThumbnails().getDefault() != null) {
                            playlist.setThumbnailURL(result.get(i).getSnippet().getThumbnails().getDefault().getUrl());
                        }
                    }
                    // The count starts at 0, so a playlist missing from the second response, or
                    // returned without contentDetails, keeps 0.
                    playlist.setNumberOfVideos(0L);
                    playlist.setTitle(result.get(i).getSnippet().getTitle());
                    // Search results are marked as not created by the user.
                    playlist.setIsFromUserCreated(false);
                    playlist.setNextToken(pageToken);
                    playlists.add(playlist);
                }
            }
            // The count lookup runs only when at least one playlist was found.
            // YouTubeUtils.joinPlaylistIds joins their ids into one request.
            if(playlists.size() > 0){
                YouTube.Playlists.List playlistsList = youTube.playlists().list("id,contentDetails");
                playlistsList.setKey(ApiKeys.getKey(getContext()));
                playlistsList.setId(YouTubeUtils.joinPlaylistIds(playlists));
                PlaylistListResponse playlistListResponse = playlistsList.execute();
                List<Playlist> result2 = playlistListResponse.getItems();
                // Every local entity with an equal id is updated, so a playlist that appears twice
                // in the search gets its count both times.
                for(Playlist playlist : result2){
                    for(YouTubePlaylist youTubePlaylist : playlists){
                        if(youTubePlaylist.getId().equals(playlist.getId())){
                            if(playlist.getContentDetails() != null) {
                                youTubePlaylist.setNumberOfVideos(playlist.getContentDetails().getItemCount());
                            }
                        }
                    }
                }
            }
        }catch (GoogleJsonResponseException e) {
            // Reported under the key "akey_exhuast" with the key in use and the error body.
            Logger.debug("google json "+ e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getKey(getContext()),e.getContent()));
            logRequest.execute2();
        }catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        Logger.info(playlists.toString());
        return playlists;
    }
    
    /**
     * Skips delivery once the loader is reset. deliverResult sends every result through here.
     */
    public void deliverPlaylists(List<YouTubePlaylist> data) {
        if(!isReset()){
            super.deliverResult(data);
        }
    }
    
    @Override
    public void deliverResult(List<YouTubePlaylist> data) {
        deliverPlaylists(data);
    }
    
    @Override
    public List<YouTubePlaylist> loadInBackground() {
        return loadPlaylists();
    }
    
}
