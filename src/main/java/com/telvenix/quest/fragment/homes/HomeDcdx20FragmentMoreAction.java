/*
 * Title-bar icon action with the same effect as the text action: it shows the fragment's
 * package-private mMenuPopup below the tapped view.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;

class HomeDcdx20FragmentMoreAction extends TitleBar.ImageAction {

    final HomeDcdx20Fragment fragment;

    HomeDcdx20FragmentMoreAction(HomeDcdx20Fragment fragment, int drawableRes) {
        super(drawableRes);
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void performAction(View view) {
        fragment.mMenuPopup.showDown(view);
    }
}
