/*
 * Changes the one stored password in the pwd table. The trimmed old entry must match the stored
 * value, and the new one must be non-empty and equal its confirmation. Only then is pwd updated
 * and the page closed.
 */
package com.telvenix.quest.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;

/**
 * 修改密码: the old password, then the new one twice.
 */
@Page(name = "修改密码", anim = CoreAnim.none)
public class Login3Fragment extends BaseFragment {
    @BindView(R.id.et_old)
    AppCompatEditText etOld;
    @BindView(R.id.et_new)
    AppCompatEditText etNew;
    @BindView(R.id.et_confirm)
    AppCompatEditText etConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login3;
    }

    @Override
    protected void initViews() {
    }

    @SingleClick
    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        String pwd = etNew.getText().toString().trim();
        // Checks run in order and stop at the first failure, so a wrong old password is reported
        // even when the new fields are also wrong.
        if (!etOld.getText().toString().trim().equals(SqlHelper.getstring(MainActivity.database, "select pwd from pwd"))) {
            XToastUtils.warning("原密码错误");
        } else if (pwd.isEmpty()) {
            XToastUtils.info("请输入新密码");
        } else if (!pwd.equals(etConfirm.getText().toString().trim())) {
            XToastUtils.warning("两次输入的新密码不一致");
        } else {
            // The new password goes in as a bound argument, and the update has no WHERE, so every
            // row of pwd gets it.
            MainActivity.database.execSQL("update pwd set pwd=?", new Object[]{pwd});
            XToastUtils.success("密码修改成功");
            popToBack();
        }
    }
}
