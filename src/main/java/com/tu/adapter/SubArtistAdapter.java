/*
 * Lists subscribed artists as RecyclerView rows and lets the user open or remove one.
 * updateArtists replaces the whole backing list and redraws. Each bound row loads a square cover
 * and shows the title and a video count. A tap posts a TextHolder carrying the artist id, and the
 * delete icon asks for confirmation before deleteArtist removes the artist from the store and
 * announces the change on EventBus. Rows never change the list themselves, so the screen reflects
 * a removal only once updateArtists is called with new data.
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
import com.tu.event.PlaylistCollectionChangeEvent;
import com.tu.event.SyncEvent;
import com.music.event.playlist.TextHolder;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.operator.SubArtistOperator;
import com.media.util.NumberFormatter;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubArtistAdapter extends RecyclerView.Adapter {

    private List<SubArtist> artists = new ArrayList<>();
    private String source;

    public SubArtistAdapter(String source) {
        super();
        this.source = source;
        Logger.log("youtube source" + source);
    }

    /**
     * Order matters. The sync version is bumped and SyncEvent is posted before the
     * delete. PlaylistCollectionChangeEvent is posted only after it, so handlers that read the store see the
     * artist gone. The adapter's own list is not touched; it changes only when updateArtists is
     * called again.
     */
    private void deleteArtist(SubArtist artist) {
        Prefs.incrementLong("SYNC_OP_VERSION");

        EventBus.getDefault().post(new SyncEvent());

        SubArtistOperator.getInstance().delete(artist);

        EventBus.getDefault().post(new PlaylistCollectionChangeEvent());
    }

    public ChannelViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_sub_artist, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * A null entry is not bound, so the holder keeps the cover, text and click handlers of the
     * item it showed last.
     */
    public void bindItem(ChannelViewHolder holder, int position) {
        SubArtist artist = artists.get(position);
        if (artist != null) {
            holder.bind(artist, position);
        }
    }

    /**
     * Replaces rather than merges: the list is cleared, filled from the argument and every row is
     * redrawn, so an empty list shows no rows.
     */
    public void updateArtists(List<SubArtist> youTubeArtists) {
        artists.clear();
        artists.addAll(youTubeArtists);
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

        public void bind(final SubArtist artist, int position) {

            // The cover is loaded from the artist's thumbnail URL, with the placeholder shown
            // until it arrives, then cropped to a square and cached on disk.
            Glide.with(rootView.getContext()).load(artist.getThumbnailURL()).placeholder(R.mipmap.default_cover_image).centerCrop().bitmapTransform
                    (new Transformation[]{new CropSquareTransformation(rootView.getContext())}).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
            tvTitle.setText(artist.getTitle());

            // The label text is joined directly to the raw video count string, without the
            // formatting used for the count badge below.
            tvDesc.setText(tvDesc.getResources().getString(R.string.mv_count) + artist.getNumberOfVideos());

            String display;

            // A count of 10 or more gets a plus sign: a parsed count of 12 shows as 12+, while 7
            // shows as 7.
            if (NumberFormatter.toInt(artist.getNumberOfVideos()) >= 10) {
                display = NumberFormatter.toInt(artist.getNumberOfVideos()) + "+";
            } else {
                display = NumberFormatter.toInt(artist.getNumberOfVideos()) + "";
            }
            tvNum.setText(display);

            // A fresh listener is set on every bind, replacing the one from the holder's previous
            // item, so a tap always reports the artist now shown.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // artist id
                    EventBus.getDefault().post(new TextHolder(artist.getId()));
                }
            });

            // Tapping the delete icon only opens a confirmation dialog. The artist is removed only
            // from the positive button, and the cancel button has no callback, so it just closes
            // the dialog.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.delete_playlilst_title)
                            .widgetColor(v.getContext().getResources().getColor(R.color.dialog_primary_color))
                            .titleColor(v.getContext().getResources().getColor(R.color.dialog_title_color))
                            .itemsColor(v.getContext().getResources().getColor(R.color.dialog_item_color))
                            .positiveText(R.string.delete_playlilst_delete)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    deleteArtist(artist);

                                }
                            }).negativeText(R.string.cancel)
                            .show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChannelViewHolder rows,
        // whatever the view type.
        bindItem((ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }
}
