/*
 * Shows a fixed list of shareable apps as RecyclerView rows with an icon and a name, and reports a
 * row tap to one optional listener. The list is copied once in the constructor. RecyclerView calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it from the entry at that
 * position. Each bind installs a fresh click handler on the row.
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
import com.media.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    private ArrayList<ShareHelper.AppInfo> apps = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Copies the entries into this adapter's own list, so later changes to the caller's list are
     * not seen, and nothing here replaces them afterwards.
     */
    public ShareAdapter(List<ShareHelper.AppInfo> sharePackageList) {
        apps.addAll(sharePackageList);
    }

    public AppViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_share_appinfo, parent, false);
        return new AppViewHolder(view);
    }

    public void bindItem(AppViewHolder holder, int position) {
        ShareHelper.AppInfo appInfo = apps.get(position);
        // A null entry is skipped, leaving the holder with whatever it showed before.
        if (appInfo != null) {
            holder.bind(appInfo, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_app_icon)
        ImageView ivCover;
        @Bind(R.id.tv_app_name)
        TextView tvName;

        View rootView;

        public AppViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }

        public void bind(final ShareHelper.AppInfo appInfo, final int position) {

            ivCover.setImageDrawable(appInfo.getIcon());
            tvName.setText(appInfo.getAppName());

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // the tap; the position reported is the one captured when the row was bound.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(appInfo, rootView, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShareHelper.AppInfo appInfo, View view, int position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }
}
