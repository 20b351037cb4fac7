/*
 * Password login screen. On setup it checks whether package com.telvenix.etjz21 is installed and,
 * if so, starts the system uninstall prompt. It repeats the prompt whenever that prompt returns
 * cancelled. The commit button compares the trimmed input with the pwd value read through
 * SqlHelper from MainActivity.database. On a match it runs checkRegister and then pops back. The
 * edit button opens Login3Fragment.
 */
package com.telvenix.quest.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.utils.UMenu8Fragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;

@Page(anim = CoreAnim.none)
public class Login1Fragment extends BaseFragment {
    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login1;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        unInstalled();

    }
    /**
     * 卸载老版本
     */
    private void unInstalled() {
        String oppackageName= "com.telvenix.etjz21";
        // A true result starts the uninstall intent with request code 1. EXTRA_RETURN_RESULT makes
        // the outcome come back to onActivityResult.
        boolean isAppInstalled = ProjectUtil.isAppInstalled(getActivity(), oppackageName);
        if(isAppInstalled){
            Uri packageUri = Uri.fromParts("package", oppackageName, null);
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(uninstallIntent, 1);
            XToastUtils.info("请点击【卸载】按钮卸载旧版本!");
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result, whatever its requestCode, reruns the check. The prompt reappears
        // only while the package is still installed, so the cycle ends once it is removed.
        if ( resultCode == Activity.RESULT_CANCELED){
            //点击取消
            unInstalled();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * SingleClick, from XAOP, drops rapid repeat taps so login is not run twice.
     */
    @SingleClick
    @OnClick({R.id.btn_commit, R.id.btn_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:

                login();

                break;
            case R.id.btn_edit:
                openPage(Login3Fragment.class);
                break;
        }
    }

    public void login() {

        // Trimming makes input made only of spaces count as empty, which triggers the prompt
        // below.
        String etpswd = etCode.getText().toString().trim();
        if (etpswd.equals("")) {
            XToastUtils.info("请输入密码");
            return;
        }

        String sql = "select pwd from pwd";
        // If SqlHelper returns null here, equals is false and the login is rejected as a wrong
        // password.
        String pwd=SqlHelper.getstring(MainActivity.database, sql);
        if (etpswd.equals(pwd)) {
            XToastUtils.success("登录成功");
            // checkRegister runs before popToBack, so any setup page it opens is requested before
            // this login page is popped.
            checkRegister();
            popToBack();
        }else {
            XToastUtils.warning( "密码错误");
        }


    }

    /**
     * 判断是否通过注册
     *
     */
    public void checkRegister() {

        // Querying sqlite_master tests whether the 服务器配置 table exists. A missing table, or an
        // empty 监测点代码 value in 系统设置表, sends the user to UMenu8Fragment. Otherwise nothing happens.
        String sqlT = "select name from sqlite_master where type ='table' and name ='服务器配置'";
        if(!SqlHelper.iscz(MainActivity.database,sqlT)){
            openNewPage(UMenu8Fragment.class);
            return;

        }
        String hostcode = SqlHelper.getstring(MainActivity.database, "SELECT 监测点代码 from 系统设置表");
        if(SqlHelper.isEmpty(hostcode)){
            openNewPage(UMenu8Fragment.class);
            return;
        }

    }


}
