package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

/**
 * Stand-in for Linkage-RecyclerView's holder of a item row of the right list.
 */
public class LinkageSecondaryViewHolder extends BaseViewHolder {
    public LinkageSecondaryViewHolder(View itemView) {
        super(itemView);
    }
}
