/*
 * Assigns jzwj.html to the inherited url and overrides nothing else of the list.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "家长问卷", anim = CoreAnim.present)
public class HomeDcdx6Fragment extends BaseDcdxListFragment {
    public HomeDcdx6Fragment() {
        url = "jzwj.html";
    }
}
