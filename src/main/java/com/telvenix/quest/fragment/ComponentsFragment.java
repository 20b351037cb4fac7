/*
 * Builds the menu page for the child and adolescent chronic disease survey, a five-column grid of
 * icon tiles. initViews calls initRecyclerView, which assembles PageInfo entries with a label in
 * name and a mipmap id in extra, then passes them to WidgetItem2Adapter. A click listener matches
 * the tapped item's name against fixed labels. Most matches open a page through openNewPage; one
 * starts Main2Activity with extras instead. openMenu builds a separate two-choice dialog that
 * opens one of two blood-pressure re-measure pages.
 */
package com.telvenix.quest.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.WidgetItem2Adapter;
import com.telvenix.quest.base.BaseHome2Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx0Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx10Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx11Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx12Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx13Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx14Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx3Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx4Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx5Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx6Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx7Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx8Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx9Fragment;
import com.telvenix.quest.fragment.homes.HomeTotal1Fragment;
import com.telvenix.quest.fragment.homes.Main2Activity;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.none, name = "儿童青少年慢性病流行病学调查")
public class ComponentsFragment extends BaseHome2Fragment {
    /**
     * ButterKnife binds this field from fragment_home_menu, which this class and the case-control
     * menu share.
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
        // Twelve entries are added to the list, so five columns give rows of 5, 5 and 2 tiles.
        WidgetUtils.initGridRecyclerView(mRecyclerView, 5);//第二个参数是显示的列数
        List<PageInfo> list = new ArrayList<>();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setName("知情同意书");
        pageInfo.setExtra(R.mipmap.icon_home_tq);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("家长问卷");
        pageInfo.setExtra(R.mipmap.icon_home_gr);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("学生问卷");
        pageInfo.setExtra(R.mipmap.icon_home_jt);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("学校问卷");
        pageInfo.setExtra(R.mipmap.icon_home_xx);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("脊柱检查");
        pageInfo.setExtra(R.mipmap.icon_home_jz);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("身体测量");
        pageInfo.setExtra(R.mipmap.icon_home_st);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("腰围测量");
        pageInfo.setExtra(R.mipmap.icon_home_yw);

        pageInfo = new PageInfo();
        pageInfo.setName("血压和心率测量");
        pageInfo.setExtra(R.mipmap.icon_home_xy);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("血压复测");
        pageInfo.setExtra(R.mipmap.icon_home_xy2);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("视力检查");
        pageInfo.setExtra(R.mipmap.icon_home_sl);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("脊柱侧凸及生活质量评价");
        pageInfo.setExtra(R.mipmap.icon_home_ct);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("脊柱三筛");
        pageInfo.setExtra(R.mipmap.icon_home_zq);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("个人编码与采血编码关联");
        pageInfo.setExtra(R.mipmap.icon_menu_ys);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("冷冻盒管理");
        pageInfo.setExtra(R.mipmap.icon_menu_box);

        pageInfo = new PageInfo();
        pageInfo.setName("数据统计");
        pageInfo.setExtra(R.mipmap.icon_home_tj);


        // The list is final once it is handed to the adapter, and tile order follows the add calls
        // above.
        WidgetItem2Adapter mWidgetItemAdapter = new WidgetItem2Adapter(list);
        mWidgetItemAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<PageInfo>() {
            @Override
            public void onItemClick(View itemView, PageInfo item, int position) {
                // Tile order and page class numbers do not line up. For example, tapping the third
                // tile, 学生问卷, opens HomeDcdx1Fragment, while the second tile, 家长问卷, opens
                // HomeDcdx6Fragment. The position argument is ignored; only the label decides.
                // Each check is a separate if, but distinct labels mean at most one fires.
                if (item.getName().equals("知情同意书")) {
                    openNewPage(HomeDcdx0Fragment.class);
                }
                if (item.getName().equals("家长问卷")) {
                    openNewPage(HomeDcdx6Fragment.class);
                }
                if (item.getName().equals("学生问卷")) {
                    openNewPage(HomeDcdx1Fragment.class);
                }
                if (item.getName().equals("学校问卷")) {
                    openNewPage(HomeDcdx9Fragment.class);
                }
                if (item.getName().equals("脊柱检查")) {
                    openNewPage(HomeDcdx7Fragment.class);
                }
                if (item.getName().equals("脊柱侧凸及生活质量评价")) {
                    openNewPage(HomeDcdx10Fragment.class);
                }

                if (item.getName().equals("身体测量")) {
                    openNewPage(HomeDcdx3Fragment.class);
                }
                if (item.getName().equals("腰围测量")) {
                    openNewPage(HomeDcdx8Fragment.class);
                }

                if (item.getName().equals("血压和心率测量")) {
                    openNewPage(HomeDcdx4Fragment.class);
                }
                // The 血压复测 label always goes straight to HomeDcdx11Fragment from this listener.
                if (item.getName().equals("血压复测")) {
                    openNewPage(HomeDcdx11Fragment.class);
                }
                if (item.getName().equals("视力检查")) {
                    openNewPage(HomeDcdx5Fragment.class);
                }
                if (item.getName().equals("脊柱三筛")) {
                    openNewPage(HomeDcdx14Fragment.class);
                }
                if (item.getName().equals("个人编码与采血编码关联")) {
                    openNewPage(HomeDcdx13Fragment.class);
                }
                // This branch starts Main2Activity as a separate activity rather than pushing a
                // page. It passes the extras type set to swyb and url set to ldhgl.html.
                if (item.getName().equals("冷冻盒管理")) {
                    Intent intent=new Intent(getContext(), Main2Activity.class);
                    intent.putExtra("type","swyb");
                    intent.putExtra("url", "ldhgl.html");
                    startActivity(intent);

                }
                // The statistics label opens HomeTotal1Fragment through the same page navigation
                // as the survey forms.
                if (item.getName().equals("数据统计")) {
                    openNewPage(HomeTotal1Fragment.class);

                }
            }
        });
        mRecyclerView.setAdapter(mWidgetItemAdapter);
    }

    /**
     * Shows a dialog titled 选择 with two entries that share the re-measure icon. Both entries are
     * built with getContext(), so this must run while the fragment is attached.
     */
    private void openMenu() {
        List<MaterialSimpleListItem> list = new ArrayList<>();
        list.add(new MaterialSimpleListItem.Builder(getContext())
                .content("血压复测第一次")
                .icon(R.mipmap.icon_home_xy2)
                .build());
        list.add(new MaterialSimpleListItem.Builder(getContext())
                .content("血压复测第二次")
                .icon(R.mipmap.icon_home_xy2)
                .build());
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(list,false)
                .setOnItemClickListener(new MaterialSimpleListAdapter.OnItemClickListener() {

                    @Override
                    public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                        // The index is the position in the list built above. Index 0, the first
                        // re-measure, opens HomeDcdx11Fragment, and index 1, the second, opens
                        // HomeDcdx12Fragment. Any other index does nothing.
                        if(index==0){
                            openNewPage(HomeDcdx11Fragment.class);
                        }
                        if(index==1){
                            openNewPage(HomeDcdx12Fragment.class);
                        }
                    }
                });
        // The item listener on the adapter handles selection, so the dialog builder receives null
        // as its own list callback.
        new MaterialDialog.Builder(getContext()).title("选择")
                .adapter(adapter, null)
                .show();


    }
}
