/*
 * Sets the inherited list's form page to jzct.html; opening subjects stays with the base class.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "脊柱侧凸", anim = CoreAnim.present)
public class HomeDcdx10Fragment extends BaseDcdxListFragment {
    public HomeDcdx10Fragment() {
        url = "jzct.html";
    }
}
