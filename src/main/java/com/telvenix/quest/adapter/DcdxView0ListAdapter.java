/*
 * Backs a RecyclerView of DcdxInfo rows and owns a private list, which refresh replaces and
 * loadMore extends. Each row is a SmartViewHolder that gets the click listeners current when it is
 * created, and bind fills it. Subclasses override bind to show other data in the same row layout.
 */
package com.telvenix.quest.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject list: sex icon, name with the other-PAD note in red under it, status and upload
 * status.
 */
public class DcdxView0ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled only by refresh and loadMore; getListData returns this same list, so click handlers
     * map a position straight back to its row.
     */
    private final List<DcdxInfo> mData = new ArrayList<>();
    /**
     * Handed to holders when they are created, so set listeners before the list is first laid out;
     * holders made earlier keep the old ones.
     */
    private SmartViewHolder.OnItemClickListener mClickListener;
    private SmartViewHolder.OnItemLongClickListener mLongClickListener;

    public void refresh(List<DcdxInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void loadMore(List<DcdxInfo> data) {
        mData.addAll(data);
        // Notifies only the appended range: with 30 rows shown and 30 added, positions 30 to 59
        // are inserted.
        notifyItemRangeInserted(mData.size() - data.size(), data.size());
    }

    public List<DcdxInfo> getListData() {
        return mData;
    }

    public void setOnItemClickListener(SmartViewHolder.OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(SmartViewHolder.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dcdx_list_item, parent, false), mClickListener, mLongClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Sex "1"/"男" and "2"/"女" get their icons, anything else the neutral one.
     */
    protected void bind(View view, DcdxInfo info) {
        // String.valueOf turns a null sex into "null", which falls through to the neutral icon.
        String sex = String.valueOf(info.getSex());
        ((ImageView) view.findViewById(R.id.iv_sex)).setImageResource(sex.equals("1") || sex.equals("男") ? R.mipmap.icon_sex1
                : sex.equals("2") || sex.equals("女") ? R.mipmap.icon_sex2 : R.mipmap.icon_sex);
        SpannableString name = new SpannableString(info.getName());
        // The span starts after the name and its newline, so a 2-character name with a 4-character
        // note colours indices 3 up to 7, exactly the note.
        if (!TextUtils.isEmpty(info.getCz())) {
            name = new SpannableString(info.getName() + "\n" + info.getCz());
            name.setSpan(new ForegroundColorSpan(Color.RED), info.getName().length() + 1, name.length(), 0);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_status)).setText(info.getStatus());
        ((TextView) view.findViewById(R.id.tv_upstatus)).setText(info.getUpStatus());
    }
}
