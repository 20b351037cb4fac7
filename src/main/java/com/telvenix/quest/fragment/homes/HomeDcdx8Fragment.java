/*
 * Configures the inherited list with ywcl.html and keeps every base method as is.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "身体测量腰围记录", anim = CoreAnim.present)
public class HomeDcdx8Fragment extends BaseDcdxListFragment {
    public HomeDcdx8Fragment() {
        url = "ywcl.html";
    }
}
