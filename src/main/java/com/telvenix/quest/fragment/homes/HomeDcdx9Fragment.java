/*
 * Switches the inherited list from subjects to schools, then routes a chosen school to its page
 * list.
 */
package com.telvenix.quest.fragment.homes;

import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.utils.ProjectUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

/**
 * The school questionnaire: lists the schools of V_学校问卷; a school opens its pages (C0–C2).
 */
@Page(name = "学校问卷", anim = CoreAnim.present)
public class HomeDcdx9Fragment extends BaseDcdxListFragment {
    public HomeDcdx9Fragment() {
        // view, nameCol and citySql all name the same view, so the names listed match the rows
        // searched.
        view = "V_学校问卷";
        nameCol = "学校名称";
        // Grouping lists each school once, in sorted order.
        citySql = "select 学校名称 from V_学校问卷 group by 学校名称 order by 学校名称";
    }

    @Override
    protected void open(DcdxInfo b) {
        choosePage(b, ProjectUtil.GetXxSelectList(b), "学校");
    }
}
