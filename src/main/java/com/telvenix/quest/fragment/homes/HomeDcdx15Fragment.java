/*
 * Edits one record, keyed by the "code" argument, through four picture grids, eight radio buttons,
 * ten checkboxes and a free-text field. initViews builds the grids first, then fills them and the
 * controls from the shared MainActivity.database, and only then registers the radio listener.
 * Picker results come back in onActivityResult under the four request codes and replace a grid's
 * list. Save checks that a radio button and at least one checkbox are chosen. saveData then marks
 * the old rows of the four picture tables as deleted, moves each picture into rootPath under a new
 * name, inserts fresh rows, inserts or updates the review row, and closes the page.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.file.FileUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.ImageSelectGridAdapter;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in fields shared by three paths: loading in initData, picking in
 * onActivityResult and saving in saveData.
 */
@Page(name = "脊柱三筛详情", anim = CoreAnim.present)
public class HomeDcdx15Fragment extends BaseFragment {

    /**
     * Each code ties a picker launch to one grid, so onActivityResult can route the result back to
     * grids 1 to 4.
     */
    private static final int CHOOSE_REQUEST1 = 10001;
    private static final int CHOOSE_REQUEST2 = 10002;
    private static final int CHOOSE_REQUEST3 = 10003;
    private static final int CHOOSE_REQUEST4 = 10004;

