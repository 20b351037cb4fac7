package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for XUI's image preview page: swipes through the given image files,
 * from the given index, with an "n/total" indicator.
 */
public class PreviewActivity extends Activity {
    public static final String PATHS = "paths", INDEX = "index", TAP_CLOSES = "tapCloses", COLOR = "color", NUMBER = "number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String[] paths = intent.getStringArrayExtra(PATHS);
        boolean tapCloses = intent.getBooleanExtra(TAP_CLOSES, false);
        TextView number = new TextView(this);
        number.setTextColor(intent.getIntExtra(COLOR, Color.WHITE));
        number.setVisibility(intent.getBooleanExtra(NUMBER, false) ? View.VISIBLE : View.GONE);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PreviewActivity.this);
                // Each path is read as a local file with BitmapFactory.decodeFile, which gives
                // null for a web address or an unreadable file and leaves that page blank. The
                // library loads preview images through an image loader, so web addresses work
                // there too.
                image.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
                if (tapCloses) {
                    image.setOnClickListener(v -> finish());
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                number.setText((position + 1) + "/" + paths.length);
            }
        });
        int index = intent.getIntExtra(INDEX, 0);
        pager.setCurrentItem(index);
        number.setText((index + 1) + "/" + paths.length);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        root.addView(number, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }
}
