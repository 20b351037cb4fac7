package com.xuexiang.xpage.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Stand-in for XPage's page container: an activity whose content holds a stack of page fragments.
 * Started with a page class in its intent it shows that page; pages opened in the same activity are
 * stacked over it.
 */
public class XPageActivity extends AppCompatActivity {
    private static final String KEY_PAGE = "xpage_page";
    private static final String KEY_ARGS = "xpage_args";

    static Intent intent(Context context, Class<? extends Fragment> clazz, Bundle args) {
        return new Intent(context, XPageActivity.class).putExtra(KEY_PAGE, clazz.getName()).putExtra(KEY_ARGS, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra(KEY_PAGE);
        if (page != null && savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), page);
            fragment.setArguments(getIntent().getBundleExtra(KEY_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    /** Opens a page over the current content of this activity. */
    public void openPage(Class<? extends Fragment> clazz) {
        XPageFragment.stack(this, null, clazz, null, -1);
    }

    /** The page on top of this activity's stack, or null. */
    public XPageFragment getTopPage() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof XPageFragment && f.getId() == android.R.id.content && !f.isHidden()) {
                return (XPageFragment) f;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XPageFragment page = getTopPage();
        return page != null && page.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        XPageFragment page = getTopPage();
        if (page != null) {
            page.popToBack();
        } else {
            super.onBackPressed();
        }
    }
}
