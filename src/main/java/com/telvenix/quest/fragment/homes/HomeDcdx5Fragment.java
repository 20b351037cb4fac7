/*
 * Only the form page changes here, to sljc.html; the base class does the rest.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "视力检查", anim = CoreAnim.present)
public class HomeDcdx5Fragment extends BaseDcdxListFragment {
    public HomeDcdx5Fragment() {
        url = "sljc.html";
    }
}
