/*
 * Builds every page's root as a vertical white LinearLayout, with an optional title bar above the
 * inflated content, which takes all the remaining height. Views are bound before the title bar is
 * made, so initTitle can use bound fields. The init hooks run only after the view exists.
 */
package com.telvenix.quest.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of every page: binds the views, then builds the title bar, then runs initArgs,
 * initViews and initListeners in that order.
 */
public abstract class BaseFragment extends XPageFragment {
    /**
     * Set in onCreateView and released in onDestroyView, so bound views aren't held once the view
     * is gone.
     */
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * A title bar named after the page whose back arrow closes it; null means no title bar.
     */
    protected TitleBar initTitle() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitle(getPageName());
        titleBar.setLeftClickListener(v -> popToBack());
        return titleBar;
    }

    protected void initArgs() {
    }

    protected void initListeners() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable root takes the touches, so they don't pass through to a page stacked
        // beneath.
        root.setClickable(true);
        // Inflated against root only for its layout params and not attached, so it can be added
        // after the title bar.
        View content = inflater.inflate(getLayoutId(), root, false);
        mUnbinder = ButterKnife.bind(this, content);
        TitleBar titleBar = initTitle();
        if (titleBar != null) {
            root.addView(titleBar);
        }
        // Height 0 with weight 1 gives the content all the space below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        initViews();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
