package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

/**
 * Stand-in for Linkage-RecyclerView's holder of a group header row of the right list.
 */
public class LinkageSecondaryHeaderViewHolder extends BaseViewHolder {
    public LinkageSecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
