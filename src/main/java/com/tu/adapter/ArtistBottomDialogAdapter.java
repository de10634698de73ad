/*
 * RecyclerView adapter for a bottom dialog list that mixes Artist rows with other rows built from
 * NameHolder items, all using one row layout. Each row shows an icon and a name. Artist rows load
 * the artist thumbnail with Glide over a default icon, while the other rows show a fixed
 * add-to-playlist icon on a coloured, padded background. Row taps go to the OnItemClickListener,
 * if one is set, with the item, the row view and the position.
 */
package com.tu.adapter;

import android.content.Context;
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
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.bean.NameHolder;
import com.tu.net.model.Artist;

import java.util.ArrayList;

public class ArtistBottomDialogAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    /**
     * Holds Artist or NameHolder entries; any non-null entry that is not an Artist is cast to
     * NameHolder when bound.
     */
    private ArrayList<Object> items = new ArrayList<Object>();

    /**
     * Receives the view type from onCreateViewHolder, not a position; the value is unused because
     * every row has the same layout.
     */
    public AppViewHolder onCreateItemView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_artist_bottom, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        return holder;
    }

    public void bindItem(AppViewHolder holder, int position) {
        final Object item = items.get(position);
        if (item != null) {
            if (item instanceof Artist)
                holder.bindArtist((Artist) item, position);
            else {
                holder.bindBottomItem((NameHolder) item, position);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemView(parent, viewType);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_app_icon)
        ImageView icon;
        @Bind(R.id.tv_app_name)
        TextView tvName;
        /**
         * Hides the inherited itemView field, but the constructor assigns it the same view.
         */
        View itemView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills icon and tvName from the row view; the bind methods below depend on both.
            ButterKnife.bind(this, itemView);
        }

        public void bindBottomItem(final NameHolder item, final int position) {
            // setPadding takes pixels, so the inset is 51 px on every side whatever the screen
            // density.
            icon.setPadding(51, 51, 51, 51);
            icon.setBackgroundColor(itemView.getResources().getColor(R.color.bottom_add_to_playlist));
            icon.setImageResource(R.mipmap.add_to_playlist_bottom);

            tvName.setText(item.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is read at click time, so setting it after binding still
                        // takes effect; the position is the one captured at bind time.
                        listener.onItemClick(item, itemView, position);
                    }
                }
            });
        }

        public void bindArtist(final Artist artist, final int position) {
            // The layout gives the icon no padding and no background; bindBottomItem sets both.
            icon.setBackground(null);
            icon.setPadding(0, 0, 0, 0);

            // With no usable thumbnail URL, the cropped default icon stays. With a URL, the second
            // Glide request into the same view replaces this one, and its placeholder covers the
            // icon until the image arrives.
            Glide.with(icon.getContext()).load(Integer.valueOf(R.mipmap.default_artist_icon))
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(icon.getContext())}).into(icon);

            // Any level of the refs-to-thumbnails chain may be null; a null at any level, or an
            // empty URL, keeps the default icon.
            if (artist != null) {
                if (artist.getRefs() != null) {
                    if (artist.getRefs().getThumbnails() != null) {
                        String iconURL = artist.getRefs().getThumbnails().getDefaultThumbnail();
                        if (!TextUtils.isEmpty(iconURL)) {
                            Context context = icon.getContext();
                            if (context != null) {
                                Glide.with(context)
                                        .load(iconURL)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.default_artist_icon)
                                        .into(icon);
                            }

                        }

                    }
                }
            }

            // A tap hands back the artist together with the position captured at bind time.
            tvName.setText(artist.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(artist, itemView, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {

        /**
         * item is the bound Artist or NameHolder, so implementations check its type.
         */
        void onItemClick(Object item, View view, int position);
    }
}
