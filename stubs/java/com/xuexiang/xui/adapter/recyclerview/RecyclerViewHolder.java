package com.xuexiang.xui.adapter.recyclerview;

import android.view.View;

/**
 * Stand-in for XUI's RecyclerViewHolder: only its item click listener type.
 */
public final class RecyclerViewHolder {
    private RecyclerViewHolder() {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }
}
