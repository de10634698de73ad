/*
 * Lists bottom-menu entries as rows with an icon and a name, and reports taps to an optional
 * ItemClickListener. The constructor copies the entries into the adapter's own list. Each bind
 * picks a drawable from the entry's id and mirrors the entry's selected flag onto the icon. A tap
 * flips that flag on both the entry and the icon before the listener runs, so the listener sees
 * the new state.
 */
package com.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.tu.bean.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialogAdapter extends RecyclerView.Adapter<BottomMenuDialogAdapter.MenuViewHolder> {

    /**
     * A list owned by the adapter; setItems copies the entries into it, so later additions or
     * removals in the caller's list do not show here.
     */
    private List<SelectableItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public BottomMenuDialogAdapter(List<SelectableItem> items) {
        setItems(items);
    }

    /**
     * Maps an entry id to a selector drawable. An id that is not listed gives -1, meaning no icon
     * is set; for example, 105 gives the share selector and 300 gives -1.
     */
    private int getIconResource(SelectableItem item) {
        int id = -1;
        switch (item.getId()) {
            case 107:
                id = R.drawable.selector_bottom_dialog_music_add_playlist;
                break;
            case 101:
                id = R.drawable.selector_bottom_dialog_music_artist;
                break;
            case 102:
                id = R.drawable.selector_bottom_dialog_music_download;
                break;
            case 106:
                id = R.drawable.selector_bottom_dialog_music_like;
                break;
            case 103:
                id = R.drawable.selector_bottom_dialog_music_play_pause;
                break;
            case 104:
                id = R.drawable.selector_bottom_dialog_music_radio;
                break;
            case 105:
                id = R.drawable.selector_bottom_dialog_music_share;
                break;
            case 201:
                id = R.drawable.selector_bottom_dialog_playlist_delete;
                break;
            case 202:
                id = R.drawable.selector_bottom_dialog_playlist_download;
                break;
            case 203:
                id = R.drawable.selector_bottom_dialog_playlist_edit;
                break;
            case 204:
                id = R.drawable.selector_bottom_dialog_playlist_play_all;
                break;
            case 205:
                id = R.drawable.selector_bottom_dialog_playlist_save;
                break;
            case 206:
                id = R.drawable.selector_bottom_dialog_playlist_share;
                break;
            case 207:
                id = R.drawable.selector_bottom_dialog_playlist_shuffle_play;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Clears the list before adding, so a repeated call replaces the entries instead of appending
     * to them.
     */
    private void setItems(List<SelectableItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bottom_dialog_item, parent, false);

        return new MenuViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_app_icon)
        ImageView icon;
        @Bind(R.id.tv_app_name)
        TextView tvName;

        /**
         * Same object as itemView; it is kept so bind can attach the click listener to the whole
         * row.
         */
        View view;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(SelectableItem item, int position) {
            tvName.setText(item.getName());
            int id = getIconResource(item);
            // Skips setImageResource when the id is -1, since -1 names no drawable.
            if (id != -1)
                icon.setImageResource(id);

            // The icons are selectors, so the selected flag chooses which state of the drawable is
            // drawn.
            icon.setSelected(item.isSelected());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the entry itself, so the change persists in the items list. For
                    // example, an unselected entry becomes selected and its icon switches to the
                    // selected state before onItemClick runs.
                    boolean selected = !item.isSelected();
                    icon.setSelected(selected);
                    item.setSelected(selected);
                    // With no listener set, a tap only toggles the flag.
                    if (listener != null)
                        listener.onItemClick(v, item, position);
                }
            });
        }
    }

    /**
     * Receives the tapped row view, its entry after the toggle, and the position captured when the
     * row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(View view, SelectableItem item, int position);
    }
}
