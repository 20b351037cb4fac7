/*
 * Lets the user delete every local record tied to one personal code from the survey modules they
 * choose. deleteCheck looks the code up in the student view, then the school view, to class it as
 * student (XS), school (XX) or case-control (BL). showDialog offers the modules for that class,
 * narrowed by a module name that may arrive with the code in the fragment arguments. After a
 * confirmation, deleteData maps each chosen name to one or more tables. Each table goes through
 * delete, which first writes an audit row to 删除记录; consent forms also have their image files moved
 * to a dated backup folder first.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Page(name = "删除问卷")
public class UMenu6_1Fragment extends BaseFragment {

    /**
     * Holds the entered personal code; its tag carries the module filter taken from the arguments,
     * with "" meaning no filter, and showDialog reads it on every lookup.
     */
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.btn_commit)
    ButtonView btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_sc1;
    }

    @Override
    protected TitleBar initTitle() {
        // Shows a title bar only when opened with a "code" argument; inside the tab pager there
        // are no arguments, so null is returned.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("code")) {
                return super.initTitle();
            }
        }
        return null;
    }

    @Override
    protected void initViews() {
        // Sets a default tag first, so getTag().toString() in showDialog has a non-null value even
        // without arguments.
        etCode.setTag("");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("code")) {
                // The argument is read as "code&module": for "A001&学生问卷" the field shows A001 and
                // the tag becomes 学生问卷.
                etCode.setText(bundle.getString("code").split("&")[0]);
                etCode.setTag(bundle.getString("code").split("&")[1]);
            }
        }
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Trims whitespace so the code matches the stored 个人编码 exactly.
                deleteCheck(etCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 输入编码验证，判断编码类型
     */
    public void deleteCheck(String code) {
        //判断是否为学生问卷
        String xm = query("V_调查对象表", "姓名", "个人编码=?", new String[]{code});
        //非学生问卷
        if (SqlHelper.isEmpty(xm)) {
            //获取学校名称
            xm = query("V_学校问卷", "学校名称", "个人编码=?", new String[]{code});
            //判断是否为学校问卷
            if (SqlHelper.isnotEmpty(xm)) {
                // A name in the school view marks a school survey, whose dialog offers only 学校问卷
                // whatever the tag; a code found in neither view falls to BL with an empty name
                // and still opens a dialog.
                showDialog(code, xm, "XX");
            } else {
                //病例对照问卷
                showDialog(code, xm, "BL");
            }
        } else {
            // Found in the student view; every type other than XX and BL gets the student module
            // list.
            showDialog(code, xm, "XS");
        }
    }

    /**
     * 编码验证成功
     */
    private void showDialog(String code, String name, String type) {
        // Lists the items offered for deletion. For BL the tag is matched with contains, for
        // students with equals, and a tag matching no name leaves the list empty; an empty tag on
        // a student code gives all eleven entries.
        List<String> list = new ArrayList<>();
        if (type.equals("XX")) {
            list.add("学校问卷");
        } else if (type.equals("BL")) {
            // An empty tag offers all three case-control modules.
            if (etCode.getTag().toString().equals("")) {
                list.add("知情同意书");
                list.add("血压和心率测量记录");
                list.add("个人编码与采血编码关联");
            } else if (etCode.getTag().toString().contains("知情同意书")) {
                list.add("知情同意书");
            } else if (etCode.getTag().toString().contains("血压和心率测量记录")) {
                list.add("血压和心率测量记录");
            } else if (etCode.getTag().toString().contains("个人编码与采血编码关联")) {
                list.add("个人编码与采血编码关联");
            }
        } else {
            if (etCode.getTag().toString().equals("")) {
                list.add("知情同意书");
                list.add("学生问卷");
                list.add("脊柱检查");
                list.add("脊柱侧凸");
                list.add("身体测量记录");
                list.add("血压和心率测量记录");
                list.add("血压复测");
                list.add("视力检查");
                list.add("家长问卷");
                list.add("个人编码与采血编码关联");
                list.add("脊柱三筛");
            } else if (etCode.getTag().toString().equals("知情同意书")) {
                list.add("知情同意书");
            } else if (etCode.getTag().toString().equals("学生问卷")) {
                list.add("学生问卷");
            } else if (etCode.getTag().toString().equals("学校问卷")) {
                list.add("学校问卷");
            } else if (etCode.getTag().toString().equals("脊柱检查")) {
                list.add("脊柱检查");
            } else if (etCode.getTag().toString().equals("脊柱侧凸")) {
                list.add("脊柱侧凸");
            } else if (etCode.getTag().toString().equals("身体测量记录")) {
                list.add("身体测量记录");
            } else if (etCode.getTag().toString().equals("身体测量腰围记录")) {
                list.add("身体测量腰围记录");
            } else if (etCode.getTag().toString().equals("血压和心率测量记录")) {
                list.add("血压和心率测量记录");
            } else if (etCode.getTag().toString().equals("血压复测")) {
                list.add("血压复测");
            } else if (etCode.getTag().toString().equals("血压复测第二次")) {
                list.add("血压复测第二次");
            } else if (etCode.getTag().toString().equals("视力检查")) {
                list.add("视力检查");
            } else if (etCode.getTag().toString().equals("家长问卷")) {
                list.add("家长问卷");
            } else if (etCode.getTag().toString().equals("个人编码与采血编码关联")) {
                list.add("个人编码与采血编码关联");
            } else if (etCode.getTag().toString().equals("脊柱三筛")) {
                list.add("脊柱三筛");
            }
        }
        //创建material对话框
        new MaterialDialog.Builder(getContext())
                .title(code + "-" + name)
                .items(list)
                .itemsCallbackMultiChoice(new Integer[]{}, (dialog, which, text) -> {
                    // Runs on 删除 with which holding the ticked indexes and text the ticked labels;
                    // with nothing ticked it only shows a hint and deletes nothing.
                    if (which.length == 0) {
                        XToastUtils.info("请选择删除的问卷类型");
                    } else {
                        // Joins the labels with commas and drops the trailing one: 学生问卷 and 视力检查
                        // give "学生问卷,视力检查", which is both shown and passed to deleteData as table.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < which.length; i++) {
                            sb.append(text[i]);
                            sb.append(",");
                        }
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                                .title("提示")
                                .content("您确定删除编码" + code + "(" + sb.toString().substring(0, sb.toString().length() - 1) + ")吗？")
                                .iconRes(R.drawable.icon_tip)
                                .positiveText(R.string.lab_yes)
                                .negativeText(R.string.lab_no)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Deletion happens only on the second dialog's yes button;
                                        // choosing no leaves everything untouched.
                                        deleteData(sb.toString().substring(0, sb.toString().length() - 1), code, type);
                                    }
                                });
                        //创建提示框
                        MaterialDialog dialog1 = builder.build();
                        //显示提示框
                        dialog1.show();
                    }
                    // Returning true keeps the ticks as chosen.
                    return true; // allow selection
                })
                .positiveText("删除")
                .negativeText("取消")
                .show();
    }

    /**
     * 删除数据
     */
    public void deleteData(String table, String code, String type) {
        try {
            // table is the comma-joined label list, so each module is tested by substring; several
            // can match in one call, and they run in this order.
            if (type.equals("BL")) {
                if (table.contains("知情同意书")) {
                    // Moves the image files before deleting the row, because delimg reads their
                    // paths from that row.
                    delimg("病例对照_知情同意书", code);
                    delete("病例对照_知情同意书", code);
                }
                if (table.contains("血压和心率测量记录")) {
                    delete("病例对照_血压和心率测量记录", code);
                }
                if (table.contains("个人编码与采血编码关联")) {
                    delete("病例对照_个人编码与采血编码关联", code);
                }
            } else {
                if (table.contains("知情同意书")) {
                    delimg("知情同意书", code);
                    delete("知情同意书", code);
                }
                if (table.contains("学生问卷")) {
                    // A student survey spans these eight part tables, all keyed by the same code.
                    delete("学生首页", code);
                    delete("学生第一至三部分", code);
                    delete("学生第四至五部分", code);
                    delete("学生第六部分", code);
                    delete("学生第七至八部分", code);
                    delete("学生第九至十部分", code);
                    delete("学生第十一部分", code);
                    delete("学生第十六部分", code);
                    //更新音频文件表，清除已上传问卷编码
                    MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码='',zt=0 where 所属调查对象代码=?", new Object[]{code});
                }
                if (table.contains("学校问卷")) {
                    delete("学校首页", code);
                    delete("学校第一至第三部分", code);
                    delete("学校第四至第七部分", code);
                    //更新音频文件表，清除已上传问卷编码
                    MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码='',zt=0 where 所属调查对象代码=?", new Object[]{code});
                }
                if (table.contains("脊柱检查")) {
                    delete("脊柱检查", code);
                }
                if (table.contains("脊柱侧凸")) {
                    delete("脊柱侧凸", code);
                }
                // "身体测量腰围记录" does not contain "身体测量记录" as a substring, so the two labels never
                // trigger each other.
                if (table.contains("身体测量记录")) {
                    delete("身体测量记录", code);
                }
                if (table.contains("身体测量腰围记录")) {
                    delete("身体测量腰围记录", code);
                }
                if (table.contains("血压和心率测量记录")) {
                    delete("血压和心率测量记录", code);
                }
                // "血压复测第二次" alone must not also pick 血压复测.
                if (table.replace("血压复测第二次", "").contains("血压复测")) {
                    delete("血压复测", code);
                }
                if (table.contains("血压复测第二次")) {
                    delete("血压复测第二次", code);
                }
                if (table.contains("视力检查")) {
                    delete("视力检查", code);
                }
                if (table.contains("家长问卷")) {
                    delete("家长问卷", code);
                }
                if (table.contains("个人编码与采血编码关联")) {
                    delete("个人编码与采血编码关联", code);
                }
                if (table.contains("脊柱三筛")) {
                    // 脊柱三筛 covers these five related tables.
                    delete("三筛检查复核结果", code);
                    delete("三筛知情同意书", code);
                    delete("拍摄外观照", code);
                    delete("X线上传", code);
                    delete("CT和MRI影像", code);
                }
            }
            // Reports success after every chosen table; an exception from any step shows 删除失败
            // instead, but deletes that ran before it stay done.
            DialogUtils.showDialog(getContext(), "操作成功", R.drawable.icon_tip);
        } catch (Exception e) {
            DialogUtils.showDialog(getContext(), "删除失败", R.drawable.icon_warning);
        }
    }

    public void delete(String table, String code) {
        // Makes the timestamp for the audit row, formatted with DateUtils.yyyyMMddHHmmss.
        String date = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        ContentValues values = new ContentValues();
        values.put("模块", table);
        values.put("编码", code);
        values.put("时间", date);
        // Stores a readable SQL text in the audit row; doubling single quotes keeps the literal
        // valid, so code A'1 becomes 'A''1'.
        values.put("PC", "delete from " + table + " where 个人编码='" + code.replace("'", "''") + "'");
        // Writes the audit row before the real delete, which binds the code as a parameter; table
        // is concatenated into the SQL and comes from the fixed names in deleteData.
        MainActivity.database.insert("删除记录", null, values);
        MainActivity.database.execSQL("delete from " + table + " where 个人编码=?", new Object[]{code});
    }

    public void delimg(String table, String grbh) {
        Date date = new Date();
        // Names the backup folder by two-digit year, month, day and hour, so every move within one
        // hour lands in the same folder under the storage root plus ProjectUtil.azly.
        SimpleDateFormat dateFm = new SimpleDateFormat("yyMMddHH");
        String pathBak = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + ProjectUtil.azly + dateFm.format(date);
        File file = new File(pathBak);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Reads three stored paths, two photos and a signature, each relative to
        // ProjectUtil.getAzlyPath(); an empty path is skipped.
        String path1 = queryFirst("select 第一张 from " + table + " where 个人编码=? ", grbh);
        String path2 = queryFirst("select 第二张 from " + table + " where 个人编码=? ", grbh);
        String path3 = queryFirst("select 签名 from " + table + " where 个人编码=? ", grbh);
        if (!StringUtils.isEmptyTrim(path1)) {
            path1 = ProjectUtil.getAzlyPath() + "/" + path1;
            File f1 = new File(path1);
            if (f1.exists()) {
                if (f1.isFile()) {
                    File file1 = new File(file.getPath() + "/" + f1.getName());
                    // Moves the file into the backup folder under its own name; a missing path or
                    // a directory is left alone.
                    f1.renameTo(file1);
                }
            }
        }
        if (!StringUtils.isEmptyTrim(path2)) {
            path2 = ProjectUtil.getAzlyPath() + "/" + path2;
            File f2 = new File(path2);
            if (f2.exists()) {
                if (f2.isFile()) {
                    File file2 = new File(file.getPath() + "/" + f2.getName());
                    f2.renameTo(file2);
                }
            }
        }
        // Applies the same move to the signature image.
        if (!StringUtils.isEmptyTrim(path3)) {
            path3 = ProjectUtil.getAzlyPath() + "/" + path3;
            File f3 = new File(path3);
            if (f3.exists()) {
                if (f3.isFile()) {
                    File file3 = new File(file.getPath() + "/" + f3.getName());
                    f3.renameTo(file3);
                }
            }
        }
    }

    private String queryFirst(String sql, String grbh) {
        // Binds grbh to the single placeholder in sql and returns the first column of the first
        // row, or "" when no row matches.
        Cursor c = MainActivity.database.rawQuery(sql, new String[]{grbh});
        String s = "";
        if (c.moveToNext()) {
            s = c.getString(0);
        }
        // Hands the cursor to SqlHelper.gbcursor whether or not a row was found.
        SqlHelper.gbcursor(c);
        return s;
    }

    /**
     * 查询具体某个表的某个字段
     */
    public String query(String table, String lie, String tj) {
        // Passes no arguments, so tj must hold literal values and no ? placeholders.
        return query(table, lie, tj, null);
    }

    private String query(String table, String lie, String tj, String[] args) {
        // sqlite_master lists views as well as tables, so the V_ views are found here; a missing
        // table or view yields "" instead of an SQL error.
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name =?", new String[]{table});
        //判断表是否存在
        if (btb.moveToNext()) {
            SqlHelper.gbcursor(btb);
            String fh = "";
            // Runs a distinct query with limit "0,1" (offset 0, one row), so only the first
            // matching value is read.
            Cursor bt = MainActivity.database.query(true, table, new String[]{lie}, tj, args, null, null, null, "0,1");
            if (bt.moveToNext()) {
                fh = bt.getString(0);
            }
            SqlHelper.gbcursor(bt);
            return fh;
        } else {
            SqlHelper.gbcursor(btb);
            return "";
        }
    }
}
