/*
 * Searches YouTube for channels that match a query and hands the result to a loader client.
 * loadInBackground runs loadChannels on a worker thread. First, a search of type channel builds
 * Channel objects and indexes them by id. Then ChannelsLoader fetches details for those ids, and
 * those details are copied onto the matching search results. A result is delivered only while the
 * loader is not reset. Google JSON API errors are reported through LogRequest together with the
 * active key. Other exceptions are only logged. In both cases the list built so far is returned.
 */
package com.tu.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.tu.net.model.Channel;
import com.tu.net.model.Thumnails;
import com.tu.net.request.LogRequest;
import com.media.util.ApiKeys;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelSearchLoader extends AsyncTaskLoader<List<Channel>> {
    
    private String query;
    /**
     * This holds the page to request. loadChannels replaces it with the response's next-page
     * token, so after a load it points at the following page.
     */
    private String pageToken;
    // YouTube object used to make all API requests
    private YouTube youTube = YouTubeClientHolder.getClient();
    
    public ChannelSearchLoader(Context context,String query,String pageToken){
        super(context);
        this.query = query;
        this.pageToken = pageToken;
    }
    
    /**
     * Returns channels in search order with extra details merged in. If the search request itself
     * fails, the list is empty.
     */
    public List<Channel> loadChannels(){
        List<Channel> channels = new ArrayList<>();
        List<String> channelIds = new ArrayList<>();
        Map<String,Channel> channelMap = new HashMap<>();
        try {
            YouTube.Search.List videosList = youTube.search().list("id,snippet");
            videosList.setKey(ApiKeys.getKey(getContext()));
            videosList.setType("channel");
            videosList.setMaxResults(49L);
            videosList.setQ(query);
            videosList.setPageToken(pageToken);
            SearchListResponse response = videosList.execute();
            List<SearchResult> result = response.getItems();
            String nextPageToken = response.getNextPageToken();
            // If no token comes back, or the same token that was just requested, "" is stored. For
            // example, asking for page A and getting A back stores "" instead of requesting A
            // again.
            if (nextPageToken != null && !nextPageToken.equals(pageToken)) {
                pageToken = response.getNextPageToken();
            } else {
                pageToken = "";
            }
            for (int i = 0; i < result.size(); i++) {
                // Skips any result whose id kind is not "youtube#channel", even though the request
                // already asks for channels only.
                if (result.get(i).getId().getKind().equals("youtube#channel")) {
                    Channel channel = new Channel();
                    channel.setKind(result.get(i).getId().getKind());
                    channel.setDesc(result.get(i).getSnippet().getDescription());
                    // Prefers the medium thumbnail, then the default one, and otherwise uses "".
                    // The same URL goes on the channel and into the default slot of its Thumnails.
                    String channelThumb = "";
                    if (result.get(i).getSnippet().getThumbnails() != null) {
                        if (result.get(i).getSnippet().getThumbnails().getMedium() != null) {
                            channelThumb = result.get(i).getSnippet().getThumbnails().getMedium().getUrl();
                        } else if (result.get(i).getSnippet().getThumbnails().getDefault() != null) {
                            channelThumb = result.get(i).getSnippet().getThumbnails().getDefault().getUrl();
                        }
                    }
                    Thumnails thumnails = new Thumnails();
                    thumnails.setDefaultThumbnail(channelThumb);
                    channel.setThumbnailURL(channelThumb);
                    // Each channel carries the next-page token worked out above.
                    channel.setNextToken(pageToken);
                    channel.setThumbnails(thumnails);
                    channel.setTitle(result.get(i).getSnippet().getTitle());
                    channel.setTime(result.get(i).getSnippet().getPublishedAt().toString());
                    result.get(i).getSnippet().getPublishedAt();
                    channel.setId(result.get(i).getId().getChannelId());
                    Logger.info("channel " + channel.toString());
                    channels.add(channel);
                    channelIds.add(channel.getId());
                    // The map finds a channel by id during the detail pass. If the same id appears
                    // twice in the results, put keeps the later object, so only that one gets the
                    // details.
                    channelMap.put(channel.getId(),channel);
                }
            }
            //fetch channel info
            List<Channel> infoChannels = new ChannelsLoader(getContext(),channelIds).loadChannels();
            for(Channel infoC : infoChannels){
                Channel currentC = channelMap.get(infoC.getId());
                // Detail results whose id does not match a search result are ignored.
                if(currentC != null){
                    currentC.setVideosCount(infoC.getVideosCount());
                    currentC.setViewCount(infoC.getViewCount());
                    currentC.setSubscriberCount(infoC.getSubscriberCount());
                    currentC.setVideosTabPlId(infoC.getVideosTabPlId());
                    // The description from the detail lookup replaces the one from the search
                    // snippet.
                    currentC.setDesc(infoC.getDesc());
                    currentC.setChannelBannerUrl(infoC.getChannelBannerUrl());
                }
            }
        }catch (GoogleJsonResponseException e) {
            // Logs the error body, then reports it under the key "akey_exhuast" with the key in
            // use, through LogRequest.execute2.
            Logger.debug("google json "+ e.getContent());
            LogRequest logRequest = new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getKey(getContext()),e.getContent()));
            logRequest.execute2();
        }catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        Logger.info(channels.toString());
        return channels;
    }
    
    /**
     * Drops the data when the loader has been reset, so a reset loader never receives a late
     * result. deliverResult sends every result through here.
     */
    public void deliverChannels(List<Channel> data) {
        if(!isReset()){
            super.deliverResult(data);
        }
    }
    
    @Override
    public void deliverResult(List<Channel> data) {
        deliverChannels(data);
    }
    
    @Override
    public List<Channel> loadInBackground() {
        return loadChannels();
    }
    
}
