package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.model.PageInfo;

/**
 * Stand-in for XPage's page fragment: opens pages in this activity or a new one, pops back and hands
 * a page's result to the page that opened it.
 */
public class XPageFragment extends Fragment {
    private XPageFragment mOpener;
    private int mRequestCode = -1;
    private boolean mStacked;
    private int mResultCode = Activity.RESULT_CANCELED;
    private Intent mResultData;

    static XPageFragment stack(XPageActivity activity, XPageFragment opener, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        FragmentManager fm = activity.getSupportFragmentManager();
        XPageFragment page = (XPageFragment) fm.getFragmentFactory().instantiate(activity.getClassLoader(), clazz.getName());
        page.setArguments(args);
        page.mOpener = opener;
        page.mRequestCode = requestCode;
        page.mStacked = true;
        FragmentTransaction transaction = fm.beginTransaction();
        XPageFragment top = activity.getTopPage();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(android.R.id.content, page).addToBackStack(clazz.getName()).commit();
        fm.executePendingTransactions();
        return page;
    }

    private XPageActivity page() {
        return (XPageActivity) requireActivity();
    }

    public void openPage(Class<? extends Fragment> clazz) {
        stack(page(), this, clazz, null, -1);
    }

    public void openNewPage(Class<? extends Fragment> clazz) {
        startActivity(XPageActivity.intent(getContext(), clazz, null));
    }

    /** In a new activity the result comes back through onActivityResult, else through onFragmentResult. */
    public void openNewPageForResult(Class<? extends Fragment> clazz, boolean newActivity, int requestCode) {
        if (newActivity) {
            startActivityForResult(XPageActivity.intent(getContext(), clazz, null), requestCode);
        } else {
            stack(page(), this, clazz, null, requestCode);
        }
    }

    public void openNewPageForResult(Class<? extends Fragment> clazz, String key, String value, int requestCode) {
        Bundle args = new Bundle();
        args.putString(key, value);
        stack(page(), this, clazz, args, requestCode);
    }

    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    /** Called when a page this one opened for a result closes, whatever the result. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void popToBack() {
        if (mStacked) {
            getParentFragmentManager().popBackStackImmediate();
            if (mOpener != null && mRequestCode >= 0) {
                mOpener.onFragmentResult(mRequestCode, mResultCode, mResultData);
            }
        } else {
            requireActivity().setResult(mResultCode, mResultData);
            requireActivity().finish();
        }
    }

    public String getPageName() {
        Page page = getClass().getAnnotation(Page.class);
        if (page != null && !page.name().isEmpty()) {
            return page.name();
        }
        PageInfo info = PageConfig.find(getClass());
        return info != null ? info.getName() : getClass().getSimpleName();
    }

    public <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }
}
