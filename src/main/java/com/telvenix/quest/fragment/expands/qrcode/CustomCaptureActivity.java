/*
 * Started from a fragment, so the result returns to that fragment's onActivityResult, with a theme
 * resource carried in the intent. The theme is applied before super.onCreate so it takes effect on
 * the window. The capture fragment is added only on a first creation, because the fragment manager
 * restores it afterwards.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The QR scanner: hosts CustomCaptureFragment, which returns the scanned text as "result_data".
 */
public class CustomCaptureActivity extends AppCompatActivity {
    private static final String KEY_THEME = "theme";

    public static void start(Fragment fragment, int requestCode, int theme) {
        Intent intent = new Intent(fragment.getContext(), CustomCaptureActivity.class);
        intent.putExtra(KEY_THEME, theme);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra(KEY_THEME, 0));
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomCaptureFragment()).commit();
        }
    }
}