    @BindView(R.id.radio)
    RadioGroup radio;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.rb5)
    RadioButton rb5;
    @BindView(R.id.rb6)
    RadioButton rb6;
    @BindView(R.id.rb7)
    RadioButton rb7;
    @BindView(R.id.rb8)
    RadioButton rb8;
    /**
     * Checkbox n is stored as the token "n" in the comma-separated checkValue, and initForm maps
     * each token back to its box.
     */
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.cb4)
    CheckBox cb4;
    @BindView(R.id.cb5)
    CheckBox cb5;
    @BindView(R.id.cb6)
    CheckBox cb6;
    @BindView(R.id.cb7)
    CheckBox cb7;
    @BindView(R.id.cb8)
    CheckBox cb8;
    @BindView(R.id.cb9)
    CheckBox cb9;
    @BindView(R.id.cb10)
    CheckBox cb10;
    @BindView(R.id.other)
    MaterialEditText other;

    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.recycler_view3)
    RecyclerView recyclerView3;
    @BindView(R.id.recycler_view4)
    RecyclerView recyclerView4;

    /**
     * These lists are not final. initData appends rows from the database to them, while
     * onActivityResult swaps in a new list, so the adapters must be handed the list again after
     * each swap.
     */
    List<LocalMedia> mSelectList1 = new ArrayList<>(); //原图结果
    ImageSelectGridAdapter mAdapter1;         //原图结果

    List<LocalMedia> mSelectList2 = new ArrayList<>(); //原图结果
    ImageSelectGridAdapter mAdapter2;         //原图结果

    List<LocalMedia> mSelectList3 = new ArrayList<>(); //原图结果
    ImageSelectGridAdapter mAdapter3;         //原图结果

    List<LocalMedia> mSelectList4 = new ArrayList<>(); //原图结果
    ImageSelectGridAdapter mAdapter4;         //原图结果

    /**
     * Filled from the "code" argument. It is the key in every table query and update, and the
     * prefix of every stored file name.
     */
    String currentDcdx = "";
    /**
     * Ends with a slash because file names are joined to it by plain string concatenation.
     */
    String rootPath = "";

    /**
     * Hold the radio and checkbox choices as strings: radioValue is one character, checkValue is a
     * list such as "1,3,10". They are written to and read from the review table.
     */
    String radioValue = "";
    String checkValue = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_jzss;
    }

    @Override
    protected void initArgs() {
        rootPath = ProjectUtil.getAzlyPath() + "/";
        // getArguments() must be non-null and should carry "code"; every query below binds this
        // value.
        currentDcdx = getArguments().getString("code");

        File file = new File(rootPath);
        // The directory is created up front because saveData moves pictures into it with renameTo,
        // which fails if the target folder is missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置为纵向
    }

    @Override
    protected void initViews() {
        // initView must run first, since initData calls setSelectList and notifyDataSetChanged on
        // the adapters that initView creates.
        initView();
        initData();

        // Registered after initData, so the setChecked calls in initForm do not reach this
        // listener and the radioValue loaded from the database stays as read.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton currentButton = (RadioButton) findViewById(checkedId);
                // The stored value is the first character of the button label. initForm maps "1"
                // to "8" back to rb1 to rb8, so a restore only finds its button when each label
                // starts with that button's digit.
                radioValue = currentButton.getText().toString().substring(0, 1);
            }
        });
    }

    private void initView() {

        // Three-column grid of thumbnails; the same setup is repeated for each of the four grids.
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager1);
        recyclerView1.setFocusable(false);
        mAdapter1 = new ImageSelectGridAdapter(getActivity());
        recyclerView1.setAdapter(mAdapter1);
        // selectionMedia passes the current list so the picker opens with those images already
        // selected. The new selection comes back through onActivityResult under CHOOSE_REQUEST1.
        mAdapter1.mOnAddPicClickListener = () -> Utils.getPictureSelector(this)
                .selectionMedia(mSelectList1)
                .forResult(CHOOSE_REQUEST1);
        mAdapter1.setSelectList(mSelectList1);
        // Tapping a thumbnail previews the whole list starting at the tapped position.
        mAdapter1.setOnItemClickListener((position, v) -> {
            // 预览图片
            PictureSelector.create(this)
                    .themeStyle(R.style.XUIPictureStyle)
                    .openExternalPreview(position, mSelectList1);
        });

        // Same as grid 1, but bound to mSelectList2 and CHOOSE_REQUEST2.
        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        recyclerView2.setFocusable(false);
        mAdapter2 = new ImageSelectGridAdapter(getActivity());
        recyclerView2.setAdapter(mAdapter2);
        mAdapter2.mOnAddPicClickListener = () -> Utils.getPictureSelector(this)
                .selectionMedia(mSelectList2)
                .forResult(CHOOSE_REQUEST2);
        mAdapter2.setSelectList(mSelectList2);
        mAdapter2.setOnItemClickListener((position, v) -> {
            // 预览图片
            PictureSelector.create(this)
                    .themeStyle(R.style.XUIPictureStyle)
                    .openExternalPreview(position, mSelectList2);
        });

        // Same as grid 1, but bound to mSelectList3 and CHOOSE_REQUEST3.
        GridLayoutManager manager3 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(manager3);
        recyclerView3.setFocusable(false);
        mAdapter3 = new ImageSelectGridAdapter(getActivity());
        recyclerView3.setAdapter(mAdapter3);
        mAdapter3.mOnAddPicClickListener = () -> Utils.getPictureSelector(this)
                .selectionMedia(mSelectList3)
                .forResult(CHOOSE_REQUEST3);
        mAdapter3.setSelectList(mSelectList3);
        mAdapter3.setOnItemClickListener((position, v) -> {
            // 预览图片
            PictureSelector.create(this)
                    .themeStyle(R.style.XUIPictureStyle)
                    .openExternalPreview(position, mSelectList3);
        });

        // Same as grid 1, but bound to mSelectList4 and CHOOSE_REQUEST4, which feeds the CT/MRI
        // table with its flag column.
        GridLayoutManager manager4 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView4.setLayoutManager(manager4);
        recyclerView4.setFocusable(false);
        mAdapter4 = new ImageSelectGridAdapter(getActivity());
        recyclerView4.setAdapter(mAdapter4);
        mAdapter4.mOnAddPicClickListener = () -> Utils.getPictureSelector(this)
                .selectionMedia(mSelectList4)
                .forResult(CHOOSE_REQUEST4);
        mAdapter4.setSelectList(mSelectList4);
        mAdapter4.setOnItemClickListener((position, v) -> {
            // 预览图片
            PictureSelector.create(this)
                    .themeStyle(R.style.XUIPictureStyle)
                    .openExternalPreview(position, mSelectList4);
        });

    }

    @OnClick({
            R.id.btn_save})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Builds one token per checked box, each followed by a comma. For example, with
                // cb1, cb3 and cb10 checked, tmp is "1,3,10,".
                String tmp = (cb1.isChecked() ? "1," : "") + (cb2.isChecked() ? "2," : "") + (cb3.isChecked() ? "3," : "") + (cb4.isChecked() ? "4," : "")
                        + (cb5.isChecked() ? "5," : "") + (cb6.isChecked() ? "6," : "") + (cb7.isChecked() ? "7," : "") + (cb8.isChecked() ? "8," : "")
                        + (cb9.isChecked() ? "9," : "") + (cb10.isChecked() ? "10," : "");
                // Drops the trailing comma, so "1,3,10," becomes "1,3,10". With nothing checked
                // tmp stays empty and substring is skipped, which would otherwise fail on length
                // -1.
                checkValue = tmp.equals("") ? "" : tmp.substring(0, tmp.length() - 1);
                // break leaves the switch without calling saveData, so a failed check only shows a
                // warning and nothing is written.
                if (SqlHelper.isEmpty(radioValue)) {
                    XToastUtils.warning("请选择初步诊断");
                    break;
                }
                if (SqlHelper.isEmpty(checkValue)) {
                    XToastUtils.warning("请选择治疗原则");
                    break;
                }
                saveData();
                break;
        }
    }

    private void saveData() {

        //1、三筛知情同意书

        //删除原有的数据
        ContentValues delvalues = new ContentValues();
        // A single ContentValues is reused to mark old rows in all four picture tables. It sets
        // the type column, resets zt to 0, and overwrites 个人编码 with a new guid, so the marked rows
        // no longer match currentDcdx in initData's queries.
        delvalues.put("数据类型", "删除");
        // guid() is called only once here, so every row marked in one save, across all four
        // tables, gets the same replacement code.
        delvalues.put("个人编码", SqlHelper.guid());
        delvalues.put("zt", 0);
        MainActivity.database.update("三筛知情同意书", delvalues, "个人编码=?", new String[]{currentDcdx});

        for (LocalMedia localMedia : mSelectList1) {
            //更改名称，并存放到指定目录
            File opf = FileUtils.getFileByPath(localMedia.getPath());

            // One uuid per picture serves three purposes: the unique part of the file name, and
            // the gid and PC columns of its row.
            String uuid = SqlHelper.guid();
            // The same timestamp fills both the start and end time columns.
            String dateTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            String fileName = currentDcdx + "_" + uuid + ".jpg";
            // Each save moves every listed file into rootPath under a new name, including files
            // reloaded from earlier saves. Stored file names therefore change on every save, and
            // the new rows point at the new names. A file that cannot be moved gets no row.
            if (!opf.renameTo(new File(rootPath + fileName))) {
                XToastUtils.error("图片保存失败：" + opf.getName());
                continue;
            }

            ContentValues values = new ContentValues();
            values.put("个人编码", currentDcdx);
            values.put("个人编码gid", currentDcdx);
            values.put("调查开始时间", dateTime);
            values.put("调查结束时间", dateTime);
            values.put("文件名称", fileName);
            values.put("gid", uuid);
            values.put("PC", uuid);
            MainActivity.database.insert("三筛知情同意书", null, values);
        }

        //2、拍摄外观照

        //删除原有的数据
        MainActivity.database.update("拍摄外观照", delvalues, "个人编码=?", new String[]{currentDcdx});

        for (LocalMedia localMedia : mSelectList2) {
            //更改名称，并存放到指定目录
            File opf = FileUtils.getFileByPath(localMedia.getPath());

            String uuid = SqlHelper.guid();
            String dateTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            String fileName = currentDcdx + "_" + uuid + ".jpg";
            if (!opf.renameTo(new File(rootPath + fileName))) {
                XToastUtils.error("图片保存失败：" + opf.getName());
                continue;
            }

            ContentValues values = new ContentValues();
            values.put("个人编码", currentDcdx);
            values.put("个人编码gid", currentDcdx);
            values.put("调查开始时间", dateTime);
            values.put("调查结束时间", dateTime);
            values.put("文件名称", fileName);
            values.put("gid", uuid);
            values.put("PC", uuid);
            MainActivity.database.insert("拍摄外观照", null, values);
        }

        //3、X线上传

        //删除原有的数据
        MainActivity.database.update("X线上传", delvalues, "个人编码=?", new String[]{currentDcdx});

        for (LocalMedia localMedia : mSelectList3) {
            //更改名称，并存放到指定目录
            File opf = FileUtils.getFileByPath(localMedia.getPath());

            String uuid = SqlHelper.guid();
            String dateTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            String fileName = currentDcdx + "_" + uuid + ".jpg";
            if (!opf.renameTo(new File(rootPath + fileName))) {
                XToastUtils.error("图片保存失败：" + opf.getName());
                continue;
            }

            ContentValues values = new ContentValues();
            values.put("个人编码", currentDcdx);
            values.put("个人编码gid", currentDcdx);
            values.put("调查开始时间", dateTime);
            values.put("调查结束时间", dateTime);
            values.put("文件名称", fileName);
            values.put("gid", uuid);
            values.put("PC", uuid);
            MainActivity.database.insert("X线上传", null, values);
        }

        //4、CT和MRI影像

        //删除原有的数据
        MainActivity.database.update("CT和MRI影像", delvalues, "个人编码=?", new String[]{currentDcdx});
        // An empty fourth grid still produces one row. Flag "1" records that there are no CT/MRI
        // images, while rows with files carry "0".
        if (mSelectList4.size() > 0) {
            for (LocalMedia localMedia : mSelectList4) {
                //更改名称，并存放到指定目录
                File opf = FileUtils.getFileByPath(localMedia.getPath());

                String uuid = SqlHelper.guid();
                String dateTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
                String fileName = currentDcdx + "_" + uuid + ".jpg";
                if (!opf.renameTo(new File(rootPath + fileName))) {
                    XToastUtils.error("图片保存失败：" + opf.getName());
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("个人编码", currentDcdx);
                values.put("个人编码gid", currentDcdx);
                values.put("调查开始时间", dateTime);
                values.put("调查结束时间", dateTime);
                values.put("文件名称", fileName);
                // Flag "0" is what initData filters on when it reloads this grid.
                values.put("是否有CT和MRI影像", "0");
                values.put("gid", uuid);
                values.put("PC", uuid);
                MainActivity.database.insert("CT和MRI影像", null, values);
            }
        } else {
            // This placeholder row has no 文件名称. Because initData selects only flag '0' rows, the
            // placeholder never appears as a thumbnail.
            String uuid = SqlHelper.guid();
            String dateTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            ContentValues values = new ContentValues();
            values.put("个人编码", currentDcdx);
            values.put("个人编码gid", currentDcdx);
            values.put("调查开始时间", dateTime);
            values.put("调查结束时间", dateTime);
            values.put("是否有CT和MRI影像", "1");
            values.put("gid", uuid);
            values.put("PC", uuid);
            MainActivity.database.insert("CT和MRI影像", null, values);
        }

        //5、三筛检查复核结果
        int count = SqlHelper.getsl(MainActivity.database, "select count(*) from 三筛检查复核结果 where 个人编码=?", new String[]{currentDcdx});
        // The review row is not marked deleted like the picture rows. When getsl reports no
        // existing row, a new one is inserted with its own gid; otherwise the existing rows are
        // updated in place.
        if (count == 0) {
            String uuid = SqlHelper.guid();
            String dateTime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            ContentValues values = new ContentValues();
            values.put("个人编码", currentDcdx);
            values.put("个人编码gid", currentDcdx);
            values.put("调查开始时间", dateTime);
            values.put("调查结束时间", dateTime);
            values.put("初步诊断", radioValue);
            values.put("治疗原则", checkValue);
            values.put("其他疗法", other.getText().toString());
            values.put("gid", uuid);
            values.put("PC", uuid);
            MainActivity.database.insert("三筛检查复核结果", null, values);
        } else {
            // The update touches every row whose 个人编码 is currentDcdx. It keeps their gid, PC and
            // time columns and sets zt back to 0.
            ContentValues values = new ContentValues();
            values.put("初步诊断", radioValue);
            values.put("治疗原则", checkValue);
            values.put("其他疗法", other.getText().toString());
            values.put("zt", 0);
            MainActivity.database.update("三筛检查复核结果", values, "个人编码=?", new String[]{currentDcdx});
        }

        // Reached after all five tables are written. A picture that failed to move only skips its
        // own row and does not stop the save.
        XToastUtils.success("保存完成");
        popToBack();
    }

    private void initData() {
        //1、三筛知情同意书
        Cursor cur = MainActivity.database.rawQuery("select * from 三筛知情同意书 where 个人编码=?", new String[]{currentDcdx});
        // Each stored file name is joined to rootPath to rebuild its path, and the entry is
        // appended to the list that the grid already shares.
        while (cur.moveToNext()) {
            String fileName = cur.getString(cur.getColumnIndex("文件名称"));
            mSelectList1.add(new LocalMedia(rootPath + fileName, 0, 1, "image/jpeg"));
        }
        cur.close();
        // Handing the list over again and then notifying is what shows the loaded rows, since the
        // grids were built empty in initView.
        mAdapter1.setSelectList(mSelectList1);
        mAdapter1.notifyDataSetChanged();

        //2、拍摄外观照
        cur = MainActivity.database.rawQuery("select * from 拍摄外观照 where 个人编码=?", new String[]{currentDcdx});
        while (cur.moveToNext()) {
            String fileName = cur.getString(cur.getColumnIndex("文件名称"));
            mSelectList2.add(new LocalMedia(rootPath + fileName, 0, 1, "image/jpeg"));
        }
        cur.close();
        mAdapter2.setSelectList(mSelectList2);
        mAdapter2.notifyDataSetChanged();

        //3、X线上传
        cur = MainActivity.database.rawQuery("select * from X线上传 where 个人编码=?", new String[]{currentDcdx});
        while (cur.moveToNext()) {
            String fileName = cur.getString(cur.getColumnIndex("文件名称"));
            mSelectList3.add(new LocalMedia(rootPath + fileName, 0, 1, "image/jpeg"));
        }
        cur.close();
        mAdapter3.setSelectList(mSelectList3);
        mAdapter3.notifyDataSetChanged();

        //4、CT和MRI影像
        cur = MainActivity.database.rawQuery("select * from CT和MRI影像 where 个人编码=? and 是否有CT和MRI影像='0'", new String[]{currentDcdx});
        // Only flag '0' rows carry files; the query skips the "no images" placeholder inserted by
        // saveData.
        while (cur.moveToNext()) {
            String fileName = cur.getString(cur.getColumnIndex("文件名称"));
            mSelectList4.add(new LocalMedia(rootPath + fileName, 0, 1, "image/jpeg"));
        }
        cur.close();
        mAdapter4.setSelectList(mSelectList4);
        mAdapter4.notifyDataSetChanged();

        //5、三筛检查复核结果
        cur = MainActivity.database.rawQuery("select * from 三筛检查复核结果 where 个人编码=?", new String[]{currentDcdx});
        // Each matching row overwrites radioValue, checkValue and the text field, then applies
        // itself to the controls, so with several rows the text and radio reflect the last one.
        while (cur.moveToNext()) {
            String pszd = cur.getString(cur.getColumnIndex("初步诊断"));
            String zzyz = cur.getString(cur.getColumnIndex("治疗原则"));
            String other = cur.getString(cur.getColumnIndex("其他疗法"));

            radioValue = pszd;
            checkValue = zzyz;
            this.other.setText(other);

            // initForm only checks controls and never unchecks them, so with several rows the
            // checkboxes end up as the union of all rows' tokens.
            initForm();
        }
        cur.close();
    }

    private void initForm() {
        // Values other than "1" to "8" match no button and leave the group unchecked, while
        // radioValue keeps that value.
        if (SqlHelper.isnotEmpty(radioValue)) {
            if (radioValue.equals("1")) {
                rb1.setChecked(true);
            } else if (radioValue.equals("2")) {
                rb2.setChecked(true);
            } else if (radioValue.equals("3")) {
                rb3.setChecked(true);
            } else if (radioValue.equals("4")) {
                rb4.setChecked(true);
            } else if (radioValue.equals("5")) {
                rb5.setChecked(true);
            } else if (radioValue.equals("6")) {
                rb6.setChecked(true);
            } else if (radioValue.equals("7")) {
                rb7.setChecked(true);
            } else if (radioValue.equals("8")) {
                rb8.setChecked(true);
            }
        }
        if (SqlHelper.isnotEmpty(checkValue)) {
            // Splitting "1,3,10" gives "1", "3" and "10". Each token is compared as a whole
            // string, so "10" checks cb10 and not cb1.
            String[] zzyzs = checkValue.split(",");
            for (String zzyz : zzyzs) {
                if (zzyz.equals("1")) {
                    cb1.setChecked(true);
                } else if (zzyz.equals("2")) {
                    cb2.setChecked(true);
                } else if (zzyz.equals("3")) {
                    cb3.setChecked(true);
                } else if (zzyz.equals("4")) {
                    cb4.setChecked(true);
                } else if (zzyz.equals("5")) {
                    cb5.setChecked(true);
                } else if (zzyz.equals("6")) {
                    cb6.setChecked(true);
                } else if (zzyz.equals("7")) {
                    cb7.setChecked(true);
                } else if (zzyz.equals("8")) {
                    cb8.setChecked(true);
                } else if (zzyz.equals("9")) {
                    cb9.setChecked(true);
                } else if (zzyz.equals("10")) {
                    cb10.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case CHOOSE_REQUEST1:
                    // 图片选择结果回调
                    // The list field is replaced, not filled. The add and preview lambdas read the
                    // field at click time, so they see the new list. Any result other than
                    // RESULT_OK leaves the previous selection in place.
                    mSelectList1 = PictureSelector.obtainMultipleResult(data);
                    mAdapter1.setSelectList(mSelectList1);
                    mAdapter1.notifyDataSetChanged();
                    break;
                case CHOOSE_REQUEST2:
                    // 图片选择结果回调
                    mSelectList2 = PictureSelector.obtainMultipleResult(data);
                    mAdapter2.setSelectList(mSelectList2);
                    mAdapter2.notifyDataSetChanged();
                    break;
                case CHOOSE_REQUEST3:
                    // 图片选择结果回调
                    mSelectList3 = PictureSelector.obtainMultipleResult(data);
                    mAdapter3.setSelectList(mSelectList3);
                    mAdapter3.notifyDataSetChanged();
                    break;
                case CHOOSE_REQUEST4:
                    // 图片选择结果回调
                    mSelectList4 = PictureSelector.obtainMultipleResult(data);
                    mAdapter4.setSelectList(mSelectList4);
                    mAdapter4.notifyDataSetChanged();
                    break;
            }

        }
    }

}
