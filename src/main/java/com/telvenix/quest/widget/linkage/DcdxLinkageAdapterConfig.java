/*
 * Configures the primary column of a LinkageRecyclerView. Rows inflate adapter_linkage_primary
 * with the title in tv_group. Binding gives the selected title a white background and the theme
 * colour, and every other title dark grey text on a transparent background.
 */
package com.telvenix.quest.widget.linkage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.telvenix.quest.R;

/**
 * Left column of the linkage list: one row per group title; the selected group is highlighted.
 */
public class DcdxLinkageAdapterConfig implements ILinkagePrimaryAdapterConfig {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        // Has to be set before any bind, since onBindViewHolder reads the theme colour through
        // mContext.
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_linkage_primary;
    }

    @Override
    public int getGroupTitleViewId() {
        return R.id.tv_group;
    }

    @Override
    public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title) {
        TextView tv = holder.getView(R.id.tv_group);
        tv.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        tv.setTextColor(selected ? ContextCompat.getColor(mContext, R.color.xui_config_color_main_theme) : Color.DKGRAY);
    }

    @Override
    public void onItemClick(LinkagePrimaryViewHolder holder, View view, String title) {
    }
}
