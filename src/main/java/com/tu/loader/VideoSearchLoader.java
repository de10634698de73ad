/*
 * Searches YouTube for videos that match a query and hands them to a loader client. A search of
 * type video builds YouTubeVideo entities, and the favourite flag is copied from local records.
 * Then one videos.list call adds the view count and duration for those ids. loadInBackground runs
 * this on a worker thread, and a result is delivered only while the loader is not reset. Google
 * JSON API errors are reported through LogRequest with the active key. Other exceptions are
 * logged, and the videos built so far are returned.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.net.request.LogRequest;
import com.tu.repository.ArtistUtils;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchLoader extends AsyncTaskLoader<List<YouTubeVideo>> {
    
    private String query;
    /**
     * This holds the page to request. After a load it holds the next page's token, or "".
     */
    private String pageToken;
    // YouTube object used to make all API requests
    private YouTube youTube = YouTubeClientHolder.getClient();
    
    public VideoSearchLoader(Context context,String query,String pageToken){
        super(context);
        this.query = query;
        this.pageToken = pageToken;
    }
    
    /**
     * Returns videos in search order. Unlike the channel and playlist searches, no result is
     * skipped by kind, and each id comes from getVideoId.
     */
    public List<YouTubeVideo> loadVideos(){
        List<YouTubeVideo> youTubeVideos = new ArrayList<>();
        try {
            YouTube.Search.List videosList = youTube.search().list("id,snippet");
            videosList.setKey(ApiKeys.getKey(getContext()));
            videosList.setType("video");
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
                YouTubeVideo youtubeVideo = new YouTubeVideo();
                // Every video carries the next-page token worked out above.
                youtubeVideo.setNextToken(pageToken);
                youtubeVideo.setTitle(result.get(i).getSnippet().getTitle());
                youtubeVideo.setDesc(result.get(i).getSnippet().getDescription());
                if (result.get(i).getSnippet().getThumbnails() != null) {
                    if (result.get(i).getSnippet().getThumbnails().getMedium() != null) {
                        youtubeVideo.setThumbnailURL(result.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                    } else if (result.get(i).getSnippet().getThumbnails().getDefault() != null) {
                        youtubeVideo.setThumbnailURL(result.get(i).getSnippet().getThumbnails().getDefault().getUrl());
                    }
                }
                youtubeVideo.setId(result.get(i).getId().getVideoId());
                // Looks up the local database once per result, on this background thread.
                YouTubeVideo local = YoutubeVideoOperator.getInstance().loadById(youtubeVideo.getId());
                if(local != null){
                    youtubeVideo.setFavorite(local.getIsFavorite());
                }
                youTubeVideos.add(youtubeVideo);
            }
            // The detail stage runs only when the search returned something.
            // ArtistUtils.fetchMissingArtistIcons is called on the list first, on the same thread.
            if(youTubeVideos.size() > 0){
                ArtistUtils.fetchMissingArtistIcons(youTubeVideos);
                // Snippet is not requested here, because the title, description and thumbnail
                // already came from the search.
                YouTube.Videos.List videoList = youTube.videos().list("id,contentDetails,statistics");
                videoList.setKey(ApiKeys.getKey(getContext()));
                videoList.setId(YouTubeUtils.joinVideoIds(youTubeVideos));
                VideoListResponse videoListResponse = videoList.execute();
                List<Video> result2 = videoListResponse.getItems();
                // Matching is by id. A video missing from this response keeps no view count and no
                // duration.
                for(Video video : result2){
                    for(YouTubeVideo youTubeVideo : youTubeVideos){
                        if(youTubeVideo.getId().equals(video.getId())){
                            if(video != null){
                                youTubeVideo.setViewCount(NumberFormatter.formatCount(video.getStatistics().getViewCount()) + " views");
                                youTubeVideo.setDuration(YouTubeUtils.formatDuration(video.getContentDetails().getDuration()));
                            }else{
                                youTubeVideo.setDuration("NA");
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
        Logger.info(youTubeVideos.toString());
        return youTubeVideos;
    }
    
    /**
     * Skips delivery once the loader is reset. deliverResult sends every result through here.
     */
    public void deliverVideos(List<YouTubeVideo> data) {
        if(!isReset()){
            super.deliverResult(data);
        }
    }
    
    @Override
    public void deliverResult(List<YouTubeVideo> data) {
        deliverVideos(data);
    }
    
    @Override
    public List<YouTubeVideo> loadInBackground() {
        return loadVideos();
    }
    
}
