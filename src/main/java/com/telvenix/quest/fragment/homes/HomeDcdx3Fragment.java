/*
 * Sets stcl.html as the inherited list's form page; opening subjects is left unchanged.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "身体测量记录", anim = CoreAnim.present)
public class HomeDcdx3Fragment extends BaseDcdxListFragment {
    public HomeDcdx3Fragment() {
        url = "stcl.html";
    }
}
