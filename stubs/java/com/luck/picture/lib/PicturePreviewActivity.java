package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for PictureSelector's preview screen: shows the images one at a time from the given
 * position; a tap shows the next one.
 */
public class PicturePreviewActivity extends Activity {
    private List<String> mPaths;
    private int mPosition;
    private ImageView mImage;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaths = getIntent().getStringArrayListExtra(PictureSelector.EXTRA_PATHS);
        mPosition = getIntent().getIntExtra(PictureSelector.EXTRA_POSITION, 0);
        mIndex = new TextView(this);
        mImage = new ImageView(this);
        mImage.setOnClickListener(v -> show(mPosition + 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mIndex);
        root.addView(mImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(mPosition);
    }

    private void show(int position) {
        if (mPaths.isEmpty()) {
            return;
        }
        mPosition = position % mPaths.size();
        mIndex.setText((mPosition + 1) + "/" + mPaths.size());
        mImage.setImageBitmap(PictureSelector.decode(mPaths.get(mPosition), 1280));
    }
}
