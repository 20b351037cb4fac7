/*
 * Shows the selected media files as a grid of downsampled thumbnails, with an add tile always in
 * the last place. setSelectList keeps the caller's list by reference and does not notify, so the
 * caller shares the data and must refresh the adapter itself.
 */
package com.telvenix.quest.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.telvenix.quest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images (thumbnails) followed by an "add" tile that calls mOnAddPicClickListener.
 */
public class ImageSelectGridAdapter extends RecyclerView.Adapter<ImageSelectGridAdapter.ViewHolder> {

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final LayoutInflater mInflater;
    private List<LocalMedia> mList = new ArrayList<>();
    public OnAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public ImageSelectGridAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectList(List<LocalMedia> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the list for the add tile, so an empty list still shows one cell.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_select_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.itemView;
        // The position equal to the list size is the add tile.
        if (position == mList.size()) {
            iv.setImageResource(android.R.drawable.ic_input_add);
            iv.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/8 of the width and height, 1/64 of the pixels: a 4000x3000 photo becomes a
        // 500x375 bitmap.
        options.inSampleSize = 8;
        iv.setImageBitmap(BitmapFactory.decodeFile(mList.get(position).getPath(), options));
        // The position is read at click time, so it stays right after rows move.
        iv.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
