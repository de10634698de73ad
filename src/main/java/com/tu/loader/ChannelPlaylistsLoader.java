/*
 * Background loader that fetches playlists through ChannelPlaylistsRequest, which is built from
 * the playlist id and channel id given at construction. loadInBackground runs the request off the
 * main thread. deliverResult casts the raw result and passes it to deliverPlaylists, which drops
 * it once the loader has been reset.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.tu.greendao.entity.YouTubePlaylist;

import java.util.List;

public class ChannelPlaylistsLoader extends AsyncTaskLoader
{
    private String channelId;

    private String playlistId;

    public ChannelPlaylistsLoader(Context context, String playlistId, String channelId)
    {
        super(context);
        this.playlistId = playlistId;
        this.channelId = channelId;
    }

    public List<YouTubePlaylist> loadPlaylists()
    {
        // Without a context no request is made and null is delivered, so observers must accept a
        // null list.
        if (getContext() != null)
        {
            ChannelPlaylistsRequest channelPlaylistsRequest = new ChannelPlaylistsRequest(getContext(), playlistId,
            channelId);
            return channelPlaylistsRequest.requestPlaylists();
        }
        return null;
    }

    public void deliverPlaylists(List<YouTubePlaylist> playlistItemList)
    {
        if (isReset())
        {
            // The loader has been reset; the result is not needed.
            return;
        }

        super.deliverResult(playlistItemList);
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
