/*
 * Loads one range of a playlist's videos as YouTubeVideo entities. PlaylistItemsRequest first
 * returns the playlist's items between pageStart and pageEnd. One YouTube Data API videos call
 * then fetches those ids, and the two are merged into entities, keeping the favorite flag from the
 * local store. Ids that get no video back are reported through LogRequest, and an API error
 * response is reported together with the current API key. On any failure the list built so far is
 * still returned.
 */
package com.tu.loader;

import android.content.Context;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.net.model.PlayListItem;
import com.tu.net.request.LogRequest;
import com.tu.net.request.PlaylistItemsRequest;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistLoader {

    /**
     * The client comes from YouTubeClientHolder when the loader is created, and the videos request
     * below is built on it.
     */
    private YouTube youtube = YouTubeClientHolder.getClient();

    private String playlistId;

    private int pageStart;

    private int pageEnd;

    private Context context;

    /**
     * pageStart and pageEnd are passed unchanged to PlaylistItemsRequest, and pageEnd is also
     * stored on every returned video.
     */
    public LocalPlaylistLoader(Context context, String playlistId, int pageStart, int pageEnd) {
        this.playlistId = playlistId;
        this.pageStart = pageStart;
        this.pageEnd = pageEnd;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns a new list that follows playlist item order, not API response order. The list is
     * empty when the range has no items or a request fails before any video is built.
     */
    public List<YouTubeVideo> loadVideos() {
        ArrayList<YouTubeVideo> videos = new ArrayList<>();
        try {

            PlaylistItemsRequest request = new PlaylistItemsRequest();
            request.setId(playlistId);
            request.setStart(pageStart);
            request.setEnd(pageEnd);
            List<PlayListItem> items = request.fetchItems();

            // A null or empty item list skips the API call entirely, so no videos request is ever
            // sent with an empty id list.
            if (items != null && items.size() > 0) {
                //request for videos
                YouTube.Videos.List videoRequest = youtube.videos().list("id,contentDetails,statistics,snippet");
                videoRequest.setKey(ApiKeys.getApiKey(getContext()));
                // All item ids are joined into one id parameter, so a single call covers the whole
                // range. The snippet part is requested because title, description and thumbnails
                // come from the video here.
                videoRequest.setId(YouTubeUtils.joinPlayListItemIds(items));

                VideoListResponse videoListResponse = videoRequest.execute();
                List<Video> youTubeVideos = videoListResponse.getItems();

                // Ids of playlist items that have no matching video
                List<String> videoIds = new ArrayList<>();

                // Each item id is added first and removed once a matching video is built, so
                // afterwards videoIds holds only unmatched ids. For example, items a, b and c with
                // videos returned only for a and c leave [b].
                for (PlayListItem item : items) {
                    videoIds.add(item.getVideoId());
                    for (Video v : youTubeVideos) {
                        if (v.getId().equals(item.getVideoId())) {
                            YouTubeVideo video = new YouTubeVideo();

                            video.setTitle(v.getSnippet().getTitle());
                            video.setDesc(v.getSnippet().getDescription());
                            // The medium thumbnail is preferred and default is the fallback; when
                            // neither exists the URL stays unset.
                            if (v.getSnippet().getThumbnails() != null) {
                                if (v.getSnippet().getThumbnails().getMedium() != null) {
                                    video.setThumbnailURL(v.getSnippet().getThumbnails().getMedium().getUrl());
                                } else if (v.getSnippet().getThumbnails().getDefault() != null) {
                                    video.setThumbnailURL(v.getSnippet().getThumbnails().getDefault().getUrl());
                                }
                            }
                            video.setId(item.getVideoId());

                            // The stored record with the same id supplies the favorite flag, so a
                            // refresh keeps the user's choice; a video not stored yet keeps the
                            // new entity's default.
                            YouTubeVideo v0 = YoutubeVideoOperator.getInstance().loadById(video.getId());
                            if (v0 != null) {
                                video.setFavorite(v0.getIsFavorite());
                            }
                            video.setViewCount(NumberFormatter.format(v.getStatistics().getViewCount()) + " views");
                            video.setDuration(YouTubeUtils.formatDuration(v.getContentDetails().getDuration()));

                            video.setPageEnd(pageEnd);
                            video.setPlaylistId(playlistId);

                            videos.add(video);

                            videoIds.remove(item.getVideoId());
                            // Stops at the first matching video, so each playlist item yields at
                            // most one entity.
                            break;
                        }
                    }
                }

                // Reports the playlist id with the unmatched ids, after logging them locally.
                if(videoIds.size() > 0){
                    Logger.info(playlistId + " : " + videoIds);
                    LogRequest logRequest = new LogRequest();
                    logRequest.setKey("video_not_exit");
                    logRequest.setLog(LogRequest.buildPlaylistVideos(playlistId, videoIds));
                    logRequest.execute2();
                }
            }
        } catch (GoogleJsonResponseException e) {
            // This catch must stay before the generic Exception catch: GoogleJsonResponseException
            // is a subclass, and Java rejects a catch that can never be reached. The error body is
            // sent along with the key that was in use.
            Logger.info("google json " + e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getApiKey(getContext()), e.getContent()));
            logRequest.execute2();
        } catch (Exception e) {
            // Any other failure is only logged, and the partly filled list is still returned.
            Logger.error(e.getMessage(), e);
        }

        return videos;
    }
}
