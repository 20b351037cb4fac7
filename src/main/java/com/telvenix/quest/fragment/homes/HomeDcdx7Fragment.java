/*
 * jzjc.html becomes the form page of the inherited list; behaviour otherwise comes from the base
 * class.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "脊柱检查", anim = CoreAnim.present)
public class HomeDcdx7Fragment extends BaseDcdxListFragment {
    public HomeDcdx7Fragment() {
        url = "jzjc.html";
    }
}
