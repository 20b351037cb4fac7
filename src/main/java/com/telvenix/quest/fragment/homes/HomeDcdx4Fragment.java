/*
 * The inherited list uses xy.html as its form page; no other member is overridden.
 */
package com.telvenix.quest.fragment.homes;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "血压和心率测量记录", anim = CoreAnim.present)
public class HomeDcdx4Fragment extends BaseDcdxListFragment {
    public HomeDcdx4Fragment() {
        url = "xy.html";
    }
}
