/*
 * Title-bar text action that shows the fragment's main menu popup below the tapped view, reading
 * its package-private mMenuPopup field directly.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;

class HomeDcdx20FragmentMenuAction extends TitleBar.TextAction {

    final HomeDcdx20Fragment fragment;

    HomeDcdx20FragmentMenuAction(HomeDcdx20Fragment fragment, String text) {
        super(text);
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void performAction(View view) {
        fragment.mMenuPopup.showDown(view);
    }
}
