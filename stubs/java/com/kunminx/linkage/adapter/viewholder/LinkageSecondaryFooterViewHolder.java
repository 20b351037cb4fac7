package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

/**
 * Stand-in for Linkage-RecyclerView's holder of a footer row of the right list.
 */
public class LinkageSecondaryFooterViewHolder extends BaseViewHolder {
    public LinkageSecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
