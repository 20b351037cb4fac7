/*
 * Lets the user remove one person's survey records. A code is typed in, or arrives as a
 * "code&type" argument that fills both the input text and its tag. Clicking commit looks up the
 * person's name and shows a multi-choice list of record types. The user then confirms the chosen
 * types. For each chosen type, deleteData logs the removal in 删除记录 and deletes that person's rows
 * from the matching SQLite tables on MainActivity.database. For consent forms, image files are
 * first moved into a backup folder, so delimg must run before delete while the file names can
 * still be read.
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

/**
 * @Description: 删除问卷
 */
@Page(name = "病例对照-删除问卷")
public class UMenu6_3Fragment extends BaseFragment {


    /**
     * Holds the person code. Its tag carries a record-type filter taken from the arguments; an
     * empty string means no filter and the full list is offered.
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
        // A title bar comes from the base class only when the fragment was opened with a "code"
        // argument; otherwise null is returned.
        Bundle bundle = getArguments();
        if (bundle != null&&bundle.containsKey("code")) {
            return super.initTitle();
        }
        return null;
    }

    @Override
    protected void initViews() {
        // Setting the tag to "" first means the later getTag().toString() calls never see a null
        // tag when no argument was passed.
        etCode.setTag("");
        Bundle bundle = getArguments();
        if (bundle != null&&bundle.containsKey("code")) {
            // The argument must contain "&". For example, "A001&知情同意书" puts A001 in the field and
            // 知情同意书 in the tag.
            etCode.setText(bundle.getString("code").split("&")[0]);
            etCode.setTag(bundle.getString("code").split("&")[1]);
        }
    }



    @SingleClick
    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_commit) {
            // Trimmed so that stray spaces around a typed code do not stop it matching 个人编码.
            deleteCheck(etCode.getText().toString().trim());
        }
    }

    /**
     * 查询基本信息
     */
    public void deleteCheck(String code) {
        // Single quotes are doubled to keep the code inside the SQL literal. The name is "" when
        // the view is missing or has no matching row, and the list is then still shown for the
        // code alone.
        String name=query("V_调查对象表_病例对照","姓名","个人编码='"+code.replace("'", "''")+"'");
        showDialog(code,name,"BL");

    }


