/*
 * Background loader that builds a channel's home page data. It fetches the channel sections,
 * resolves each singlePlaylist section's playlist ids into playlists, and loads videos for each
 * playlist into a ChannelHomePlaylistBlock. Every request runs one after another on the loader
 * thread, so a section with n playlists costs one playlist request plus n video loads. Results
 * pass through deliverSections, which drops them after a reset.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.model.ChannelHomePlaylistBlock;
import com.tu.net.model.ChannelSections;

import java.util.ArrayList;
import java.util.List;

public class ChannelSectionsPlaylistsLoader extends AsyncTaskLoader
{
    private String channelId;

    public ChannelSectionsPlaylistsLoader(Context context, String channelId)
    {
        super(context);
        this.channelId = channelId;
    }

    public List<ChannelSections> loadSectionsWithPlaylists()
    {
        if (getContext() != null)
        {
            ChannelSectionsFetcher channelSectionsFetcher = new ChannelSectionsFetcher(getContext(), channelId);

            List<ChannelSections> sectionsList = channelSectionsFetcher.fetchSections();
            if (sectionsList != null && sectionsList.size() > 0)
            {
                for (ChannelSections section : sectionsList)
                {
                    // Only singlePlaylist sections are expanded; multipleChannels sections are
                    // returned with just their ids.
                    if ("singlePlaylist".equals(section.getType()))
                    {
                        List<String> playlistIds = section.getPlaylistIds();
                        if (getContext() != null)
                        {
                            if (playlistIds != null && playlistIds.size() > 0)
                            {
                                // All of a section's playlist ids go into one
                                // PlaylistsByIdsRequest; the result, even when null, is stored on
                                // the section as is.
                                PlaylistsByIdsRequest playlistsByIdsRequest = new PlaylistsByIdsRequest(getContext(),
                                playlistIds);
                                List<YouTubePlaylist> playlists = playlistsByIdsRequest.requestPlaylists();
                                section.setPlaylistList(playlists);

                                // Blocks are built only when at least one playlist came back;
                                // otherwise the section has no block list at all.
                                if (playlists != null && playlists.size() > 0)
                                {
                                    List<ChannelHomePlaylistBlock> channelHomePlaylistBlocks = new ArrayList<>();
                                    for (YouTubePlaylist playlist : playlists)
                                    {
                                        // The context is checked again for each playlist, and a
                                        // playlist skipped here gets no block, so a section can
                                        // end with fewer blocks than playlists.
                                        if (getContext() != null)
                                        {
                                            // PlaylistPageLoader is given the playlist id and an
                                            // empty page token; the video list it returns is
                                            // stored on the block without checks.
                                            PlaylistPageLoader playlistPageLoader = new PlaylistPageLoader(
                                            getContext(),
                                            playlist.getId(), "");
                                            List<YouTubeVideo> videoItem = playlistPageLoader.loadVideos();

                                            ChannelHomePlaylistBlock channelHomePlaylistBlock = new ChannelHomePlaylistBlock();
                                            channelHomePlaylistBlock.setPlaylist(playlist);
                                            channelHomePlaylistBlock.setVideoList(videoItem);
                                            channelHomePlaylistBlocks.add(channelHomePlaylistBlock);
                                        }

                                    }
                                    // The block list follows the order of the playlists returned
                                    // by the request.
                                    section.setPlaylistBlockList(channelHomePlaylistBlocks);
                                }
                            }
                        }
                    }
                }
                // Null is returned only when there is no context or no sections; otherwise the
                // list comes back even if no section gained playlists.
                return sectionsList;
            }
        }
        return null;
    }

    public void deliverSections(List<ChannelSections> channels)
    {
        if (isReset())
        {
            // The loader has been reset; the result is not needed.
            return;
        }

        super.deliverResult(channels);
    }

    @Override
    public void deliverResult(Object data)
    {
        deliverSections((List<ChannelSections>)data);
    }

    @Override
    public Object loadInBackground()
    {
        return loadSectionsWithPlaylists();
    }
}
