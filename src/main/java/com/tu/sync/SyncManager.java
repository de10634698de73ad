/*
 * Two-way sync of playlists, favourite videos, playlist-video links, subscribed playlists and
 * subscribed artists with the server. startSync collects locally changed rows from each operator
 * and sends them in one SyncRequest. On success it decodes each server section into the pending
 * maps and loads local rows into the local maps. Rows present on both sides are marked STABLE and
 * dropped from both maps. Leftover pending rows are stored locally, and leftover local rows are
 * deleted or, for videos, unfavourited. The static maps and the syncing flag are shared by every
 * call, and the maps are emptied after each successful run or on error.
 */
package com.tu.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.d.marker.Marker;
import com.tu.facebook.user.LoginUserInfo;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubArtistOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.net.callback.ResultListener;
import com.tu.net.request.SyncRequest;
import com.tu.net.result.SyncVersionResult;
import com.tu.net.sync.SyncContentPV;
import com.tu.net.sync.SyncContentPlaylist;
import com.tu.net.sync.SyncContentSubArtist;
import com.tu.net.sync.SyncContentSubPlaylist;
import com.tu.net.sync.SyncContentVideo;
import com.media.util.EncodeUtil;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.Prefs;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class SyncManager {
    /**
     * Progress callbacks for startSync. onEmpty is called first, before any work, and exactly one
     * of onFinish or onError follows on each path that reaches a result callback.
     */
    public interface SyncListener {
        void onEmpty();
        void onFinish();
        void onError();
    }

    // Entries received from the server
    private static HashMap<String, YouTubePlaylist> pendingPlaylists = new HashMap<>();
    /**
     * Keyed by video id; duplicate ids in the server list keep the last entry.
     */
    private static HashMap<String, YouTubeVideo> pendingVideos = new HashMap<>();
    /**
     * Keyed by playlist id followed directly by video id, e.g. playlist "p1" and video "v2" give
     * "p1v2".
     */
    private static HashMap<String, PlaylistVideo> pendingPlaylistVideos = new HashMap<>();
    private static HashMap<String, SubPlaylist> pendingSubPlaylists = new HashMap<>();
    private static HashMap<String, SubArtist> pendingSubArtists = new HashMap<>();

    // Local entries; those the server does not return are removed locally
    private static HashMap<String, YouTubePlaylist> localPlaylists = new HashMap<>();
    /**
     * Filled from getAllFavorite, so only favourite videos not marked DELETE can be matched or
     * unfavourited.
     */
    private static HashMap<String, YouTubeVideo> localVideos = new HashMap<>();
    private static HashMap<String, PlaylistVideo> localPlaylistVideos = new HashMap<>();
    private static HashMap<String, SubPlaylist> localSubPlaylists = new HashMap<>();
    private static HashMap<String, SubArtist> localSubArtists = new HashMap<>();

    /**
     * Set true when the posted task starts and reset on each exit path shown below; isSyncing only
     * reads it.
     */
    private static boolean syncing = false;

    /**
     * The work is posted to the MainHandler handler, so it runs later on that handler's thread
     * rather than inside the caller, and startSync itself returns at once.
     */
    public static void startSync(final SyncListener listener) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onEmpty();
                }
                try {
                    syncing = true;

                    LoginUserInfo userInfo = Prefs.getUser();
                    // Without a logged-in user no request is sent, and the listener gets onError
                    // after its onEmpty.
                    if (userInfo == null) {
                        syncing = false;
                        if(listener != null){
                            listener.onError();
                        }
                        return;
                    }

                    // Snapshot of the op counter before the request; onSuccess compares it with a
                    // fresh read to detect local changes made in the meantime.
                    final long lastOpVersion = Prefs.getLong2("SYNC_OP_VERSION", 0L);

                    // Each list comes from an operator's own sync query; favourites use getFASync,
                    // so it includes rows in ADD or DELETE state or with no state.
                    List<YouTubePlaylist> syncPlaylist = getPlaylistsToSync();
                    List<PlaylistVideo> syncPV = getPlaylistVideosToSync();
                    List<YouTubeVideo> fa = getFavoritesToSync();
                    List<YouTubeVideo> videosFromUserPlaylist = getUserPlaylistVideosToSync();
                    List<SubPlaylist> subPlaylists = getSubPlaylistsToSync();
                    List<SubArtist> subArtists = getSubArtistsToSync();

                    Logger.info("syncPlaylist " + syncPlaylist);
                    Logger.info("syncPV " + syncPV);
                    Logger.info("fa " + fa);
                    Logger.info("videosFromUserPlaylist " + videosFromUserPlaylist);
                    Logger.info("subPlaylists " + subPlaylists);
                    Logger.info("subArtists " + subArtists);

                    SyncRequest syncRequest = new SyncRequest();
                    syncRequest.putSyncLists(syncPlaylist, syncPV, fa, videosFromUserPlaylist, subPlaylists, subArtists);
                    syncRequest.putUserInfo(userInfo.getUserId(), userInfo.getUserName(), userInfo.getUserEmail());

                    // The callbacks below run when the request completes, after this run method
                    // has returned.
                    syncRequest.requestSync(new ResultListener<SyncVersionResult>() {
                        @Override
                        public void onEmpty() {
                            syncing = false;
                            if(listener != null){
                                listener.onFinish();
                            }
                        }

                        @Override
                        public void onSuccess(SyncVersionResult sv) {
                            long opVersion = Prefs.getLong2("SYNC_OP_VERSION", 0L);
                            // Local data changed while the request was running
                            if (lastOpVersion != opVersion) {
                                // Returns before any map is filled or SYNC_VERSION is written, so
                                // nothing from this response is applied locally.
                                syncing = false;
                                if(listener != null){
                                    listener.onFinish();
                                }
                                return;
                            }
                            // Read first but stored only at the end, after every section has been
                            // applied without an exception.
                            String version = sv.getServerVersion();
                            try {
                                // Each section is optional and skipped when empty. Otherwise it is
                                // decoded, parsed as a JSON array, and each element is turned back
                                // into a string and read by Gson into its wrapper type. Elements
                                // with null content are skipped, and a repeated id overwrites the
                                // earlier entry in the map.
                                String ep1 = sv.getPlaylist();
                                if (!TextUtils.isEmpty(ep1)) {
                                    String r = EncodeUtil.decode(ep1);
                                    Logger.info(r);
                                    Gson gson = new Gson();
                                    JSONArray jsonArray = new JSONArray(r);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Type type = new TypeToken<SyncContentPlaylist>() {
                                        }.getType();
                                        SyncContentPlaylist syncContentPlaylist = gson.fromJson(jsonArray.get(i).toString(), type);
                                        if (syncContentPlaylist != null && syncContentPlaylist.getContent() != null) {
                                            pendingPlaylists.put(syncContentPlaylist.getContent().getId(), syncContentPlaylist.getContent().convertYoutubePlaylist());
                                        }
                                    }
                                }

                                String pv = sv.getPlaylistVideo();
                                if (!TextUtils.isEmpty(pv)) {
                                    String r = EncodeUtil.decode(pv);
                                    Logger.info(r);
                                    Gson gson = new Gson();
                                    JSONArray jsonArray = new JSONArray(r);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Type type = new TypeToken<SyncContentPV>() {
                                        }.getType();
                                        SyncContentPV syncContentPV = gson.fromJson(jsonArray.get(i).toString(), type);
                                        // Both ids must be non-empty because together they form
                                        // the map key; elements missing either one are dropped.
                                        if (syncContentPV != null && !TextUtils.isEmpty(syncContentPV.getPlaylistId()) && !TextUtils.isEmpty(syncContentPV.getVideoId())) {
                                            pendingPlaylistVideos.put(syncContentPV.getPlaylistId() + syncContentPV.getVideoId(), syncContentPV.convertToPlaylistVideo());
                                        }
                                    }
                                }

                                String v = sv.getVideo();
                                if (!TextUtils.isEmpty(v)) {
                                    String r = EncodeUtil.decode(v);
                                    Logger.info(r);
                                    Gson gson = new Gson();
                                    JSONArray jsonArray = new JSONArray(r);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Type type = new TypeToken<SyncContentVideo>() {
                                        }.getType();
                                        SyncContentVideo syncContentVideo = gson.fromJson(jsonArray.get(i).toString(), type);
                                        if (syncContentVideo != null && syncContentVideo.getContent() != null) {
                                            if (syncContentVideo.getContent() != null) {
                                                // Keyed by the converted video's id, matching how
                                                // local favourites below are looked up.
                                                YouTubeVideo video = syncContentVideo.getContent().convertYoutubeVideo();
                                                pendingVideos.put(video.getId(), video);
                                            }
                                        }
                                    }
                                }

                                String sp = sv.getSubPlaylist();
                                if (!TextUtils.isEmpty(sp)) {
                                    String r = EncodeUtil.decode(sp);
                                    Logger.info(r);
                                    Gson gson = new Gson();
                                    JSONArray jsonArray = new JSONArray(r);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Type type = new TypeToken<SyncContentSubPlaylist>() {
                                        }.getType();
                                        SyncContentSubPlaylist syncContentSubPlaylist = gson.fromJson(jsonArray.get(i).toString(), type);
                                        if (syncContentSubPlaylist != null && syncContentSubPlaylist.getContent() != null) {
                                            pendingSubPlaylists.put(syncContentSubPlaylist.getContent().getId(), syncContentSubPlaylist.getContent().convertSubPlaylist());
                                        }
                                    }
                                }

                                String sa = sv.getSubArtist();
                                if (!TextUtils.isEmpty(sa)) {
                                    String r = EncodeUtil.decode(sa);
                                    Logger.info(r);
                                    Gson gson = new Gson();
                                    JSONArray jsonArray = new JSONArray(r);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Type type = new TypeToken<SyncContentSubArtist>() {
                                        }.getType();
                                        SyncContentSubArtist syncContentSubArtist = gson.fromJson(jsonArray.get(i).toString(), type);
                                        if (syncContentSubArtist != null && syncContentSubArtist.getContent() != null) {
                                            pendingSubArtists.put(syncContentSubArtist.getContent().getId(), syncContentSubArtist.getContent().convertSubArtist());
                                        }
                                    }
                                }

                                // Playlists are reconciled in two passes. The first pass fills
                                // localPlaylists; the second marks STABLE each local row the
                                // server also returned and removes that id from both maps. For
                                // example, local {A, B} and server {B, C} leave pending {C} to
                                // insert and local {A} to delete.
                                List<YouTubePlaylist> localPlaylistList = YoutubePlayListOperator.getInstance().loadAllDB();
                                for (YouTubePlaylist item : localPlaylistList) {
                                    localPlaylists.put(item.getId(), item);
                                }
                                for(YouTubePlaylist item: localPlaylistList) {
                                    if (pendingPlaylists.containsKey(item.getId())) {
                                        item.setSyncState("STABLE");
                                        YoutubePlayListOperator.getInstance().getYouTubePlaylistDao().update(item);
                                        pendingPlaylists.remove(item.getId());
                                        localPlaylists.remove(item.getId());
                                    }
                                }

                                // Only favourites take part, so a non-favourite local video is
                                // never unfavourited by the cleanup below.
                                List<YouTubeVideo> localVideoList = YoutubeVideoOperator.getInstance().getAllFavorite();
                                for(YouTubeVideo item: localVideoList){
                                    localVideos.put(item.getId(), item);
                                }
                                for(YouTubeVideo item: localVideoList){
                                    if(pendingVideos.containsKey(item.getId())){
                                        item.setSyncState("STABLE");
                                        YoutubeVideoOperator.getInstance().getYoutubeVideoDao().update(item);
                                        pendingVideos.remove(item.getId());
                                        localVideos.remove(item.getId());
                                    }
                                }

                                // Uses the same playlist id plus video id key as the pending map
                                // so the two sides can match.
                                List<PlaylistVideo> localPVList = PlayListVideoOperator.getInstance().loadAllDB();
                                for (PlaylistVideo item : localPVList) {
                                    localPlaylistVideos.put(item.getPlayListId() + item.getVideoId(), item);
                                }
                                for (PlaylistVideo item : localPVList) {
                                    if (pendingPlaylistVideos.containsKey(item.getPlayListId() + item.getVideoId())) {
                                        item.setSyncState("STABLE");
                                        PlayListVideoOperator.getInstance().updateDB(item);
                                        pendingPlaylistVideos.remove(item.getPlayListId() + item.getVideoId());
                                        localPlaylistVideos.remove(item.getPlayListId() + item.getVideoId());
                                    }
                                }

                                List<SubPlaylist> localSubPList = SubPlayListOperator.getInstance().loadAllDB();
                                for (SubPlaylist item : localSubPList) {
                                    localSubPlaylists.put(item.getId(), item);
                                }
                                for (SubPlaylist item : localSubPList) {
                                    if (pendingSubPlaylists.containsKey(item.getId())) {
                                        item.setSyncState("STABLE");
                                        SubPlayListOperator.getInstance().getSubPlaylistDao().update(item);
                                        pendingSubPlaylists.remove(item.getId());
                                        localSubPlaylists.remove(item.getId());
                                    }
                                }

                                List<SubArtist> localSubAList = SubArtistOperator.getInstance().loadAllDB();
                                for (SubArtist item : localSubAList) {
                                    localSubArtists.put(item.getId(), item);
                                }
                                for (SubArtist item : localSubAList) {
                                    if (pendingSubArtists.containsKey(item.getId())) {
                                        item.setSyncState("STABLE");
                                        SubArtistOperator.getInstance().getArtistDao().update(item);
                                        pendingSubArtists.remove(item.getId());
                                        localSubArtists.remove(item.getId());
                                    }
                                }

                                // Pending rows that are left exist on the server but not locally;
                                // insertStable upserts them, so a local row with the same id that
                                // was skipped above, such as a DELETE video, is overwritten.
                                for (HashMap.Entry<String, YouTubePlaylist> entry : pendingPlaylists.entrySet()) {
                                    YouTubePlaylist item = entry.getValue();
                                    item.setSyncState("STABLE");
                                    YoutubePlayListOperator.getInstance().insertStable(item);
                                }
                                // Each map is cleared after use because it is static and would
                                // otherwise carry rows into the next sync.
                                pendingPlaylists.clear();

                                for (HashMap.Entry<String, YouTubeVideo> entry : pendingVideos.entrySet()) {
                                    YouTubeVideo item = entry.getValue();
                                    item.setSyncState("STABLE");
                                    YoutubeVideoOperator.getInstance().insertStable(item);
                                }
                                pendingVideos.clear();

                                for (HashMap.Entry<String, PlaylistVideo> entry : pendingPlaylistVideos.entrySet()) {
                                    PlaylistVideo item = entry.getValue();
                                    item.setSyncState("STABLE");
                                    PlayListVideoOperator.getInstance().insertStable(item);
                                }
                                pendingPlaylistVideos.clear();

                                for (HashMap.Entry<String, SubPlaylist> entry : pendingSubPlaylists.entrySet()) {
                                    SubPlaylist item = entry.getValue();
                                    item.setSyncState("STABLE");
                                    SubPlayListOperator.getInstance().insertStable(item);
                                }
                                pendingSubPlaylists.clear();

                                for (HashMap.Entry<String, SubArtist> entry : pendingSubArtists.entrySet()) {
                                    SubArtist item = entry.getValue();
                                    item.setSyncState("STABLE");
                                    SubArtistOperator.getInstance().insertStable(item);
                                }
                                pendingSubArtists.clear();

                                // Local rows that are left were not returned by the server, so
                                // they are removed from the table through dbDelete.
                                for (HashMap.Entry<String, YouTubePlaylist> entry : localPlaylists.entrySet()) {
                                    YouTubePlaylist item = entry.getValue();
                                    YoutubePlayListOperator.getInstance().dbDelete(item);
                                }
                                localPlaylists.clear();

                                // Videos are not removed: the favourite flag is cleared and the
                                // row is kept with its current sync state, so any history time
                                // stays.
                                for (HashMap.Entry<String, YouTubeVideo> entry : localVideos.entrySet()) {
                                    YouTubeVideo item = entry.getValue();
                                    item.setIsFavorite(false);
                                    YoutubeVideoOperator.getInstance().getYoutubeVideoDao().update(item);
                                }
                                localVideos.clear();

                                for (HashMap.Entry<String, PlaylistVideo> entry : localPlaylistVideos.entrySet()) {
                                    PlaylistVideo item = entry.getValue();
                                    PlayListVideoOperator.getInstance().dbDelete(item);
                                }
                                localPlaylistVideos.clear();

                                for (HashMap.Entry<String, SubPlaylist> entry : localSubPlaylists.entrySet()) {
                                    SubPlaylist item = entry.getValue();
                                    SubPlayListOperator.getInstance().dbDelete(item);
                                }
                                localSubPlaylists.clear();

                                for (HashMap.Entry<String, SubArtist> entry : localSubArtists.entrySet()) {
                                    SubArtist item = entry.getValue();
                                    SubArtistOperator.getInstance().dbDelete(item);
                                }
                                localSubArtists.clear();

                                // Reached only if every parse, update and insert above succeeded.
                                Prefs.putString2("SYNC_VERSION", version);
                            } catch (Exception e) {
                                Logger.info(e.getMessage());
                                clearSyncMaps();
                            }

                            // The listener gets onFinish even when the catch above handled an
                            // error, and the Marker event is posted after that callback.
                            syncing = false;
                            if(listener != null){
                                listener.onFinish();
                            }

                            EventBus.getDefault().post(new Marker());
                        }

                        @Override
                        public void onFailure(String msg) {
                            syncing = false;
                            if(listener != null){
                                listener.onError();
                            }
                        }
                    });

                }catch (Exception ex){
                    Logger.info(ex.getMessage());
                    syncing = false;
                    if(listener != null){
                        listener.onError();
                    }
                }
            }
        });
    }

    /**
     * Returns the shared flag written by the task that startSync posts.
     */
    public static boolean isSyncing(){
        return syncing;
    }

    /**
     * Empties all ten static maps; called when applying a server response throws.
     */
    private static void clearSyncMaps() {
        pendingPlaylists.clear();
        pendingVideos.clear();
        pendingPlaylistVideos.clear();
        pendingSubPlaylists.clear();
        pendingSubArtists.clear();
        localPlaylists.clear();
        localVideos.clear();
        localPlaylistVideos.clear();
        localSubPlaylists.clear();
        localSubArtists.clear();
    }

    /**
     * Each helper below forwards to its operator's sync query, giving the rows startSync puts into
     * the request.
     */
    private static List<YouTubePlaylist> getPlaylistsToSync(){
        return YoutubePlayListOperator.getInstance().loadSync();
    }

    private static List<PlaylistVideo> getPlaylistVideosToSync(){
        return PlayListVideoOperator.getInstance().loadSync();
    }

    /**
     * getFASync returns videos in ADD or DELETE state or with no state, newest history time first.
     */
    private static List<YouTubeVideo> getFavoritesToSync(){
        return YoutubeVideoOperator.getInstance().getFASync();
    }

    private static List<YouTubeVideo> getUserPlaylistVideosToSync(){
        return PlayListVideoOperator.getInstance().loadSyncVideos();
    }

    private static List<SubPlaylist> getSubPlaylistsToSync(){
        return SubPlayListOperator.getInstance().loadSync();
    }

    private static List<SubArtist> getSubArtistsToSync(){
        return SubArtistOperator.getInstance().loadSync();
    }
}
