/*
 * Loads one page of a playlist directly from the YouTube Data API as YouTubeVideo entities. A
 * playlistItems call for the page named by pageToken supplies titles, descriptions and thumbnails.
 * A second videos call for the same ids supplies view counts and durations, and the two are joined
 * by video id in playlist order. The next page token is kept in the loader's own field and stamped
 * on each video, so callers read the following page's token from the results. Unmatched ids and
 * API error responses are reported through LogRequest, and the list passes through ArtistUtils
 * before it is returned.
 */
package com.tu.loader;

import android.content.Context;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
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

public class PlaylistPageLoader {

    private YouTube youtube = YouTubeClientHolder.getClient();

    private String playlistId;

    /**
     * Holds the token of the page to load. loadVideos overwrites it with the next token, or with
     * an empty string when paging ends, so two calls on one instance read different pages.
     */
    private String pageToken;

    private Context context;

    public PlaylistPageLoader(Context context, String playlistId, String pageToken) {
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
            // The fields mask trims each item to video id, title, description, default thumbnail
            // URL and publish date, plus the paging data. Medium thumbnails are not requested, so
            // only the default branch below can supply a URL.
            itemsRequest.setFields("items(contentDetails/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url,snippet/publishedAt),nextPageToken,pageInfo");
            itemsRequest.setKey(ApiKeys.getApiKey(getContext()));
            itemsRequest.setPrettyPrint(true);
            // One call returns at most 49 items.
            itemsRequest.setMaxResults(49L);
            itemsRequest.setPageToken(pageToken);

            PlaylistItemListResponse response = itemsRequest.execute();

            playlistItems.addAll(response.getItems());
            // Paging ends when the next token is missing or equals the token just used. For
            // example, token "X" answered with next token "X" stores an empty string, so the
            // caller does not request the same page again.
            if (response.getNextPageToken() != null && !pageToken.equals(response.getNextPageToken())) {
                pageToken = response.getNextPageToken();
            } else {
                pageToken = "";
            }
            // Only id, contentDetails and statistics are requested because text and thumbnails
            // already came from the playlist items.
            YouTube.Videos.List request = youtube.videos().list("id,contentDetails,statistics");
            request.setKey(ApiKeys.getApiKey(getContext()));
            request.setId(YouTubeUtils.joinPlaylistItemIds(playlistItems));

            VideoListResponse videoListResponse = request.execute();
            List<Video> items = videoListResponse.getItems();

            // Ids of playlist items that have no matching video
            List<String> videoIds = new ArrayList<>();

            // Each id is added and then removed once its video is built, so videoIds ends up
            // holding only items the videos call did not return.
            for (int i = 0; i < playlistItems.size(); i++) {

                videoIds.add(playlistItems.get(i).getContentDetails().getVideoId());

                for (Video v : items) {
                    if (v.getId().equals(playlistItems.get(i).getContentDetails().getVideoId())) {
                        YouTubeVideo video = new YouTubeVideo();
                        // Every video of a page carries the same next token, the one resolved
                        // above.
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

                        // The favorite flag is copied from the stored record with this id, if
                        // there is one, so reloading a page keeps it.
                        YouTubeVideo v0 = YoutubeVideoOperator.getInstance().loadById(video.getId());
                        if (v0 != null) {
                            video.setFavorite(v0.getIsFavorite());
                        }
                        video.setViewCount(NumberFormatter.format(v.getStatistics().getViewCount()) + " views");
                        video.setDuration(YouTubeUtils.formatDuration(v.getContentDetails().getDuration()));
                        video.setPlaylistId(playlistId);
                        videos.add(video);

                        videoIds.remove(playlistItems.get(i).getContentDetails().getVideoId());
                        // The break keeps one entity per playlist item, even if the response holds
                        // the id twice.
                        break;
                    }
                }
            }

            // Missing videos are logged locally and also sent as a report with the playlist id.
            if (videoIds.size() > 0) {
                Logger.info(playlistId + " : " + videoIds);
                LogRequest logRequest = new LogRequest();
                logRequest.setKey("video_not_exit");
                logRequest.setLog(LogRequest.buildPlaylistVideos(playlistId, videoIds));
                logRequest.execute2();
            }

        } catch (GoogleJsonResponseException e) {
            // This catch must come before the generic Exception catch, because
            // GoogleJsonResponseException is a subclass. It sends the error body with the current
            // API key.
            Logger.info("google json " + e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getApiKey(getContext()), e.getContent()));
            logRequest.execute2();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        // Runs after both catches, so it also receives an empty or partial list when a request
        // failed.
        ArtistUtils.fetchMissingArtistIcons(videos);

        return videos;
    }
}
