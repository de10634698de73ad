/*
 * Lists the signed-in account's own playlists through the account client, 49 per page, until the
 * API returns no further token. For each playlist it fetches one page of items and runs a videos
 * request over them. Each videos response with items adds a YouTubePlaylist entry holding the id,
 * title, medium thumbnail and item count. A UserRecoverableAuthIOException has its intent posted
 * on the EventBus inside an IntentHolder. Other failures are logged and tracked as
 * LJ_MM_IMPORT_FAILED, and playlists gathered before the failure are returned.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.analytics.UserBehaviorAnalytics;
import com.music.event.queue.IntentHolder;
import com.tu.greendao.entity.YouTubePlaylist;
import com.media.util.Logger;
import com.media.util.YouTubeUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistsLoader extends AsyncTaskLoader
{
    private YouTube youTube;

    public PlaylistsLoader(Context context)
    {
        super(context);
        this.youTube = YouTubeClientHolder.getAccountClient();
    }

    public List<YouTubePlaylist> loadPlaylists()
    {
        List<YouTubePlaylist> playlistItemList = new ArrayList<YouTubePlaylist>();
        try
        {
            String nextToken = "";
            do
            {
                YouTube.Playlists.List searchList = youTube.playlists()
                .list("contentDetails,snippet");
                // setMine restricts the listing to the authorised account's playlists, which is
                // why the account client is needed.
                searchList.setMine(true);
                searchList.setMaxResults(49L);
                searchList.setPageToken(nextToken);
                PlaylistListResponse searchListResponse;
                searchListResponse = searchList.execute();

                if (searchListResponse != null && searchListResponse.getItems() != null)
                {
                    String nextPageToken = searchListResponse.getNextPageToken();
                    // A missing next token, or one equal to the token just sent, ends the outer
                    // loop after this page.
                    if (nextPageToken == null || nextPageToken.equals(nextToken))
                    {
                        nextToken = "";
                    }
                    else
                    {
                        nextToken = searchListResponse.getNextPageToken();
                    }

                    // Each playlist costs at least two more requests, one for items and one for
                    // videos, all run in sequence on this thread.
                    for (Playlist playlist : searchListResponse.getItems())
                    {
                        List<PlaylistItem> playlistItemListSub = new ArrayList<PlaylistItem>();
                        YouTube.PlaylistItems.List playlistItemRequest = youTube.playlistItems()
                        .list("id,contentDetails,snippet");
                        playlistItemRequest.setPlaylistId(playlist.getId());
                        playlistItemRequest.setFields(
                        "items(contentDetails/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url,snippet/publishedAt),nextPageToken,pageInfo");
                        // Only the first page of each playlist's items is fetched.
                        PlaylistItemListResponse playlistItemResult = playlistItemRequest.execute();
                        playlistItemListSub.addAll(playlistItemResult.getItems());
                        String nextToken2 = "";
                        VideoListResponse listResponse;

                        // One entry is added for each videos response that has items. When that
                        // response has no next token, which ends this loop, the playlist appears
                        // once.
                        do
                        {
                            com.google.api.services.youtube.YouTube.Videos.List videoRequest = youTube.videos()
                            .list("id,contentDetails,statistics");
                            videoRequest.setFields(
                            "items(contentDetails/duration,statistics/viewCount),nextPageToken,pageInfo");

                            // joining video Ids
                            videoRequest.setId(YouTubeUtils.joinPlaylistItemIds(playlistItemListSub));
                            videoRequest.setPageToken(nextToken2);
                            try
                            {
                                // A socket timeout is retried up to twice more, three attempts in
                                // all; any other exception goes to the outer catches.
                                listResponse = videoRequest.execute();
                            }
                            catch (SocketTimeoutException e)
                            {
                                try
                                {
                                    listResponse = videoRequest.execute();
                                }
                                catch (SocketTimeoutException e2)
                                {
                                    try
                                    {
                                        listResponse = videoRequest.execute();
                                    }
                                    catch (SocketTimeoutException e3)
                                    {
                                        // With the initial empty token, a null response leaves
                                        // nextToken2 empty, so the loop ends and this playlist
                                        // gets no entry.
                                        listResponse = null;
                                    }
                                }
                            }

                            if (listResponse != null && listResponse.getItems() != null)
                            {
                                // sentToken2 keeps the token just sent, so a repeated token ends
                                // the loop instead of requesting the same page again.
                                String sentToken2 = nextToken2;
                                nextToken2 = listResponse.getNextPageToken();

                                if (nextToken2 == null || nextToken2.equals(sentToken2))
                                {
                                    nextToken2 = "";
                                }
                                else
                                {
                                    nextToken2 = listResponse.getNextPageToken();
                                }

                                YouTubePlaylist entry = new YouTubePlaylist();

                                entry.setId(playlist.getId());
                                entry.setTitle(playlist.getSnippet().getTitle());
                                // The thumbnails object is used without a null check; only a
                                // missing medium thumbnail is tolerated.
                                Thumbnail thumbnail = playlist.getSnippet().getThumbnails().getMedium();
                                if (thumbnail != null)
                                {
                                    entry.setThumbnailURL(thumbnail.getUrl());
                                }
                                // The count is the playlist's own item count, not the one page
                                // of items fetched above.
                                entry.setNumberOfVideos(playlist.getContentDetails().getItemCount());
                                playlistItemList.add(entry);
                            }
                        }
                        while (!TextUtils.isEmpty(nextToken2));
                    }
                }
                else
                {
                    // A response without items ends the whole listing early and returns the
                    // playlists gathered so far.
                    return playlistItemList;
                }
            }
            while (!TextUtils.isEmpty(nextToken));
        }
        catch (UserRecoverableAuthIOException e)
        {
            // The exception's intent is posted for another component to handle; this loader then
            // returns whatever it has gathered.
            IntentHolder result = new IntentHolder(e.getIntent());
            EventBus.getDefault().post(result);
        }
        catch (Exception e)
        {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_MM_IMPORT_FAILED", e.getMessage());
            Logger.log(e.getMessage(), e);
        }

        // Never null: after any failure the list holds the entries added before it, possibly none.
        return playlistItemList;
    }

    public void deliverPlaylists(List<YouTubePlaylist> videos)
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
        deliverPlaylists((List<YouTubePlaylist>)data);
    }

    @Override
    public Object loadInBackground()
    {
        return loadPlaylists();
    }
}
