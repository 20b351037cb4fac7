/*
 * Title-bar text action that opens the fragment's main menu popup below the tapped view, with
 * @SingleClick filtering repeated taps. It reads mMenuPopup directly, so initMenuPopup must have
 * run first.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;

class MenuAction extends TitleBar.TextAction {

    MenuAction(final HomeDcdx22Fragment fragment, String text) {
        super(text);
        this.fragment = fragment;
    }

    private final HomeDcdx22Fragment fragment;


    @SingleClick
    @Override
    public void performAction(View view) {
        fragment.mMenuPopup.showDown(view);
    }
}
