/*
 * Fetches the first page of a channel's playlists from the YouTube Data API and converts each one
 * to a YouTubePlaylist entity. The caller builds it with a context, a channel id and a token, then
 * calls requestPlaylists on its own thread. The shared keyed client from YouTubeClientHolder makes
 * the request. Any exception is logged, and the caller gets back whatever was collected before it,
 * which may be an empty or partial list.
 */
package com.tu.loader;

import android.content.Context;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.tu.greendao.entity.YouTubePlaylist;
import com.media.util.ApiKeys;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelPlaylistsRequest {
    
    private Context context;
    private String channelId;
    private String token;
    // YouTube object used to make all API requests
    private YouTube youTube = YouTubeClientHolder.getClient();
    
    public ChannelPlaylistsRequest(Context context,String channelId,String token){
        this.context = context;
        this.channelId = channelId;
        this.token = token;
    }
    
    public Context getContext(){
        return context;
    }
    
    /**
     * Sends one request with an empty page token, so it reads at most 49 playlists and never
     * follows later pages. Every entity it returns holds the response's next-page token.
     */
    public List<YouTubePlaylist> requestPlaylists(){
        List<YouTubePlaylist> playlists = new ArrayList<>();
        try {

            // List the playlists of the channel
            YouTube.Playlists.List playlistList = youTube.playlists().list("contentDetails,snippet");
            playlistList.setMaxResults(49L);
            playlistList.setPageToken("");
            playlistList.setChannelId(channelId);
            // The API key comes from ApiKeys for the context held by this object.
            playlistList.setKey(ApiKeys.getKey(getContext()));
            PlaylistListResponse playlistResponse = playlistList.execute();

            if(playlistResponse != null && playlistResponse.getItems() != null){
                String nextPageToken = playlistResponse.getNextPageToken();
                // A null or empty next-page token becomes "", so no entity carries null. For
                // example, a channel whose playlists fit in one page gives every entity a
                // nextToken of "".
                if(nextPageToken != null && !nextPageToken.equals("")){
                    nextPageToken = playlistResponse.getNextPageToken();
                }else{
                    nextPageToken = "";
                }
                for(Playlist playlist : playlistResponse.getItems()){
                    YouTubePlaylist youTubePlaylist = new YouTubePlaylist();
                    youTubePlaylist.setId(playlist.getId());
                    youTubePlaylist.setTitle(playlist.getSnippet().getTitle());
                    // Only the medium thumbnail is used; when it is missing, the thumbnail URL
                    // stays unset.
                    Thumbnail thumbnail = playlist.getSnippet().getThumbnails().getMedium();
                    if(thumbnail != null){
                        youTubePlaylist.setThumbnailURL(thumbnail.getUrl());
                    }
                    // The item count is taken from contentDetails, which is one of the parts named
                    // in the request.
                    youTubePlaylist.setNumberOfVideos(playlist.getContentDetails().getItemCount());
                    youTubePlaylist.setNextToken(nextPageToken);
                    playlists.add(youTubePlaylist);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
        }
        Logger.debug("YouTubePlaylistByChannelIdRequest "+ playlists);
        return playlists;
    }

}
