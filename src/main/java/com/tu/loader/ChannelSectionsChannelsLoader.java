/*
 * Background loader that fetches a channel's home sections, then loads the listed channels for
 * each section of type multipleChannels and attaches them to that section. All requests run one
 * after another in loadInBackground. deliverResult casts the raw result to a section list and
 * forwards it to deliverSections, which discards it after a reset.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.tu.net.model.Channel;
import com.tu.net.model.ChannelSections;

import java.util.List;

public class ChannelSectionsChannelsLoader extends AsyncTaskLoader
{
    private String channelId;

    public ChannelSectionsChannelsLoader(Context context, String channelId)
    {
        super(context);
        this.channelId = channelId;
    }

    public List<ChannelSections> loadSectionsWithChannels()
    {
        if (getContext() != null)
        {
            ChannelSectionsFetcher channelSectionsFetcher = new ChannelSectionsFetcher(getContext(), channelId);
            List<ChannelSections> sectionsList = channelSectionsFetcher.fetchSections();
            // fetchSections returns an empty list when it fails, so both an API error and a
            // channel with no sections reach the null return below.
            if (sectionsList != null && sectionsList.size() > 0)
            {
                for (ChannelSections section : sectionsList)
                {

                    if ("multipleChannels".equals(section.getType()))
                    {
                        List<String> channelIds = section.getChannelIds();
                        if (getContext() != null)
                        {
                            if (channelIds != null && channelIds.size() > 0)
                            {
                                // Each multipleChannels section costs one ChannelsLoader request,
                                // run synchronously on this background thread. A section whose
                                // channelIds is null or empty gets no channel list.
                                ChannelsLoader channelsLoader = new ChannelsLoader(getContext(), channelIds);
                                List<Channel> channels = channelsLoader.loadChannels();
                                section.setChannelList(channels);
                            }
                        }
                    }
                }
                // Sections of other types, such as singlePlaylist, come back without changes.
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
        return loadSectionsWithChannels();
    }
}
