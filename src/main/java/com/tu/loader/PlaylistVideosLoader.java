/*
 * Synchronises playlists into the local database through the account client. For each playlist id
 * given, it pages through every playlist item, 49 at a time, and joins each page with a videos
 * request for durations and view counts. It then inserts or updates each YouTubeVideo and its
 * PlaylistVideo link. When a video is already linked, the stored playlist's thumbnail is set to
 * that video's thumbnail. The result is only the list of playlist ids reached, so callers must
 * read the videos back from the database. Any exception stops all remaining work.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.repository.ArtistUtils;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideosLoader extends AsyncTaskLoader
{
    /**
     * Despite the name, each element is sent as a playlist id in the loop below.
     */
    List<String> videoIds;

    private YouTube youTube;

    public PlaylistVideosLoader(Context context, List<String> videoIds)
    {
        super(context);
        this.youTube = YouTubeClientHolder.getAccountClient();
        this.videoIds = videoIds;
    }

    public List<String> loadVideos()
    {
        List<String> videoItemList = new ArrayList<String>();
        try
        {
            for (int i = 0; i < videoIds.size(); i++)
            {
                // The id is added to the result before its pages are fetched, so an id whose fetch
                // fails is still listed.
                String currentVideoIds = videoIds.get(i);
                videoItemList.add(currentVideoIds);
                // The do-while runs at least once per playlist and repeats while nextToken is
                // non-empty.
                String nextToken = "";
                do
                {
                    List<PlaylistItem> playlistItemList = new ArrayList<PlaylistItem>();
                    YouTube.PlaylistItems.List playlistItemRequest = youTube.playlistItems()
                    .list("id,contentDetails,snippet");
                    playlistItemRequest.setPageToken(nextToken);

                    playlistItemRequest.setPlaylistId(currentVideoIds);

                    playlistItemRequest.setFields(
                    "items(contentDetails/videoId,snippet/title,snippet/description,snippet/thumbnails/medium/url,snippet/publishedAt),nextPageToken,pageInfo");

                    playlistItemRequest.setMaxResults(49L);
                    PlaylistItemListResponse playlistItemResult = playlistItemRequest.execute();

                    if (playlistItemResult != null && playlistItemResult.getItems() != null)
                    {
                        String nextPageToken = playlistItemResult.getNextPageToken();
                        // A missing next token, or one equal to the token just sent, ends paging.
                        // For example, a 120-item playlist is read as pages of 49, 49 and 22, and
                        // the third page has no next token.
                        if (nextPageToken == null || nextPageToken.equals(nextToken))
                        {
                            nextToken = "";
                        }
                        else
                        {
                            nextToken = playlistItemResult.getNextPageToken();
                        }
                        // playlistItemList is created fresh for each page, so each videos request
                        // covers only this page's items.
                        playlistItemList.addAll(playlistItemResult.getItems());

                        com.google.api.services.youtube.YouTube.Videos.List videoRequest = youTube.videos().list("id,contentDetails,statistics");
                        // The filter keeps id, which findVideo needs to pair results with entries.
                        videoRequest.setFields("items(id,contentDetails/duration,statistics/viewCount)");
                        videoRequest.setId(YouTubeUtils.joinPlaylistItemIds(playlistItemList));

                        VideoListResponse listResponse = (VideoListResponse)videoRequest.execute();
                        List<Video> videoResultList = listResponse.getItems();
                        List<YouTubeVideo> cached = new ArrayList<>();
                        // Each playlist item is paired with the video result that has the same id.
                        for (int j = 0; j < playlistItemList.size(); j++)
                        {
                            YouTubeVideo entry = new YouTubeVideo();
                            if (playlistItemList.get(j).getSnippet() != null)
                            {
                                entry.setTitle(playlistItemList.get(j).getSnippet().getTitle());
                                entry.setDesc(playlistItemList.get(j).getSnippet().getDescription());

                                ThumbnailDetails tdetails = playlistItemList.get(j).getSnippet().getThumbnails();

                                if (tdetails != null)
                                {
                                    Thumbnail thumbnail = tdetails.getMedium();
                                    if (thumbnail != null)
                                    {
                                        entry.setThumbnailURL(thumbnail.getUrl());
                                    }
                                }
                            }
                            if (playlistItemList.get(j).getContentDetails() != null)
                            {
                                entry.setId(playlistItemList.get(j).getContentDetails().getVideoId());
                            }
                            // Matching is by id, not by position. An entry without content details
                            // has a null id; findVideo then returns null and the entry gets the
                            // duration NA.
                            Video video = findVideo(videoResultList, entry.getId());
                            if (video != null)
                            {
                                entry.setViewCount(
                                NumberFormatter.format(video.getStatistics().getViewCount())
                                + " views");
                                entry.setDuration(YouTubeUtils.formatDuration(
                                video.getContentDetails().getDuration()));
                            }
                            else
                            {
                                entry.setDuration("NA");
                            }
                            // The local row is read once for the favorite flag and read again to
                            // choose between update and insert. An existing row is overwritten
                            // with the fresh fields plus the favorite flag it already had.
                            YouTubeVideo local = YoutubeVideoOperator.getInstance().loadById(entry.getId());
                            if (local != null)
                            {
                                entry.setFavorite(local.getIsFavorite());

                            }
                            if (YoutubeVideoOperator.getInstance().loadById(entry.getId()) != null)
                            {
                                YoutubeVideoOperator.getInstance().update(entry);
                            }
                            else
                            {
                                YoutubeVideoOperator.getInstance().insert(entry);
                            }
                            cached.add(entry);

                            // If the link already exists, the playlist's stored thumbnail is
                            // refreshed from this video. Otherwise a new link is inserted and the
                            // thumbnail is left alone. Over a whole sync, the playlist ends with
                            // the thumbnail of the last already-linked video processed.
                            PlaylistVideo playlistVideo = PlayListVideoOperator.getInstance()
                            .loadByPLaylistIdAndVideoId(currentVideoIds, entry.getId());
                            if (playlistVideo != null)
                            {
                                // A link whose playlist row cannot be loaded throws at the next
                                // line and stops the whole sync.
                                YouTubePlaylist playlist = YoutubePlayListOperator.getInstance()
                                .loadById(currentVideoIds);
                                playlist.setThumbnailURL(entry.getThumbnailURL());
                                YoutubePlayListOperator.getInstance().update(playlist);
                            }
                            else
                            {
                                playlistVideo = new PlaylistVideo();
                                playlistVideo.setPlayListId(currentVideoIds);
                                playlistVideo.setVideoId(entry.getId());
                                PlayListVideoOperator.getInstance().insert(playlistVideo);
                            }
                        }
                        // Artist icons are fetched page by page, only for the entries built on
                        // that page.
                        ArtistUtils.fetchMissingArtistIcons(cached);
                    }
                }
                while (!TextUtils.isEmpty(nextToken));
            }
        }
        catch (Exception e)
        {
            // Any exception skips every remaining page and playlist; rows already written stay
            // stored.
            Logger.log(e.getMessage(), e);
        }

        // The returned list holds playlist ids, not videos.
        return videoItemList;
    }

    /**
     * Returns the first non-null result whose id equals the given id, or null when the list or the
     * id is null or nothing matches.
     */
    private static Video findVideo(List<Video> videos, String id)
    {
        if (videos == null || id == null)
        {
            return null;
        }
        for (Video video : videos)
        {
            if (video != null && id.equals(video.getId()))
            {
                return video;
            }
        }
        return null;
    }

    public void deliverVideos(List<String> videos)
    {
        if (isReset())
        {
            // The loader has been reset; the result is not needed.
            return;
        }

        super.deliverResult(videos);
    }

    @Override
    public void deliverResult(Object data)
    {
        deliverVideos((List<String>)data);
    }

    @Override
    public Object loadInBackground()
    {
        return loadVideos();
    }
}
