/*
 * Hosts two delete tools as tabs in a ViewPager: the first page (UMenu6_2Fragment) removes
 * duplicate uploaded questionnaires, and the second (UMenu6_1Fragment) deletes by a typed code.
 */
package com.telvenix.quest.fragment.utils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;

@Page(name = "删除问卷")
public class UMenu6_0Fragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_sc0;
    }

    @Override
    protected void initViews() {
        FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());
        tabLayout.addTab(tabLayout.newTab().setText("删除上传重复问卷"));
        adapter.addFragment(new UMenu6_2Fragment(), "删除上传重复问卷");
        tabLayout.addTab(tabLayout.newTab().setText("删除指定编码问卷"));
        adapter.addFragment(new UMenu6_1Fragment(), "删除指定编码问卷");
        // Keeps one page on each side alive, so with two tabs both fragments stay created while
        // the user switches.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the two
        // added above.
        tabLayout.setupWithViewPager(viewPager);
    }
}
