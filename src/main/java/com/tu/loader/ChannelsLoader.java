/*
 * Resolves channel ids into Channel models with one YouTube Data API channels request, copying
 * description, thumbnail, title, publish time, statistics, uploads playlist id and banner. It runs
 * synchronously on the calling thread, and loaders call it during their background work. Failures
 * are logged instead of thrown. An API error response also sends an akey_exhuast report through
 * LogRequest with the current API key and the error content.
 */
package com.tu.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.tu.net.request.LogRequest;
import com.tu.net.model.Channel;
import com.tu.net.model.Thumnails;
import com.media.util.ApiKeys;
import com.media.util.Logger;
import com.media.util.YouTubeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelsLoader
{
    private List<String> channelIds;

    private YouTube youTube;

    private Context context;

    public ChannelsLoader(Context context, List<String> channelIds)
    {
        this.youTube = YouTubeClientHolder.getClient();
        this.channelIds = channelIds;
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public List<Channel> loadChannels()
    {
        List<Channel> channelsList = new ArrayList<Channel>();
        try
        {
            com.google.api.services.youtube.YouTube.Channels.List channelRequest = youTube.channels()
            .list("id,contentDetails,snippet,statistics,brandingSettings");
            // Every id goes into one joined id parameter, so the whole list costs a single
            // request, and only the first page of the response is read.
            channelRequest.setId(YouTubeUtils.joinIds(channelIds));
            channelRequest.setKey(ApiKeys.getKey(getContext()));
            ChannelListResponse listResponse = (ChannelListResponse)channelRequest.execute();
            List<com.google.api.services.youtube.model.Channel> scvhannelResultList = listResponse.getItems();
            for (com.google.api.services.youtube.model.Channel result : scvhannelResultList)
            {
                // A channel without a snippet is skipped, since every field below reads it.
                if (result.getSnippet() == null)
                {
                    continue;
                }
                Channel channel = new Channel();
                channel.setKind(result.getKind());
                channel.setDesc(result.getSnippet().getDescription());
                // Thumbnail choice: the medium URL if present, else the default URL, else an empty
                // string. A snippet holding only a default thumbnail yields the default URL.
                String url = "";
                if (result.getSnippet().getThumbnails() != null)
                {
                    if (result.getSnippet().getThumbnails().getMedium() != null)
                    {
                        url = result.getSnippet().getThumbnails().getMedium().getUrl();
                    }
                    else
                    {
                        if (result.getSnippet().getThumbnails().getDefault() != null)
                        {
                            url = result.getSnippet().getThumbnails().getDefault().getUrl();
                        }
                    }
                }
                Thumnails thumnails = new Thumnails();
                thumnails.setDefaultThumbnail(url);
                channel.setThumbnails(thumnails);
                // The same chosen URL is stored both inside Thumnails and as the channel's
                // thumbnail URL.
                channel.setThumbnailURL(thumnails.getDefaultThumbnail());
                channel.setTitle(result.getSnippet().getTitle());
                result.getSnippet().getPublishedAt();
                channel.setId(result.getId());
                // A null publishedAt, view or video count or contentDetails throws here. That ends
                // the loop, and the channels already added are returned.
                channel.setTime(result.getSnippet().getPublishedAt().toString());

                channel.setViewCount(result.getStatistics().getViewCount().longValue());
                // Subscriber count may be absent and is then left unset, while view count and
                // video count are unboxed without a null check.
                if (result.getStatistics().getSubscriberCount() != null)
                {
                    channel.setSubscriberCount(result.getStatistics().getSubscriberCount().longValue());
                }
                channel.setVideosCount(result.getStatistics().getVideoCount().longValue());
                // The uploads playlist id becomes the videos tab playlist id, but only when it is
                // non-empty.
                if (result.getContentDetails().getRelatedPlaylists() != null)
                {
                    if (!TextUtils.isEmpty(result.getContentDetails().getRelatedPlaylists().getUploads()))
                    {
                        channel.setVideosTabPlId(result.getContentDetails().getRelatedPlaylists().getUploads());
                    }
                }
                if (result.getBrandingSettings() != null)
                {
                    if (result.getBrandingSettings().getImage() != null)
                    {
                        if (!TextUtils.isEmpty(result.getBrandingSettings().getImage().getBannerImageUrl()))
                        {
                            channel.setChannelBannerUrl(result.getBrandingSettings()
                            .getImage().getBannerMobileHdImageUrl());
                        }
                    }
                }
                Logger.log("channel " + channel.toString());
                channelsList.add(channel);
            }
        }
        catch (GoogleJsonResponseException e)
        {
            // The error content is logged, then reported with the API key in use, so any channels
            // mapped before the failure are still returned.
            Logger.error("google json " + e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getKey(getContext()), e.getContent()));
            logRequest.execute2();
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }
        // Never null: after any failure the list holds the channels mapped before it, possibly
        // none.
        return channelsList;
    }
}
