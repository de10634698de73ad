/*
 * Lists the user's playlists as RecyclerView rows that open on tap and can be removed after
 * confirmation. updatePlaylists replaces the backing list wholesale. Each bound row shows a square
 * cover, the title and a capped video count, and posts a PlaylistHolder when tapped. A confirmed
 * delete calls deletePlaylist, which either removes a user-created playlist and its videos from
 * the store or hands any other playlist to the SubPlaylistHolder handler. The rows never edit the
 * list, so removals appear only after the next updatePlaylists call.
 */
package com.tu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.PlaylistCollectionChangeEvent;
import com.tu.event.PlaylistHolder;
import com.tu.event.SyncEvent;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.media.util.DialogHelper;
import com.media.util.NumberFormatter;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserMusicAdapter extends RecyclerView.Adapter {

    private List<YouTubePlaylist> playlists = new ArrayList<>();
    /**
     * Given at construction and compared with MM_PLAYLIST on every row tap, so it must not be null
     * once rows can be tapped.
     */
    private String source;

    public UserMusicAdapter(String source) {
        super();
        this.source = source;
        Logger.log("youtube source" + source);
    }

    /**
     * The sync version is bumped and SyncEvent is posted before either kind of removal.
     */
    private void deletePlaylist(YouTubePlaylist playlist) {
        Prefs.incrementLong("SYNC_OP_VERSION");

        EventBus.getDefault().post(new SyncEvent());

        // User-created playlists are removed here: first the playlist, then its videos by playlist
        // id, then PlaylistCollectionChangeEvent. The adapter's list is unchanged until updatePlaylists
        // runs.
        if (playlist.getIsFromUserCreated()) {
            YoutubePlayListOperator.getInstance().delete(playlist);
            PlayListVideoOperator.getInstance().deleteByPlaylistId(playlist.getId());
            EventBus.getDefault().post(new PlaylistCollectionChangeEvent());

        } else {
            // Other playlists are not deleted here. A SubPlaylist is built from the row's fields
            // and posted with false to the SubPlaylistHolder handler, and no PlaylistCollectionChangeEvent
            // is sent from this branch.
            SubPlaylist deletePlaylist = new SubPlaylist(playlist.getTitle(), playlist.getThumbnailURL(), playlist.getId()
                    , playlist.getNumberOfVideos(), playlist.getSource());
            EventBus.getDefault().post(new SubPlaylistHolder(deletePlaylist, false));
        }
    }

    public ChannelViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_user_music_playlist, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Read by the row click handler to decide whether to send the analytics event.
     */
    public String getSource() {
        return source;
    }

    public void bindItem(ChannelViewHolder holder, int position) {
        // A null entry is skipped, so the holder keeps the content and click handlers of its
        // previous item.
        YouTubePlaylist playlist = playlists.get(position);
        if (playlist != null) {
            holder.bind(playlist, position);
        }
    }

    /**
     * Clears the list, refills it from the argument and redraws every row; an empty list leaves no
     * rows.
     */
    public void updatePlaylists(List<YouTubePlaylist> youTubePlaylists) {
        playlists.clear();
        playlists.addAll(youTubePlaylists);
        notifyDataSetChanged();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.block_playlist_delete_icon)
        ImageView ivDelete;

        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;

        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;

        View rootView;

        public ChannelViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }

        public void bind(final YouTubePlaylist playlist, int position) {

            // The thumbnail is fetched with the placeholder showing until it loads, then cropped
            // to a square and kept in Glide's disk cache.
            Glide.with(rootView.getContext()).load(playlist.getThumbnailURL()).placeholder(R.mipmap.default_cover_image).centerCrop().bitmapTransform
                    (new Transformation[]{new CropSquareTransformation(rootView.getContext())}).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
            tvTitle.setText(playlist.getTitle());
            // The description line repeats the playlist title rather than showing a count.
            tvDesc.setText(playlist.getTitle());

            String display;
            // Counts from 10 up get a trailing plus: a parsed 25 shows as 25+, and a parsed 3 as
            // 3.
            if (NumberFormatter.toInt(playlist.getNumberOfVideos()) >= 10) {
                display = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "+";
            } else {
                display = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "";
            }
            tvNum.setText(display);

            // Each bind replaces the row's click listeners, so a recycled holder always acts on
            // the playlist it now displays.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent only for the MM_PLAYLIST source, and it comes
                    // before the PlaylistHolder post, so the playlist still opens for every
                    // source.
                    if (getSource().equals("MM_PLAYLIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKPL", "MM_PLAYLIST");
                    }
                    EventBus.getDefault().post(new PlaylistHolder(playlist));
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is removed until this callback runs; the dialog's buttons and
                    // styling come from DialogHelper.
                    DialogHelper.showDeleteDialog(v.getContext(), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deletePlaylist(playlist);
                        }
                    });
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is sound because onCreateViewHolder returns only ChannelViewHolder instances,
        // regardless of view type.
        bindItem((ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }
}
