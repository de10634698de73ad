package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.services.youtube.YouTube;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.request.RelatedVideosRequest;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads related videos for a playlist id and page token through RelatedVideosRequest. The loader
 * type is raw, so results travel as Object.
 */
public class VideoListLoader extends AsyncTaskLoader {

    private YouTube youtube = YouTubeClientHolder.getClient();

    private String playlistId;

    private String pageToken;

    public VideoListLoader(Context context, String playlistId, String pageToken) {
        super(context);
        this.playlistId = playlistId;
        this.pageToken = pageToken;
    }

    // This is where the bulk of our work is done.  This function is
// called in a background thread and should generate a new set of
// data to be published by the loader.
    public List<YouTubeVideo> fetchVideos() {
        // Failures are only logged, so callers always get a list, empty when the request fails or
        // returns nothing.
        ArrayList<YouTubeVideo> videos = new ArrayList<>();
        try {
            RelatedVideosRequest relatedVideosRequest = new RelatedVideosRequest();
            List<YouTubeVideo> items = relatedVideosRequest.fetchRelated(playlistId, pageToken);
            if (items != null && items.size() > 0) {
                videos.addAll(items);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        return videos;
    }

    @Override
    public void deliverResult(Object data) {
        // This unchecked cast holds because loadInBackground only returns the list built by
        // fetchVideos.
        deliverVideos((List<YouTubeVideo>) data);
    }

    public void deliverVideos(List<YouTubeVideo> videos) {
        if (isReset()) {
            // The loader was reset, so the result is not needed.
            return;
        }

        super.deliverResult(videos);
    }

    @Override
    public Object loadInBackground() {
        return fetchVideos();
    }
}
