package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

/**
 * Stand-in for Linkage-RecyclerView's holder of a group title row of the left list.
 */
public class LinkagePrimaryViewHolder extends BaseViewHolder {
    public LinkagePrimaryViewHolder(View itemView) {
        super(itemView);
    }
}
