/*
 * Pairs stored videos with their artists and fetches artists that are not stored yet. toVideoBeans
 * reads artist rows for each video id from the local store and wraps each video with its artist
 * list; toVideoBean does the same for a single video. fetchMissingArtistIcons posts a task to the
 * handler from MainHandler. The task collects the videos that have no stored video-artist links,
 * requests their artist icons from the server in one request, and writes each returned artist and
 * link back to the store, where later toVideoBeans calls read them.
 */
package com.tu.repository;

import android.text.TextUtils;

import com.tu.bean.ArtistInfo;
import com.tu.bean.VideoWithItems;
import com.tu.greendao.entity.ArtistGenial;
import com.tu.greendao.entity.VideoArtist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.ArtistGenialOperator;
import com.tu.greendao.operator.VideoArtistOperator;
import com.tu.net.callback.ResultListener;
import com.tu.net.model.ArtistIcon;
import com.tu.net.model.ArtistIconsModel;
import com.tu.net.request.ArtistIconsRequest;
import com.tu.net.result.ArtistIconsResult;
import com.media.util.MainHandler;

import java.util.ArrayList;
import java.util.List;

public class ArtistUtils {
    /**
     * Get video artist offline information
     *
     * @param entity the video
     * @return the video together with its stored artists
     */
    public static VideoWithItems toVideoBean(YouTubeVideo entity) {
        List<YouTubeVideo> videos = new ArrayList<>();
        videos.add(entity);
        // toVideoBeans returns one entry per input, in input order, so index 0 is this video's
        // entry.
        return toVideoBeans(videos).get(0);
    }

    /**
     * An empty input gives an empty list, and a video whose lookup returns no rows gets an empty
     * artist list.
     */
    public static List<VideoWithItems> toVideoBeans(List<YouTubeVideo> videos) {
        List<VideoWithItems> results = new ArrayList<>();

        for (YouTubeVideo videoItem : videos) {
            List<ArtistGenial> digitalVideoItems = ArtistGenialOperator.getInstance().loadByVid(videoItem.getId());
            List<ArtistInfo> artistInfos = new ArrayList<>();
            for (ArtistGenial digitalVideoItem : digitalVideoItems) {
                artistInfos.add(new ArtistInfo(digitalVideoItem.getId(), digitalVideoItem.getThumbnailURL(), digitalVideoItem.getTitle()));
            }
            VideoWithItems videoBean = new VideoWithItems(videoItem, artistInfos);
            results.add(videoBean);
        }
        return results;
    }

    /**
     * Requests artist icons for the videos that have no stored artists yet and saves them
     *
     * @param videos the videos to check
     */
    public static void fetchMissingArtistIcons(final List<YouTubeVideo> videos) {
        // All the work, including the store lookups, runs later on the handler's thread and not in
        // the caller.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list makes the posted task do nothing.
                if (videos != null && videos.size() > 0) {
                    List<String> idList = new ArrayList<>();
                    List<String> titleList = new ArrayList<>();
                    for (YouTubeVideo videoItem : videos) {
                        List<VideoArtist> relations = VideoArtistOperator.getInstance().loadByVideoId(videoItem.getId());
                        // Videos that already have at least one stored link are skipped, so only
                        // unmatched videos are sent.
                        if (relations != null && relations.size() > 0) {
                            // Artists of this video are already stored
                            continue;
                        }
                        // Ids and titles are appended together, so the two lists stay the same
                        // length and index-aligned, and a missing title is sent as an empty
                        // string. For video A with links, B without a title and C titled Song, the
                        // request gets ids [B, C] and titles ["", Song].
                        idList.add(videoItem.getId());
                        String title = "";
                        if (!TextUtils.isEmpty(videoItem.getTitle())) {
                            title = videoItem.getTitle();
                        }
                        titleList.add(title);
                    }

                    if (idList.size() > 0 && titleList.size() > 0) {
                        ArtistIconsRequest artistIconsRequest = new ArtistIconsRequest();
                        artistIconsRequest.setIds(idList);
                        artistIconsRequest.setTitles(titleList);
                        artistIconsRequest.request(new ResultListener<ArtistIconsResult>() {
                            @Override
                            public void onSuccess(ArtistIconsResult artistIconsResult) {
                                if (artistIconsResult != null) {
                                    for (ArtistIconsModel artistIconsModel : artistIconsResult.getItems()) {
                                        String id = artistIconsModel.getId();
                                        List<ArtistIcon> artistIconList = artistIconsModel.getArtistIcons();
                                        if (artistIconList != null) {
                                            for (ArtistIcon artistIcon : artistIconList) {
                                                String thumbnailURL = "";
                                                if (artistIcon.getThumbnails() != null && !TextUtils.isEmpty(artistIcon.getThumbnails().getDefaultThumbnail())) {
                                                    thumbnailURL = artistIcon.getThumbnails().getDefaultThumbnail();
                                                }

                                                // For each returned icon, the artist row is inserted
                                                // and then a link from the response item's id to the
                                                // artist id; a missing default thumbnail is stored
                                                // as an empty string.
                                                ArtistGenial digitalVideoItem = new ArtistGenial(artistIcon.getId(), artistIcon.getName(), thumbnailURL);
                                                ArtistGenialOperator.getInstance().insert(digitalVideoItem);

                                                VideoArtist videoArtist = new VideoArtist(id, artistIcon.getId());
                                                VideoArtistOperator.getInstance().insert(videoArtist);
                                            }
                                        }
                                    }
                                }
                            }

                            // Empty and failed responses store nothing, so those videos still have
                            // no links and are sent again on the next call.
                            @Override
                            public void onEmpty() {

                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                }
            }
        });
    }
}
