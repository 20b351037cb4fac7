/*
 * Opening a spine-screening subject goes straight to HomeDcdx15Fragment with its uid as "code",
 * returning under MAIN_REQUEST_CODE instead of using a form page.
 */
package com.telvenix.quest.fragment.homes;

import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

/**
 * Spine screening: a subject opens its details page.
 */
@Page(name = "脊柱三筛", anim = CoreAnim.present)
public class HomeDcdx14Fragment extends BaseDcdxListFragment {
    @Override
    protected void open(DcdxInfo b) {
        openNewPageForResult(HomeDcdx15Fragment.class, "code", b.getUid(), MAIN_REQUEST_CODE);
    }
}
