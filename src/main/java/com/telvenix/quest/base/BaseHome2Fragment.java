/*
 * Returning null from initTitle makes BaseFragment add no title bar, so the home pages show only
 * their content.
 */
package com.telvenix.quest.base;

import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * The base of the two home pages, shown as MainActivity's tabs without a title bar.
 */
public abstract class BaseHome2Fragment extends BaseFragment {
    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
