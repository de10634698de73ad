package com.media.irecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the item view holders of lists shown in an IRecyclerView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
