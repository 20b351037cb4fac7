/*
 * Shows a screen where the user types a code that is checked against one built from the current
 * weekday and time. When it matches, the zt column is reset in a fixed list of tables in the
 * shared MainActivity.database, every row of 上传记录 is deleted, and a success dialog is shown. A
 * wrong code only shows an error toast. The click listener set in initViews passes the trimmed
 * input to check, which calls update once for each table.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.ButtonView;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@Page(name = "重复上传", extra = R.mipmap.icon_menu_upr)
public class UMenu4Fragment extends BaseFragment {
    @BindView(R.id.btn_commit)
    ButtonView btnCommit;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_upr;
    }

    @Override
    protected void initViews() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes surrounding spaces, so a code typed with a trailing space still
                // matches.
                String code = etCode.getText().toString().trim();
                check(code);
            }
        });
    }

    /**
     * 验证密码，通过后将各表的上传状态重置为0并清空上传记录
     */
    public void check(String pwd) {
        // 验证码=星期+时+日+月，时日月分别用两位数表示
        Date date = new Date();
        SimpleDateFormat dateFm = new SimpleDateFormat("HHddMM");
        Calendar calendar = new GregorianCalendar();

        StringBuilder code = new StringBuilder();
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 gives Monday=1
        // through Saturday=6 and Sunday=0, which the next branch turns into 7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 日期为星期日时
        if (week == 0) {
            week = 7;
        }
        code.append(week);
        // Both date and calendar read the current time in the device's default time zone. For
        // example, Wednesday 5 March at 14:xx gives week 3 and "140503", so the expected code is
        // "3140503".
        code.append(dateFm.format(date));
        // The comparison is exact string equality, so a code that differs in any character goes to
        // the error toast.
        if (code.toString().equals(pwd)) {
            // 需要修改的表有：知情同意书 学生首页 学生第一至三部分 学生第四至五部分 学生第六部分 学生第七至八部分 学生第九至十部分 学生第十一部分 学生第十六部分 学校首页 学校第一至第三部分 学校第四至第七部分 脊柱检查 脊柱侧凸 身体测量记录 身体测量腰围记录 血压和心率测量记录 血压复测 血压复测第二次 视力检查 家长问卷 个人编码与采血编码关联 三筛检查复核结果 病例对照_知情同意书 病例对照_血压和心率测量记录 病例对照_个人编码与采血编码关联 PAD录音文件表_时间 PAD录音文件表
            update("知情同意书");
            update("学生首页");
            update("学生第一至三部分");
            update("学生第四至五部分");
            update("学生第六部分");
            update("学生第七至八部分");
            update("学生第九至十部分");
            update("学生第十一部分");
            update("学生第十六部分");
            update("学校首页");
            update("学校第一至第三部分");
            update("学校第四至第七部分");
            update("脊柱检查");
            update("脊柱侧凸");
            update("身体测量记录");
            update("身体测量腰围记录");
            update("血压和心率测量记录");
            update("血压复测");
            update("血压复测第二次");
            update("视力检查");
            update("家长问卷");
            update("个人编码与采血编码关联");
            update("三筛检查复核结果");
            update("病例对照_知情同意书");
            update("病例对照_血压和心率测量记录");
            update("病例对照_个人编码与采血编码关联");
            update("PAD录音文件表_时间");
            update("PAD录音文件表");
            // 清空上传记录表
            MainActivity.database.execSQL("delete from [上传记录]");
            // The dialog only appears after every update and the delete have run, because a
            // failing execSQL throws before this line.
            DialogUtils.showDialog(getContext(), "操作成功", R.drawable.icon_tip);
        } else {
            XToastUtils.error("密码错误");
        }
    }

    /**
     * 更新数据库
     *
     * @param table 表名
     */
    public void update(String table) {
        // Rows whose zt is 3 or 8 keep their value, and every other row gets zt=0.
        MainActivity.database.execSQL("update " + table + " set zt=0 where zt<>3 and zt<>8");
    }
}
