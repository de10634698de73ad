/*
 * Loads one playlist page in two YouTube Data API steps. A playlistItems call for pageToken is
 * followed by a videos call for the returned ids. The results are joined by id in playlist order,
 * with the favorite flag taken from the local store and the next page token stamped on each video.
 * Ids without a returned video are skipped without any report. Every exception, API error
 * responses included, is only logged, and the list built so far still goes through ArtistUtils.
 */
package com.tu.loader;

import android.content.Context;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.repository.ArtistUtils;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideoLoader {

    private YouTube youtube = YouTubeClientHolder.getClient();

    private String playlistId;

    /**
     * Replaced during loadVideos by the next page token, or by an empty string when there is none.
     */
    private String pageToken;

    private Context context;

    public PlaylistVideoLoader(Context context, String playlistId, String pageToken) {
        this.playlistId = playlistId;
        this.pageToken = pageToken;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<YouTubeVideo> loadVideos() {
        ArrayList<YouTubeVideo> videos = new ArrayList<>();
        try {
            List<PlaylistItem> playlistItems = new ArrayList<>();
            YouTube.PlaylistItems.List itemsRequest = youtube.playlistItems().list("id,contentDetails,snippet");
            itemsRequest.setPlaylistId(playlistId);
            // The fields mask keeps only the default thumbnail URL, so the medium branch below has
            // no data from this request.
            itemsRequest.setFields("items(contentDetails/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url,snippet/publishedAt),nextPageToken,pageInfo");
            itemsRequest.setKey(ApiKeys.getApiKey(getContext()));
            itemsRequest.setPrettyPrint(true);
            // At most 49 playlist items per call; their ids then go out together in one videos
            // request.
            itemsRequest.setMaxResults(49L);
            itemsRequest.setPageToken(pageToken);

            PlaylistItemListResponse response = itemsRequest.execute();

            playlistItems.addAll(response.getItems());
            // A missing next token, or one equal to the current token, is stored as an empty
            // string so paging stops instead of repeating a page.
            if (response.getNextPageToken() != null && !pageToken.equals(response.getNextPageToken())) {
                pageToken = response.getNextPageToken();
            } else {
                pageToken = "";
            }
            // Statistics and contentDetails give view count and duration; titles and thumbnails
            // come from the playlist items instead.
            YouTube.Videos.List request = youtube.videos().list("id,contentDetails,statistics");
            request.setKey(ApiKeys.getApiKey(getContext()));
            request.setId(YouTubeUtils.joinPlaylistItemIds(playlistItems));

            VideoListResponse videoListResponse = request.execute();
            List<Video> items = videoListResponse.getItems();

            // An item whose id the videos call did not return produces no entity. For example,
            // items a, b and c with videos for a and c yield two entities.
            for (int i = 0; i < playlistItems.size(); i++) {

                for (Video v : items) {
                    if (v.getId().equals(playlistItems.get(i).getContentDetails().getVideoId())) {
                        YouTubeVideo video = new YouTubeVideo();
                        video.setNextToken(pageToken);
                        video.setTitle(playlistItems.get(i).getSnippet().getTitle());
                        video.setDesc(playlistItems.get(i).getSnippet().getDescription());
                        if (playlistItems.get(i).getSnippet().getThumbnails() != null) {
                            if (playlistItems.get(i).getSnippet().getThumbnails().getMedium() != null) {
                                video.setThumbnailURL(playlistItems.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                            } else if (playlistItems.get(i).getSnippet().getThumbnails().getDefault() != null) {
                                video.setThumbnailURL(playlistItems.get(i).getSnippet().getThumbnails().getDefault().getUrl());
                            }
                        }
                        video.setId(playlistItems.get(i).getContentDetails().getVideoId());

                        // A stored record with the same id supplies the favorite flag; otherwise
                        // the new entity's default stays.
                        YouTubeVideo v0 = YoutubeVideoOperator.getInstance().loadById(video.getId());
                        if (v0 != null) {
                            video.setFavorite(v0.getIsFavorite());
                        }
                        video.setViewCount(NumberFormatter.format(v.getStatistics().getViewCount()) + " views");
                        video.setDuration(YouTubeUtils.formatDuration(v.getContentDetails().getDuration()));
                        video.setPlaylistId(playlistId);
                        videos.add(video);

                        // Stops after the first match, so each playlist item adds at most one
                        // video.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, and videos added before the failure are kept.
            Logger.error(e.getMessage(), e);
        }

        // Called even after a failure, so it may get an empty list.
        ArtistUtils.fetchMissingArtistIcons(videos);

        return videos;
    }
}