    /**
     * The key picks which record types are offered. With a non-empty tag, at most one type is
     * offered: the first one that matches the tag.
     */
    private void showDialog(String code,String name,String key) {
        List<String> lt = new ArrayList<>();
        if(key.equals("XX")){
            lt.add("学校问卷");
        }
        else if(key.equals("BL")){
            // An empty tag offers all three case-control types.
            if (etCode.getTag().toString().equals("")) {
                lt.add("知情同意书");
                lt.add("血压和心率测量记录");
                lt.add("个人编码与采血编码关联");
            } else {
                // In this branch the tag is matched with contains; in the other branch it is
                // matched with equals.
                if(etCode.getTag().toString().contains("知情同意书")){
                    lt.add("知情同意书");
                }else if(etCode.getTag().toString().contains("血压和心率测量记录")){
                lt.add("血压和心率测量记录");
            }else if(etCode.getTag().toString().contains("个人编码与采血编码关联")){
                lt.add("个人编码与采血编码关联");
            }
            }
        }
        else {
            if (etCode.getTag().toString().equals("")) {
                lt.add("知情同意书");
                lt.add("学生问卷");
                lt.add("脊柱检查");
                lt.add("脊柱侧凸");
                lt.add("身体测量记录");
                lt.add("血压和心率测量记录");
                lt.add("血压复测");
                lt.add("视力检查");
                lt.add("家长问卷");
                lt.add("个人编码与采血编码关联");
                lt.add("脊柱三筛");
            } else {
                if(etCode.getTag().toString().equals("知情同意书")){
                    lt.add("知情同意书");
                }else if(etCode.getTag().toString().equals("学生问卷")){
                    lt.add("学生问卷");
                }else if(etCode.getTag().toString().equals("学校问卷")){
                    lt.add("学校问卷");
                }else if(etCode.getTag().toString().equals("脊柱检查")){
                    lt.add("脊柱检查");
                }else if(etCode.getTag().toString().equals("脊柱侧凸")){
                    lt.add("脊柱侧凸");
                }else if(etCode.getTag().toString().equals("身体测量记录")){
                    lt.add("身体测量记录");
                }else if(etCode.getTag().toString().equals("身体测量腰围记录")){
                lt.add("身体测量腰围记录");
            }else if(etCode.getTag().toString().equals("血压和心率测量记录")){
                lt.add("血压和心率测量记录");
            }else if(etCode.getTag().toString().equals("血压复测")){
                lt.add("血压复测");
            }else if(etCode.getTag().toString().equals("血压复测第二次")){
                lt.add("血压复测第二次");
            }else if(etCode.getTag().toString().equals("视力检查")){
                lt.add("视力检查");
            }else if(etCode.getTag().toString().equals("家长问卷")){
                lt.add("家长问卷");
            }else if(etCode.getTag().toString().equals("个人编码与采血编码关联")){
                lt.add("个人编码与采血编码关联");
            }else if(etCode.getTag().toString().equals("脊柱三筛")){
                lt.add("脊柱三筛");
            }
            }
        }
        // The dialog is titled "code-name" and opens with nothing preselected.
        new MaterialDialog.Builder(getContext())
                .title(code+"-"+name).items(lt)
                .itemsCallbackMultiChoice(new Integer[]{}, (dialog, which, text) -> {
                    // Pressing 删除 with no item ticked only shows a hint, and nothing is deleted.
                    if(which.length==0){
                        XToastUtils.info("请选择删除的问卷类型");
                    }
                    else{
                        StringBuilder mulchoice=new StringBuilder();
                        StringBuilder delchoice=new StringBuilder();
                        // text holds the labels of the ticked items, so it is indexed in step with
                        // which.
                        for(int i=0;i<which.length;i++){
                            mulchoice.append(text[i]).append(",");
                        }
                        // The trailing comma is cut off; at least one item exists, so the cut is
                        // always valid. For example, ticking two items gives "知情同意书,血压和心率测量记录,",
                        // which becomes "知情同意书,血压和心率测量记录".
                        delchoice.append(mulchoice.toString().substring(0, mulchoice.toString().length() - 1));
                        String xz="您确定删除编码"+code+"("+delchoice+")吗？";
                        //显示提示框
                        new MaterialDialog.Builder(getContext())
                                .title("提示").content(xz)
                                .iconRes(R.drawable.icon_tip)
                                .positiveText(R.string.lab_yes)
                                .negativeText(R.string.lab_no)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull  DialogAction which) {
                                        // Nothing is deleted until this second confirmation. The
                                        // joined label string is passed on, and deleteData matches
                                        // types against it with contains.
                                        deleteData(delchoice.toString(),code,key);
                                    }
                                }).show();
                    }
                    return true;
                }).positiveText("删除").negativeText("取消").show();

    }




    /**
     * 删除选择数据
     */
    public void deleteData(String txt,String code,String key) {
        // Any exception stops the remaining steps and shows the failure dialog. Steps that already
        // ran are not undone here.
        try {
            if (key.equals("BL")) {
                if (txt.contains("知情同意书")) {
                    // The image backup comes first because delimg reads the file names from the
                    // rows that delete then removes.
                    delimg("病例对照_知情同意书",code);
                    delete("病例对照_知情同意书",code);
                }
                if (txt.contains("血压和心率测量记录")) {
                    delete("病例对照_血压和心率测量记录",code);
                }
                if (txt.contains("个人编码与采血编码关联")) {
                    delete("病例对照_个人编码与采血编码关联",code);
                }
            } else {
                if (txt.contains("知情同意书")) {
                    delimg("知情同意书",code);
                    delete("知情同意书",code);
                }
                if (txt.contains("学生问卷")) {
                    // The student questionnaire is spread over eight tables, and each one is
                    // cleared for this code.
                    delete("学生首页",code);
                    delete("学生第一至三部分",code);
                    delete("学生第四至五部分",code);
                    delete("学生第六部分",code);
                    delete("学生第七至八部分",code);
                    delete("学生第九至十部分",code);
                    delete("学生第十一部分",code);
                    delete("学生第十六部分",code);
                    // Recording rows tied to the code are kept but unlinked: the owner code is
                    // blanked and zt is reset to 0.
                    MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码='',zt=0 where 所属调查对象代码=?", new Object[]{code});
                }
                if (txt.contains("学校问卷")) {
                    delete("学校首页", code);
                    delete("学校第一至第三部分", code);
                    delete("学校第四至第七部分", code);
                    MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码='',zt=0 where 所属调查对象代码=?", new Object[]{code});
                }
                if (txt.contains("脊柱检查")) {
                    delete("脊柱检查",code);
                }
                if (txt.contains("脊柱侧凸")) {
                    delete("脊柱侧凸",code);
                }
                if (txt.contains("身体测量记录")) {
                    delete("身体测量记录",code);
                }
                if (txt.contains("身体测量腰围记录")) {
                    delete("身体测量腰围记录",code);
                }
                if (txt.contains("血压和心率测量记录")) {
                    delete("血压和心率测量记录",code);
                }
                if (txt.contains("血压复测")) {
                    delete("血压复测",code);
                }
                if (txt.contains("血压复测第二次")) {
                    delete("血压复测第二次",code);
                }
                if (txt.contains("视力检查")) {
                    delete("视力检查",code);
                }
                if (txt.contains("家长问卷")) {
                    delete("家长问卷",code);
                }
                if (txt.contains("个人编码与采血编码关联")) {
                    delete("个人编码与采血编码关联",code);
                }

                if (txt.contains("脊柱三筛")) {
                    // One menu choice removes the rows in five separate tables.
                    delete("三筛检查复核结果",code);
                    delete("三筛知情同意书",code);
                    delete("拍摄外观照",code);
                    delete("X线上传",code);
                    delete("CT和MRI影像",code);
                }
            }
            // This is only reached when every selected step ran without throwing.
            DialogUtils.showDialog(getContext(), "操作成功", R.drawable.icon_tip);
        }catch (Exception e)
        {
            DialogUtils.showDialog(getContext(), "删除失败", R.drawable.icon_warning);
        }
    }

    /**
     * Each call first writes an audit row to 删除记录, holding the module, code, timestamp and the
     * equivalent SQL text. It then deletes the rows. The table name is concatenated into the SQL,
     * so mk must be a real table name.
     */
    public void delete(String mk,String code){
        // The timestamp uses the yyyyMMddHHmmss pattern from DateUtils.
        String time = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        ContentValues cv = new ContentValues();
        cv.put("模块", mk);
        cv.put("编码",code);
        cv.put("时间",time);
        // This SQL string is only stored as text; the real delete below binds the code as a
        // parameter.
        cv.put("PC","delete from "+mk+" where 个人编码='"+code.replace("'", "''")+"'");
        MainActivity.database.insert("删除记录",null,cv);
        // It runs after the insert, so a failing delete still leaves its audit row behind.
        MainActivity.database.execSQL("delete from "+mk +" where 个人编码=?", new Object[]{code});

    }

    /**
     * Moves up to three files into a backup folder: the two images and the signature named in the
     * consent row. The folder name is ProjectUtil.azly plus the date and hour, so all deletions
     * within the same hour share one folder.
     */
    public void delimg(String table,String grbh){
        Date date=new Date();
        SimpleDateFormat dateFm = new SimpleDateFormat("yyMMddHH");
        String pathBak=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ ProjectUtil.azly+dateFm.format(date);
        File fBak = new File(pathBak);
        if (!fBak.exists()) {
            fBak.mkdirs();//创建文件夹
        }

        // Each column is read with its own query. A blank or empty result means there is no file
        // to move.
        String f1=SqlHelper.getstring(MainActivity.database,"select 第一张 from "+table+" where 个人编码='"+grbh.replace("'", "''")+"' ");
        String f2=SqlHelper.getstring(MainActivity.database,"select 第二张 from "+table+" where 个人编码='"+grbh.replace("'", "''")+"' ");
        String f3=SqlHelper.getstring(MainActivity.database,"select 签名 from "+table+" where 个人编码='"+grbh.replace("'", "''")+"' ");

        if (!StringUtils.isEmptyTrim(f1)) {
            // The stored names are relative, so they are resolved against
            // ProjectUtil.getAzlyPath().
            f1 = ProjectUtil.getAzlyPath() + "/" + f1;//图片文件的路径
            File fa = new File(f1);
            if (fa.exists()&&fa.isFile()) {//如果图片文件存在
                File file = new File(fBak.getPath() + "/" + fa.getName());
                // The file is moved rather than copied, so it leaves the working folder and keeps
                // its name.
                fa.renameTo(file);
            }
        }
        if (!StringUtils.isEmptyTrim(f2)) {
            f2 = ProjectUtil.getAzlyPath() + "/" + f2;
            File fa = new File(f2);
            if (fa.exists()&&fa.isFile()) {
                File file = new File(fBak.getPath() + "/" + fa.getName());
                fa.renameTo(file);
            }
        }
        if (!StringUtils.isEmptyTrim(f3)) {
            f3 = ProjectUtil.getAzlyPath() + "/" + f3;
            File fa = new File(f3);
            if (fa.exists()&&fa.isFile()) {
                File file = new File(fBak.getPath() + "/" + fa.getName());
                fa.renameTo(file);
            }
        }

    }



    /**
     * 查询数据
     */
    public String query(String table,String lie,String tj){
        String value="";
      // The table is checked in sqlite_master first, so a missing table or view yields "" instead
      // of a query exception.
      Cursor c=MainActivity.database.rawQuery("select name from sqlite_master where  name ='"+table+"'", null);
        if (c.moveToNext()) {
            SqlHelper.gbcursor(c);
            // This is a distinct query limited to "0,1", so only the first row's column is read.
            // tj is used as a raw WHERE clause, and the caller escapes its values.
            Cursor cursor = MainActivity.database.query(true, table, new String[]{lie}, tj, null, null, null, null, "0,1");
            //判断cursor中是否存在数据
            if (cursor.moveToNext()) {
                value= cursor.getString(0);
            } else {
                value = "";
            }
            // Both cursors are passed to gbcursor on every path, whether or not the table exists.
            SqlHelper.gbcursor(cursor);
        }
        else
            SqlHelper.gbcursor(c);

        return value;

    }


}
