/*
 * Shows a fixed list of PageInfo entries, each cell a single TextView with the page name and,
 * above it, the drawable whose resource id is the entry's extra. Clicks go to one optional
 * listener with the view, the item and the current adapter position.
 */
package com.telvenix.quest.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvenix.quest.R;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * A home grid cell: the page's icon (its extra) above its name.
 */
public class WidgetItem2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PageInfo> mData;
    private RecyclerViewHolder.OnItemClickListener<PageInfo> mListener;

    public WidgetItem2Adapter(List<PageInfo> data) {
        // Kept by reference; changes to the caller's list appear only once the caller notifies.
        mData = data;
    }

    public void setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<PageInfo> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_widget_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PageInfo item = mData.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getName());
        // Only the top drawable is set; an extra of 0 draws no icon, since 0 means none for this
        // call.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getExtra(), 0, 0);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
