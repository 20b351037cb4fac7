package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import stub.device.FolderCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector's picker screen: the preselected images and the camera folder's
 * images as checkable thumbnails; 确定 returns the checked paths (extra "paths").
 */
public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> selected = getIntent().getStringArrayListExtra(PictureSelector.EXTRA_PATHS);
        List<String> all = new ArrayList<>(selected);
        // The picker offers the preselected paths plus FolderCamera's images, not the device's
        // media library that PictureSelector queries.
        for (File f : FolderCamera.images()) {
            if (!all.contains(f.getAbsolutePath())) {
                all.add(f.getAbsolutePath());
            }
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        for (String path : all) {
            CheckBox box = new CheckBox(this);
            box.setText(new File(path).getName());
            box.setTag(path);
            box.setChecked(selected.contains(path));
            if (new File(path).exists()) {
                box.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        new BitmapDrawable(getResources(), thumbnail(path)), null);
            }
            boxes.add(box);
            list.addView(box);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    chosen.add((String) box.getTag());
                }
            }
            // The result is a list of path strings under EXTRA_PATHS, rather than the LocalMedia
            // entries PictureSelector returns.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_PATHS, chosen));
            finish();
        });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The image at path, scaled down by a power of two to about 240 pixels a side. */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(o.outWidth, o.outHeight) / 240));
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }
}
