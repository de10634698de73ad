/*
 * Lists the playlists of one radio block as rows showing title, description and cover, and marks
 * the row whose playlist id matches the playlist currently held by PlayService. Each row's holder
 * fills its views in bind, which calls isPlaying and then setSelectedState to switch colours, the
 * filter image, and the animated indicator versus the play button. A row tap, once a listener has
 * been set, first posts a PlaylistSelectedEvent on the default EventBus and then passes the
 * playlist to the listener.
 */
package com.tu.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.media.favorite.PlaylistSelectedEvent;
import com.tu.player.PlayService;
import com.media.util.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadioBlockAdapter extends RecyclerView.Adapter<RadioBlockAdapter.RadioBlockViewHolder> {

    private List<YouTubePlaylist> playlists;
    /**
     * Overwritten from PlayService.getPlaylist() on every isPlaying call, before it is compared.
     */
    private YouTubePlaylist playingPlaylist;

    /**
     * Null until setOnPlaylistClickListener is called; while null, a row tap does nothing, not
     * even the event post.
     */
    private OnPlaylistClickListener listener;

    public RadioBlockAdapter(List<YouTubePlaylist> playlists, YouTubePlaylist playing) {
        this.playlists = playlists;
        this.playingPlaylist = playing;
    }

    @Override
    public RadioBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_radio_playlists, parent, false);
        return new RadioBlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RadioBlockViewHolder holder, int position) {
        holder.bind(playlists.get(position));
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Compares ids, not references: it returns false when the argument, its id, or the playing
     * playlist is null, so a playlist whose id is null never shows as playing.
     */
    public boolean isPlaying(YouTubePlaylist playlist) {
        playingPlaylist = PlayService.getPlaylist();
        return (playlist != null && playlist.getId() != null && playingPlaylist != null) && playlist.getId().equals(playingPlaylist.getId());
    }

    class RadioBlockViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.playlist_title)
        TextView tvTitle;
        @Bind(R.id.playlist_desc)
        TextView tvDesc;
        @Bind(R.id.ll_radio_item)
        ViewGroup radioItem;
        @Bind(R.id.iv_radio_cover)
        ImageView ivCover;
        @Bind(R.id.iv_radio_cover_filter)
        ImageView ivFilter;
        @Bind(R.id.iv_radio_indicator)
        ImageView ivRadioIndicator;
        @Bind(R.id.iv_radio_play_btn)
        View playBtn;

        View rootView;

        public RadioBlockViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final YouTubePlaylist playlist) {
            String desc = playlist.getDesc();
            // TextUtils.isEmpty is true for null, so a missing description becomes an empty string
            // before it reaches the TextView.
            desc = TextUtils.isEmpty(desc) ? "" : desc;
            tvDesc.setText(desc);

            // The animation-list is set as the background on every bind, so the casts to
            // AnimationDrawable in setSelectedState always find one.
            ivRadioIndicator.setBackgroundResource(R.drawable.animation_list_black_bar);

            tvTitle.setText(playlist.getTitle());
            ViewUtils.applyTitleStyle(tvTitle);
            ViewUtils.applyDescStyle(tvDesc);

            // Glide.clear cancels any load still pending on a recycled row before the default
            // cover is set, so an earlier thumbnail cannot land here afterwards.
            if (TextUtils.isEmpty(playlist.getThumbnailURL())) {
                Glide.clear(ivCover);
                ivCover.setImageResource(R.mipmap.default_radio_loading_big_cover);
            } else {
                Glide.with(ivCover.getContext())
                        .load(playlist.getThumbnailURL())
                        .placeholder(R.mipmap.default_radio_loading_big_cover)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivCover);
            }

            setSelectedState(isPlaying(playlist));

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        EventBus.getDefault().post(new PlaylistSelectedEvent(playlist));
                        listener.onPlaylistClick(playlist);
                    }
                }
            });
        }

        /**
         * Selecting touches the indicator animation only when the indicator is not already
         * visible, so rebinding a row that is already selected skips the stop and start.
         * Deselecting always stops the animation and swaps the indicator for the play button.
         */
        public void setSelectedState(boolean selected) {
            if (selected) {
                radioItem.setBackgroundColor(radioItem.getResources().getColor(R.color.colorAccent));
                ivFilter.setSelected(true);
                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.radio_title_selected));
                tvDesc.setTextColor(tvTitle.getResources().getColor(R.color.radio_desc_selected));
                if (ivRadioIndicator.getVisibility() != View.VISIBLE) {
                    ivRadioIndicator.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.INVISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivRadioIndicator.getBackground();
                    // Stopping first makes start() run again from the first frame even when the
                    // animation was already running.
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    animationDrawable.start();
                }

            } else {
                radioItem.setBackgroundColor(radioItem.getResources().getColor(R.color.app_screen_transparent_bg));
                ivFilter.setSelected(false);
                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.radio_block_item_title_text_color));
                tvDesc.setTextColor(tvTitle.getResources().getColor(R.color.radio_block_item_desc_text_color));

                AnimationDrawable animationDrawable = (AnimationDrawable) ivRadioIndicator.getBackground();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                ivRadioIndicator.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.VISIBLE);

            }
        }
    }

    public interface OnPlaylistClickListener {
        public void onPlaylistClick(YouTubePlaylist playlist);
    }
}
