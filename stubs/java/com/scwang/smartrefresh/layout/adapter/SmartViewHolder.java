package com.scwang.smartrefresh.layout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SmartRefreshLayout's view holder: passes taps and long presses on the row to the
 * listeners with the row's adapter position.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView, OnItemClickListener click, OnItemLongClickListener longClick) {
        super(itemView);
        if (click != null) {
            itemView.setOnClickListener(v -> click.onItemClick(v, getAdapterPosition()));
        }
        if (longClick != null) {
            itemView.setOnLongClickListener(v -> {
                longClick.onItemLongClick(v, getAdapterPosition());
                return true;
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }
}
