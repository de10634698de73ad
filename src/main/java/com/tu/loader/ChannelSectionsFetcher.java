/*
 * Fetches a channel's sections from the YouTube Data API in one synchronous request, authorised
 * with a key from ApiKeys, and maps them into ChannelSections models. Only sections of type
 * singlePlaylist or multipleChannels are kept, each with its id, owning channel id, type, title,
 * playlist ids and channel ids. The fetch does network I/O on the calling thread, so the loaders
 * call it from loadInBackground.
 */
package com.tu.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelSection;
import com.google.api.services.youtube.model.ChannelSectionContentDetails;
import com.google.api.services.youtube.model.ChannelSectionListResponse;
import com.tu.net.model.ChannelSections;
import com.media.util.ApiKeys;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelSectionsFetcher
{
    private String channelId;

    private YouTube youTube;

    private Context context;

    public ChannelSectionsFetcher(Context context, String channelId)
    {
        this.youTube = YouTubeClientHolder.getClient();
        this.channelId = channelId;
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public List<ChannelSections> fetchSections()
    {
        List<ChannelSections> sections = new ArrayList<ChannelSections>();
        try
        {
            // The request asks for the contentDetails and snippet parts, which supply the id lists
            // and the type and title below.
            com.google.api.services.youtube.YouTube.ChannelSections.List channelsRequest = youTube.channelSections()
            .list("contentDetails,snippet");
            channelsRequest.setChannelId(channelId);
            channelsRequest.setKey(ApiKeys.getKey(getContext()));
            // Only the first page of the response is read.
            ChannelSectionListResponse listResponse = (ChannelSectionListResponse)channelsRequest.execute();
            List<ChannelSection> sectionsList = listResponse.getItems();
            for (ChannelSection result : sectionsList)
            {
                // Other section types are skipped. A section without a snippet or a type throws
                // here; the catch below stops the loop, and the sections collected so far are
                // still returned.
                if (result.getSnippet().getType().equals("singlePlaylist") || result
                .getSnippet().getType().equals("multipleChannels"))
                {
                    ChannelSections section = new ChannelSections();
                    section.setId(result.getId());
                    section.setChannelId(result.getSnippet().getChannelId());
                    section.setType(result.getSnippet().getType());
                    // A null or empty title is not copied.
                    if (!TextUtils.isEmpty(result.getSnippet().getTitle()))
                    {
                        section.setTitle(result.getSnippet().getTitle());
                    }
                    ChannelSectionContentDetails sectionContentDetails = result.getContentDetails();

                    if (sectionContentDetails != null)
                    {
                        // Playlist ids are copied as given, even when null. Channel ids are copied
                        // only when the list is non-empty, so callers see null rather than an
                        // empty list.
                        section.setPlaylistIds(sectionContentDetails.getPlaylists());
                        if (sectionContentDetails.getChannels() != null && sectionContentDetails
                        .getChannels()
                        .size() > 0)
                        {
                            section.setChannelIds(sectionContentDetails.getChannels());
                        }
                    }
                    Logger.log("channelsection " + section.toString());
                    sections.add(section);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a response with no items list, is only logged. The caller
            // always gets a list, possibly empty, never null.
            Logger.error(e.getMessage());
        }
        return sections;
    }
}
