/*
 * Moves survey records from one personal code to another in the local database. The commit button
 * runs check, check2 and showDialog: the two codes must differ and both must have a row in
 * V_调查对象表, and then the user picks the record types to move and confirms. update then refuses if
 * the new code already holds any chosen record type, and otherwise rewrites every chosen table
 * inside one transaction. The tag on etCode1 carries a preselected type from initViews to
 * showDialog, and an empty tag means the full list is offered.
 */
package com.telvenix.quest.fragment.utils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.util.ArrayList;
import java.util.List;

@Page(name = "修改编号", extra = R.mipmap.icon_menu_xg)
public class UMenu5Fragment extends BaseFragment {

    @BindView(R.id.et_code1)
    AppCompatEditText etCode1;
    @BindView(R.id.et_code2)
    AppCompatEditText etCode2;
    @BindView(R.id.btn_commit)
    ButtonView btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_xg;
    }

    @Override
    protected void initViews() {
        // The empty-string default matters because showDialog calls getTag().toString() and
        // compares it with "", which selects the full list when no argument arrives.
        etCode1.setTag("");
        Bundle args = getArguments();
        if (args != null) {
            // "code" has the form "<code>&<questionnaire type>"
            if (args.containsKey("code")) {
                // The value must contain "&", because index 1 is read unguarded and throws if it
                // is missing; for example "A001&视力检查" fills the field with A001 and tags it 视力检查.
                etCode1.setText(args.getString("code").split("&")[0]);
                etCode1.setTag(args.getString("code").split("&")[1]);
            }
        }
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Both codes are trimmed, so stray spaces cannot make equal codes look different
                // or miss the database lookup.
                check(etCode1.getText().toString().trim(), etCode2.getText().toString().trim());
                break;
        }
    }

    public void check(String code1, String code2) {
        // Moving records onto the same code would change nothing, so the request stops here with a
        // tip dialog. Two blank fields also end here, because they are equal.
        if (code1.equals(code2)) {
            DialogUtils.showDialog(getContext(), "两个编码不能相同！", R.drawable.icon_tip);
            return;
        }
        check2(code1, code2);
    }

    /**
     * Both codes must resolve to a name in V_调查对象表 before any dialog is shown. query returns ""
     * when no row matches, and sqlEscapeString quotes each code so it is compared as a string
     * literal.
     */
    public void check2(String code1, String code2) {
        String xm1 = query("V_调查对象表", "姓名", "个人编码=" + DatabaseUtils.sqlEscapeString(code1));
        if (SqlHelper.isEmpty(xm1)) {
            DialogUtils.showDialog(getContext(), "原调查对象不存在", R.drawable.icon_tip);
            return;
        }
        String xin = query("V_调查对象表", "姓名", "个人编码=" + DatabaseUtils.sqlEscapeString(code2));
        if (SqlHelper.isEmpty(xin)) {
            DialogUtils.showDialog(getContext(), "新调查对象不存在", R.drawable.icon_tip);
            return;
        }
        showDialog(code1, code2);
    }

    /**
     * The choices come from the tag set in initViews: "" lists nine types, a known tag lists only
     * itself, and any other tag leaves the list empty. 身体测量腰围记录 is offered only when it arrives as
     * the tag.
     */
    private void showDialog(String code1, String code2) {
        List<String> data = new ArrayList<>();
        if (etCode1.getTag().toString().equals("")) {
            data.add("学生问卷");
            data.add("脊柱检查");
            data.add("脊柱侧凸");
            data.add("身体测量记录");
            data.add("血压和心率测量记录");
            data.add("血压复测");
            data.add("血压复测第二次");
            data.add("视力检查");
            data.add("家长问卷");
        } else if (etCode1.getTag().toString().equals("学生问卷")) {
            data.add("学生问卷");
        } else if (etCode1.getTag().toString().equals("脊柱检查")) {
            data.add("脊柱检查");
        } else if (etCode1.getTag().toString().equals("脊柱侧凸")) {
            data.add("脊柱侧凸");
        } else if (etCode1.getTag().toString().equals("身体测量记录")) {
            data.add("身体测量记录");
        } else if (etCode1.getTag().toString().equals("身体测量腰围记录")) {
            data.add("身体测量腰围记录");
        } else if (etCode1.getTag().toString().equals("血压和心率测量记录")) {
            data.add("血压和心率测量记录");
        } else if (etCode1.getTag().toString().equals("血压复测")) {
            data.add("血压复测");
        } else if (etCode1.getTag().toString().equals("血压复测第二次")) {
            data.add("血压复测第二次");
        } else if (etCode1.getTag().toString().equals("视力检查")) {
            data.add("视力检查");
        } else if (etCode1.getTag().toString().equals("家长问卷")) {
            data.add("家长问卷");
        }
        // The multi-choice dialog starts with nothing checked, and its callback receives the
        // indices and labels of the checked items.
        new MaterialDialog.Builder(getContext())
                .title(code1 + "->" + code2)
                .items(data)
                .itemsCallbackMultiChoice(new Integer[]{}, (dialog, which, text) -> {
                    if (which.length == 0) {
                        XToastUtils.info("请选择修改的问卷类型");
                        return true;
                    }
                    // The labels are joined with commas, and the trailing comma is cut off; for
                    // example, checking 视力检查 and 家长问卷 gives "视力检查,家长问卷". The guard above ensures
                    // at least one label, so the substring never goes negative.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < which.length; i++) {
                        sb.append(text[i]).append(",");
                    }
                    String s = sb.toString().substring(0, sb.toString().length() - 1);
                    String msg = "您确定修改编码" + code1 + "(" + s + ")吗？";
                    // A second confirmation names the old code and the chosen types, and only its
                    // positive button passes the joined string on to update.
                    new MaterialDialog.Builder(getContext())
                            .title("提示").content(msg)
                            .iconRes(R.drawable.icon_tip)
                            .positiveText(R.string.lab_yes).negativeText(R.string.lab_no)
                            .onPositive((dialog2, which2) -> update(s, code1, code2))
                            .show();
                    return true;
                })
                .positiveText("修改").negativeText("取消").show();
    }

    /**
     * type is the comma-joined label string, and each table is selected by a substring test on it.
     * Every check queries the new code bh2 and returns at the first table that already has a row,
     * so nothing is written unless all chosen tables are free.
     */
    public void update(String type, String bh1, String bh2) {
        if (type.contains("学生问卷")) {
            // querysz always returns a two-slot array filled with "" when no row matches, so a
            // non-empty first slot means bh2 already has at least one row in 学生首页. The column is
            // listed twice only to fill both slots.
            String[] strings = querysz("学生首页", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的学生问卷存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("学校问卷")) {
            String[] strings = querysz("学校首页", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的学校问卷存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("脊柱检查")) {
            String[] strings = querysz("脊柱检查", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的脊柱检查存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("脊柱侧凸")) {
            String[] strings = querysz("脊柱侧凸", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的脊柱侧凸存在", R.drawable.icon_tip);
                return;
            }
        }
        // "身体测量腰围记录" does not contain "身体测量记录" as a substring, so choosing one of these two types
        // never triggers the other.
        if (type.contains("身体测量记录")) {
            String[] strings = querysz("身体测量记录", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的身体测量记录存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("身体测量腰围记录")) {
            String[] strings = querysz("身体测量腰围记录", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的身体测量腰围记录存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("血压和心率测量记录")) {
            String[] strings = querysz("血压和心率测量记录", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的血压和心率测量记录存在", R.drawable.icon_tip);
                return;
            }
        }
        // "血压复测第二次" alone must not also pick 血压复测.
        if (type.replace("血压复测第二次", "").contains("血压复测")) {
            String[] strings = querysz("血压复测", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的血压复测存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("血压复测第二次")) {
            String[] strings = querysz("血压复测第二次", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的血压复测第二次存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("视力检查")) {
            String[] strings = querysz("视力检查", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的视力检查存在", R.drawable.icon_tip);
                return;
            }
        }
        if (type.contains("家长问卷")) {
            String[] strings = querysz("家长问卷", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的家长问卷存在", R.drawable.icon_tip);
                return;
            }
        }
        // 核对采血和编号是否存在
        if (type.contains("个人编码与采血编码关联")) {
            String[] strings = querysz("个人编码与采血编码关联", new String[]{"个人编码", "个人编码"}, "个人编码=" + DatabaseUtils.sqlEscapeString(bh2));
            if (strings != null && !SqlHelper.isEmpty(strings[0])) {
                DialogUtils.showDialog(getContext(), "新调查对象的个人编码与采血编码关联存在", R.drawable.icon_tip);
                return;
            }
        }
        // Updates run only after all checks have passed, in one transaction, so a failure leaves
        // every table as it was. Any exception is shown with its single quotes stripped, in place
        // of the success dialog.
        MainActivity.database.beginTransaction();
        try {
            if (type.contains("学生问卷")) {
                update1(bh1, bh2, bh1);
            }
            if (type.contains("学校问卷")) {
                update2(bh1, bh2, bh1);
            }
            if (type.contains("脊柱检查")) {
                update("脊柱检查", bh1, bh2, bh1);
            }
            if (type.contains("脊柱侧凸")) {
                update("脊柱侧凸", bh1, bh2, bh1);
            }
            if (type.contains("身体测量记录")) {
                update("身体测量记录", bh1, bh2, bh1);
            }
            if (type.contains("身体测量腰围记录")) {
                update("身体测量腰围记录", bh1, bh2, bh1);
            }
            if (type.contains("血压和心率测量记录")) {
                update("血压和心率测量记录", bh1, bh2, bh1);
            }
            // This uses the same replace as the check above, so the write and the check select the
            // same table: "血压复测第二次" alone leaves "" and skips this step.
            if (type.replace("血压复测第二次", "").contains("血压复测")) {
                update("血压复测", bh1, bh2, bh1);
            }
            if (type.contains("血压复测第二次")) {
                update("血压复测第二次", bh1, bh2, bh1);
            }
            if (type.contains("视力检查")) {
                update("视力检查", bh1, bh2, bh1);
            }
            if (type.contains("家长问卷")) {
                update("家长问卷", bh1, bh2, bh1);
            }
            if (type.contains("个人编码与采血编码关联")) {
                update("个人编码与采血编码关联", bh1, bh2, bh1);
            }
            // Only marking the transaction successful lets endTransaction commit. Any exception
            // thrown by an earlier update call skips this line, and the writes are rolled back.
            MainActivity.database.setTransactionSuccessful();
            DialogUtils.showDialog(getContext(), "操作成功", R.drawable.icon_tip);
        } catch (Exception e) {
            DialogUtils.showDialog(getContext(), "修改失败" + e.getMessage().replace("'", ""), R.drawable.icon_tip);
        } finally {
            MainActivity.database.endTransaction();
        }
    }

    /**
     * The student questionnaire spans eight tables, and each is renamed through update. Recordings
     * in PAD录音文件表 that belong to the old code are then reassigned and their zt reset to 0. The
     * callers pass bh1 as bgid, so 个人编码gid ends up holding the old code.
     */
    public void update1(String bh1, String bh2, String bgid) {
        update("学生首页", bh1, bh2, bgid);
        update("学生第一至三部分", bh1, bh2, bgid);
        update("学生第四至五部分", bh1, bh2, bgid);
        update("学生第六部分", bh1, bh2, bgid);
        update("学生第七至八部分", bh1, bh2, bgid);
        update("学生第九至十部分", bh1, bh2, bgid);
        update("学生第十一部分", bh1, bh2, bgid);
        update("学生第十六部分", bh1, bh2, bgid);
        MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码=?,zt=0 where 所属调查对象代码=?", new Object[]{bh2, bh1});
    }

    /**
     * Renames the three school questionnaire tables in the same way as update1, then reassigns the
     * old code's recordings and resets their zt.
     */
    public void update2(String bh1, String bh2, String bgid) {
        update("学校首页", bh1, bh2, bgid);
        update("学校第一至第三部分", bh1, bh2, bgid);
        update("学校第四至第七部分", bh1, bh2, bgid);
        MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码=?,zt=0 where 所属调查对象代码=?", new Object[]{bh2, bh1});
    }

    /**
     * bm is joined into the SQL text, so it must be a table name and not user input; the codes go
     * in as bound parameters. The zt reset must run before the rename because it finds rows by the
     * old code; after the rename no row holds bh1. For example, update("视力检查","A1","B2","A1") sets
     * zt=0 on A1's rows whose zt is not 3, then moves them to B2 with 个人编码gid A1.
     */
    public void update(String bm, String bh1, String bh2, String bgid) {
        MainActivity.database.execSQL("update " + bm + " set zt=0 where 个人编码=? and zt<>3", new Object[]{bh1});
        MainActivity.database.execSQL("update " + bm + " set 个人编码=?,个人编码gid=? where 个人编码=?", new Object[]{bh2, bgid, bh1});
    }

    /**
     * Reads the first two requested columns of the first matching row, and a row that is not found
     * leaves both slots as "".
     */
    public String[] querysz(String bm, String[] name, String wh) {
        String[] fh = new String[2];
        fh[0] = "";
        fh[1] = "";
        // The limit "0,1" means offset 0 and count 1, so at most one row is read, and
        // distinct=true adds DISTINCT to the query.
        Cursor bts1 = MainActivity.database.query(true, bm, name, wh, null, null, null, null, "0,1");
        // Each branch closes the cursor through SqlHelper.gbcursor before returning.
        if (bts1.moveToNext()) {
            fh[0] = bts1.getString(0);
            fh[1] = bts1.getString(1);
            SqlHelper.gbcursor(bts1);
        } else {
            SqlHelper.gbcursor(bts1);
        }
        return fh;
    }

    /**
     * Returns the single column of the first matching row, or "" if there is none. The cursor is
     * closed through SqlHelper.gbcursor on both paths.
     */
    public String query(String bm, String name, String wh) {
        String fh = "";
        // This uses the same single-row limit as querysz, but reads only one column.
        Cursor bts1 = MainActivity.database.query(true, bm, new String[]{name}, wh, null, null, null, null, "0,1");
        if (bts1.moveToNext()) {
            fh = bts1.getString(0);
        }
        SqlHelper.gbcursor(bts1);
        return fh;
    }
}
