/*
 * Lets a consent-form subject add a signature or either of two photos, or preview the ones already
 * stored. open reads the subject's row into preview paths, then offers a list whose choice starts
 * PaintActivity or CameraKitFragment under one request code, with a file name built from the
 * subject and the clock. onResult writes the returned file name into the matching column and drops
 * the subject's 上传记录 entries, so UMenu3Fragment lists those files for upload again. currentUid
 * carries the subject from open to onResult.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.king.signature.PaintActivity;

import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.adapter.entity.ImageViewInfo;
import com.telvenix.quest.fragment.expands.camera.CameraKitFragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xutil.data.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Consent: a subject gets a signature and two photos, saved into 知情同意书 as HomeDcdx20 does.
 */
@Page(name = "知情同意书", anim = CoreAnim.present)
public class HomeDcdx0Fragment extends BaseDcdxListFragment {
    /**
     * Shared by the signature and both camera choices; onResult tells them apart by the file name,
     * not by this code.
     */
    private static final int TQ_REQUEST_CODE = 100;
    /**
     * Set by open and read later by onResult, so it must still hold the subject whose screen was
     * started.
     */
    private String currentUid;

    @Override
    protected void open(DcdxInfo b) {
        currentUid = b.getUid();
        // The stored file names: signature, first photo, second photo.
        List<ImageViewInfo> images = new ArrayList<>();
        // The column order here is what index i below relies on; only the first matching row is
        // read.
        Cursor cursor = MainActivity.database.rawQuery("select 签名,第一张,第二张 from 知情同意书 where 个人编码=?", new String[]{currentUid});
        if (cursor.moveToFirst()) {
            for (int i = 0; i < 3; i++) {
                // Columns SqlHelper.isEmpty rejects are skipped, so a signature plus only the
                // second photo gives two entries.
                if (!SqlHelper.isEmpty(cursor.getString(i))) {
                    images.add(new ImageViewInfo(ProjectUtil.getAzlyPath() + "/" + cursor.getString(i)));
                }
            }
        }
        // Closed before the dialog opens; images keeps built paths, not the cursor.
        SqlHelper.gbcursor(cursor);
        List<MaterialSimpleListItem> items = new ArrayList<>();
        items.add(item("签名", R.drawable.sign_ic_pen));
        items.add(item("拍第一张", R.drawable.ic_expand_camera));
        items.add(item("拍第二张", R.drawable.ic_expand_camera));
        // The preview choice appears only when at least one file exists, so index 3 never meets an
        // empty list.
        if (!images.isEmpty()) {
            items.add(item("查看知情同意书", R.drawable.ic_widget_imageview));
        }
        showList("选项", items, (dialog, index, item) -> {
            // Built per choice, e.g. uid A12 at 1700000000000 ms gives A12_1700000000000, so a new
            // file never reuses an earlier name.
            String name = currentUid + "_" + System.currentTimeMillis();
            if (index == 0) {
                // Index 0 is the signature; its name ends in _签名, which onResult maps to 签名
                // because it holds neither photo marker.
                Intent intent = new Intent(getContext(), PaintActivity.class);
                intent.putExtra("background", -1);
                intent.putExtra("crop", true);
                intent.putExtra("format", "PNG");
                intent.putExtra("image", "");
                intent.putExtra("filename", name + "_签名");
                startActivityForResult(intent, TQ_REQUEST_CODE);
            } else if (index < 3) {
                // Indexes 1 and 2 are the photos; the index lands in the name as 知情同意书1 or 知情同意书2,
                // the marker onResult checks.
                openNewPageForResult(CameraKitFragment.class, "filename", name + "_知情同意书" + index + ".png", TQ_REQUEST_CODE);
            } else {
                PreviewBuilder.from(getActivity())
                        .setImgs(images)
                        .setSingleFling(true)
                        .setCurrentIndex(0)
                        .setProgressColor(R.color.xui_config_color_main_theme)
                        .setType(PreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    /**
     * Stores the returned file's name in the column its marker names; the first file inserts the
     * subject's row, later ones update it as not uploaded. The subject's files are then no longer
     * marked as uploaded in 上传记录.
     */
    @Override
    void onResult(int requestCode, int resultCode, Intent data) {
        // Other codes and cancelled results skip the store and go straight to the base class.
        if (requestCode == TQ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            ContentValues values = new ContentValues();
            // Any path with neither photo marker, such as the signature's, lands in 签名; only the
            // bare file name is kept, and open rebuilds the full path.
            values.put(path.contains("知情同意书1") ? "第一张" : path.contains("知情同意书2") ? "第二张" : "签名", new File(path).getName());
            String[] args = {currentUid};
            // No row yet means this is the subject's first file: ids, a fresh gid doubling as PC,
            // and equal start and end times are set.
            if (SqlHelper.getsl(MainActivity.database, "SELECT COUNT(*) FROM 知情同意书 WHERE 个人编码=?", args) == 0) {
                String gid = SqlHelper.guid();
                String now = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
                values.put("个人编码", currentUid);
                values.put("个人编码gid", currentUid);
                values.put("调查开始时间", now);
                values.put("调查结束时间", now);
                values.put("gid", gid);
                values.put("PC", gid);
                MainActivity.database.insert("知情同意书", null, values);
            } else {
                // Update keeps the ids and times set at insert and only changes the column and zt.
                values.put("zt", 0);
                MainActivity.database.update("知情同意书", values, "个人编码=?", args);
            }
            // Matches any path containing the uid, e.g. %A12%.
            MainActivity.database.execSQL("delete from 上传记录 where path like ?", new Object[]{"%" + currentUid + "%"});
            initData();
        }
        super.onResult(requestCode, resultCode, data);
    }
}
