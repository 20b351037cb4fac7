/*
 * Points the inherited list at xyfc.html; the base class keeps the whole open behaviour.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "血压复测", anim = CoreAnim.present)
public class HomeDcdx11Fragment extends BaseDcdxListFragment {
    public HomeDcdx11Fragment() {
        url = "xyfc.html";
    }
}
