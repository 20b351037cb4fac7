/*
 * Builds the case-control menu page, a three-column grid of icon tiles where each tile opens its
 * own page. initViews hands off to initRecyclerView. That method fills a list of PageInfo entries,
 * each with a label in name and an icon resource id in extra, and gives the list to
 * WidgetItem2Adapter. Taps are routed by comparing the tapped item's name with the same string
 * literals used to build the list.
 */
package com.telvenix.quest.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.WidgetItem2Adapter;
import com.telvenix.quest.base.BaseHome2Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx20Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx21Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx22Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:病例对照
 *
 */
@Page(anim = CoreAnim.none, name = "病例对照")
public class Components2Fragment extends BaseHome2Fragment {
    /**
     * ButterKnife fills this field from fragment_home_menu, so that layout must contain a view
     * with id recyclerView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_menu;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // There are three tiles and three columns, so all tiles sit in a single row.
        WidgetUtils.initGridRecyclerView(mRecyclerView, 3);//第二个参数是显示的列数
        List<PageInfo> list = new ArrayList<>();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setName("知情同意书");
        // The extra slot holds the mipmap resource id shown as the tile's icon.
        pageInfo.setExtra(R.mipmap.icon_home_tq);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("血压和心率测量");
        pageInfo.setExtra(R.mipmap.icon_home_xy);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("个人编码与采血编码关联");
        pageInfo.setExtra(R.mipmap.icon_menu_ys);
        list.add(pageInfo);
        WidgetItem2Adapter mWidgetItemAdapter = new WidgetItem2Adapter(list);
        mWidgetItemAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<PageInfo>() {
            @Override
            public void onItemClick(View itemView, PageInfo item, int position) {
                // Routing matches the display text exactly, so a label renamed in the list above
                // must also be renamed here or that tile does nothing. The names are distinct, so
                // at most one branch fires.
                if (item.getName().equals("知情同意书")) {
                    openNewPage(HomeDcdx20Fragment.class);
                }
                if (item.getName().equals("血压和心率测量")) {
                    openNewPage(HomeDcdx21Fragment.class);
                }
                if (item.getName().equals("个人编码与采血编码关联")) {
                    openNewPage(HomeDcdx22Fragment.class);
                }
            }
        });
        // The click listener is attached before the adapter is set, so taps are handled from the
        // first layout pass.
        mRecyclerView.setAdapter(mWidgetItemAdapter);
    }
}
