/*
 * Title-bar icon action that behaves like MenuAction: a tap opens the fragment's mMenuPopup below
 * the icon, so both actions show the same menu.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;

class MoreAction extends TitleBar.ImageAction {

    MoreAction(final HomeDcdx22Fragment fragment, int drawableRes) {
        super(drawableRes);
        this.fragment = fragment;
    }

    private final HomeDcdx22Fragment fragment;


    @SingleClick
    @Override
    public void performAction(View view) {
        fragment.mMenuPopup.showDown(view);
    }
}
