/*
 * Loads one page of a playlist as YouTubeVideo items. A playlistItems request fetches up to 49
 * entries from the given page token, then one videos request fetches durations and view counts for
 * those entries. Each entry with a matching video result becomes an item that carries the next
 * page token, so the caller can request the following page. Entries without a match are reported
 * through LogRequest as video_not_exit. Local favorite flags come from YoutubeVideoOperator, and
 * ArtistUtils.fetchMissingArtistIcons runs on the items before they are returned.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.repository.ArtistUtils;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.net.request.LogRequest;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideoPageLoader extends AsyncTaskLoader
{
    private String playlistId;

    private String pageToken;

    private YouTube youTube;

    public PlaylistVideoPageLoader(Context context, String playlistId, String pageToken)
    {
        super(context);
        this.youTube = YouTubeClientHolder.getClient();
        this.playlistId = playlistId;
        this.pageToken = pageToken;
    }

    public List<YouTubeVideo> loadVideos()
    {
        List<YouTubeVideo> items = new ArrayList<>();
        try
        {
            List<PlaylistItem> playlistItemList = new ArrayList<PlaylistItem>();
            YouTube.PlaylistItems.List playlistItemRequest = youTube.playlistItems()
            .list("id,contentDetails,snippet");
            playlistItemRequest.setPlaylistId(playlistId);
            // This fields filter asks only for the default thumbnail URL, so the medium branch
            // below finds nothing and the default URL is used.
            playlistItemRequest.setFields(
            "items(contentDetails/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url,snippet/publishedAt),nextPageToken,pageInfo");
            playlistItemRequest.setKey(ApiKeys.getKey(getContext()));
            playlistItemRequest.setPrettyPrint(true);
            // 49 entries per page keeps the later videos request to one call for the whole page.
            playlistItemRequest.setMaxResults(49L);
            // pageToken is read here and then overwritten below with the next page's token, so it
            // holds the sent token only until the response arrives.
            playlistItemRequest.setPageToken(pageToken);

            PlaylistItemListResponse playlistItemResult = playlistItemRequest.execute();
            List<PlaylistItem> playlistItems = playlistItemResult.getItems();
            playlistItemList.addAll(playlistItems);

            String currentPageToken = playlistItemResult.getNextPageToken();
            // equals is called on the constructor value, so pageToken must be non-null. A missing
            // next token, or one equal to the token just sent, is treated as the end of the
            // playlist and stored as an empty string.
            if (currentPageToken == null || pageToken.equals(currentPageToken))
            {
                pageToken = "";
            }
            else
            {
                pageToken = playlistItemResult.getNextPageToken();
            }
            com.google.api.services.youtube.YouTube.Videos.List videoRequest1 = youTube.videos().list("id,contentDetails,statistics");
            videoRequest1.setKey(ApiKeys.getKey(getContext()));
            // The ids come from the fetched playlist items in page order; the response order is
            // not relied on.
            videoRequest1.setId(YouTubeUtils.joinPlaylistItemIds(playlistItemList));
            VideoListResponse listResponse = (VideoListResponse)videoRequest1.execute();
            List<Video> videoResultList = listResponse.getItems();
            // Every entry's video id is added first and removed once a matching video result is
            // found, so whatever remains after the loop is the ids that got no video result.
            List<String> idsNotFound = new ArrayList<>();
            for (int j = 0; j < playlistItemList.size(); j++)
            {
                idsNotFound.add(playlistItemList.get(j).getContentDetails().getVideoId());
                for (Video result : videoResultList)
                {
                    // Linear scan by id: the output keeps playlist order whatever order the video
                    // results arrive in, and the break stops at the first match.
                    if (result.getId().equals(playlistItemList.get(j).getContentDetails().getVideoId()))
                    {
                        YouTubeVideo item = new YouTubeVideo();
                        // Every item on the page carries the same token, already advanced to the
                        // next page.
                        item.setNextToken(pageToken);
                        item.setTitle(playlistItemList.get(j).getSnippet().getTitle());
                        item.setDesc(playlistItemList.get(j).getSnippet().getDescription());
                        if (playlistItemList.get(j).getSnippet().getThumbnails() != null)
                        {
                            if (playlistItemList.get(j).getSnippet().getThumbnails().getMedium() != null)
                            {
                                item.setThumbnailURL(playlistItemList.get(j).getSnippet().getThumbnails().getMedium()
                                .getUrl());
                            }
                            else
                            {
                                if (playlistItemList.get(j).getSnippet().getThumbnails().getDefault() != null)
                                {
                                    item.setThumbnailURL(playlistItemList.get(j).getSnippet().getThumbnails()
                                    .getDefault().getUrl());
                                }
                            }
                        }
                        item.setId(playlistItemList.get(j).getContentDetails().getVideoId());
                        // The local row only supplies the favorite flag; items not stored locally
                        // keep the entity's default.
                        YouTubeVideo local = YoutubeVideoOperator.getInstance().loadById(item.getId());
                        if (local != null)
                        {
                            item.setFavorite(local.getIsFavorite());
                        }
                        // View count is formatted by NumberFormatter with a " views" suffix, and
                        // duration goes through YouTubeUtils.formatDuration.
                        item.setViewCount(NumberFormatter.format(result.getStatistics().getViewCount()) + " views");
                        item.setDuration(YouTubeUtils.formatDuration(result.getContentDetails().getDuration()));
                        item.setPlaylistId(playlistId);
                        items.add(item);
                        idsNotFound.remove(playlistItemList.get(j).getContentDetails().getVideoId());

                        break;
                    }
                }
            }

            // Missing ids are logged and sent as a single report for the whole page.
            if (idsNotFound.size() > 0) {
                Logger.error(playlistId + " : " + idsNotFound);
                LogRequest log = new LogRequest();
                log.setKey("video_not_exit");
                log.setLog(LogRequest.buildPlaylistVideos(playlistId, idsNotFound));
                log.execute2();
            }

        }
        catch (GoogleJsonResponseException e)
        {
            // The error content is logged and reported as akey_exhuast with the key in use, and
            // the items built before the failure are still returned.
            Logger.error("google json " + e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getKey(getContext()), e.getContent()));
            logRequest.execute2();
        }
        catch (Exception e)
        {
            Logger.log(e.getMessage(), e);
        }
        // This runs even after a failure, on whatever items were built.
        ArtistUtils.fetchMissingArtistIcons(items);

        return items;
    }

    public void deliverVideos(List<YouTubeVideo> videos)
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
        deliverVideos((List<YouTubeVideo>)data);
    }

    @Override
    public Object loadInBackground()
    {
        return loadVideos();
    }
}
