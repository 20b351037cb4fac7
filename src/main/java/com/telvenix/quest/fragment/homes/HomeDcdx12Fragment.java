/*
 * Gives the inherited list the page xyfc2.html; nothing else of the base class changes.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "血压复测第二次", anim = CoreAnim.present)
public class HomeDcdx12Fragment extends BaseDcdxListFragment {
    public HomeDcdx12Fragment() {
        url = "xyfc2.html";
    }
}
