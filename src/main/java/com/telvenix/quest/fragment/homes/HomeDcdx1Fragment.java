/*
 * Routes each student through the base choosePage with the page list ProjectUtil.GetXsSelectList
 * builds for that subject.
 */
package com.telvenix.quest.fragment.homes;

import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.utils.ProjectUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

/**
 * The student questionnaire: a subject opens the pages up to the next one to fill (A0–A6).
 */
@Page(name = "学生问卷", anim = CoreAnim.present)
public class HomeDcdx1Fragment extends BaseDcdxListFragment {
    @Override
    protected void open(DcdxInfo b) {
        // qr is cleared before the page list is built from the same object.
        b.setQr("");
        choosePage(b, ProjectUtil.GetXsSelectList(b), "学生");
    }
}
