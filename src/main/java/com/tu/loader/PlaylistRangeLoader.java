/*
 * Loads one range of a playlist's videos for a loader client. PlaylistItemsRequest returns the
 * playlist items between pageStart and pageEnd. A single videos.list call then fetches the
 * snippet, statistics and duration for their video ids. Each item is matched to its video to build
 * a YouTubeVideo, and the favourite flag is copied from the local record kept by
 * YoutubeVideoOperator. Items whose video did not come back are reported through LogRequest.
 * Google JSON API errors are reported with the active key, other exceptions are logged, and the
 * list built so far is returned.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.greendao.entity.YouTubePlaylist;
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

public class PlaylistRangeLoader extends AsyncTaskLoader<List<YouTubeVideo>> {

  // YouTube object used to make all API requests
  private YouTube youTube = YouTubeClientHolder.getClient();
  private YouTubePlaylist playlist;
  /**
   * pageStart and pageEnd are passed unchanged to PlaylistItemsRequest. pageEnd is also stamped on
   * every video returned.
   */
  private int pageStart;
  private int pageEnd;

  public PlaylistRangeLoader(Context context, YouTubePlaylist playlist, int pageStart, int pageEnd) {
    super(context);
    this.playlist = playlist;
    this.pageStart = pageStart;
    this.pageEnd = pageEnd;
  }

  /**
   * The result follows the playlist item order, not the order of the API response, because the
   * outer loop walks the items.
   */
  public List<YouTubeVideo> loadVideos() {
    List<YouTubeVideo> videos = new ArrayList<>();
    try {
      PlaylistItemsRequest request = new PlaylistItemsRequest();
      request.setId(playlist.getId());
      request.setStart(pageStart);
      request.setEnd(pageEnd);
      List<PlayListItem> playListItems = request.fetchItems();

      // With no items, the videos request is skipped and an empty list is returned.
      if (playListItems != null && playListItems.size() > 0) {
        // Fetch details of the videos in this page of the playlist
        YouTube.Videos.List videosList = youTube.videos().list("id,contentDetails,statistics,snippet");
        videosList.setKey(ApiKeys.getKey(getContext()));
        videosList.setId(YouTubeUtils.joinPlayListItemIds(playListItems));
        VideoListResponse videoListResponse = videosList.execute();
        List<Video> items = videoListResponse.getItems();
        // Ids of playlist items for which no video was returned
        List<String> videoIds = new ArrayList<>();
        // Each item's id is added here and removed once a video matches it. For example, items a,
        // b and c with videos returned for a and c leave [b].
        for (final PlayListItem item : playListItems) {
          videoIds.add(item.getVideoId());
          // The scan stops at the first video whose id equals the item's id.
          for (Video video : items) {
            if (video.getId().equals(item.getVideoId())) {
              YouTubeVideo youTubeVideo = new YouTubeVideo();
              youTubeVideo.setTitle(video.getSnippet().getTitle());
              youTubeVideo.setDesc(video.getSnippet().getDescription());
              if (video.getSnippet().getThumbnails() != null) {
                if (video.getSnippet().getThumbnails().getMedium() != null) {
                  youTubeVideo.setThumbnailURL(video.getSnippet().getThumbnails().getMedium().getUrl());
                } else if (video.getSnippet().getThumbnails().getDefault() != null) {
                  youTubeVideo.setThumbnailURL(video.getSnippet().getThumbnails().getDefault().getUrl());
                }
              }
              youTubeVideo.setId(item.getVideoId());
              // Looks up the local database once per matched video, on this background thread.
              YouTubeVideo local = YoutubeVideoOperator.getInstance().loadById(youTubeVideo.getId());
              if (local != null) {
                youTubeVideo.setFavorite(local.getIsFavorite());
              }
              // NumberFormatter formats the view count and " views" is appended. YouTubeUtils
              // formats the duration from contentDetails.
              youTubeVideo.setViewCount(NumberFormatter.formatCount(video.getStatistics().getViewCount()) + " views");
              youTubeVideo.setDuration(YouTubeUtils.formatDuration(video.getContentDetails().getDuration()));
              youTubeVideo.setPageEnd(pageEnd);
              youTubeVideo.setPlaylistId(playlist.getId());
              videos.add(youTubeVideo);
              // Because the argument is a String, this removes one occurrence of the id rather
              // than an index.
              videoIds.remove(item.getVideoId());
              break;
            }
          }
        }
        // Missing ids are sent under the key "video_not_exit" together with the playlist id.
        if (videoIds.size() > 0) {
          Logger.debug(playlist.getId() + " : " + videoIds);
          LogRequest logRequest = new LogRequest();
          logRequest.setKey("video_not_exit");
          logRequest.setLog(LogRequest.buildPlaylistVideos(playlist.getId(), videoIds));
          logRequest.execute2();
        }
      }
    } catch (GoogleJsonResponseException e) {
      // Reported under the key "akey_exhuast" with the key in use and the error body.
      Logger.debug("google json " + e.getContent());
      LogRequest logRequest = new LogRequest();
      logRequest.setKey("akey_exhuast");
      logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getKey(getContext()), e.getContent()));
      logRequest.execute2();
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    return videos;
  }

  /**
   * Skips delivery once the loader is reset. deliverResult sends every result through here.
   */
  public void deliverVideos(List<YouTubeVideo> data) {
    if (!isReset()) {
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
