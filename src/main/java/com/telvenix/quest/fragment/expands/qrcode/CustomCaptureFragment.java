/*
 * Polls FolderCamera's latest frame, shows it and runs ZXing's multi-format reader over its
 * pixels. A hit ends the host activity with the decoded text. A miss, a missing frame or an
 * undecodable file schedules another try 500 ms later on the preview view, and the loop ends once
 * the fragment is no longer added.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.io.File;

import stub.device.FolderCamera;

/**
 * Shows the camera's frame and decodes the QR code in it; the first code found finishes the
 * activity with RESULT_OK and the text as "result_data". Without one it looks again every half
 * second.
 */
@Page(name = "自定义二维码扫描", anim = CoreAnim.none)
public class CustomCaptureFragment extends BaseFragment {
    private ImageView mPreview;
    private boolean mFlashLightOn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_capture;
    }

    /**
     * Null means BaseFragment adds no title bar, so the preview fills the page.
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        mPreview = findViewById(R.id.iv_preview);
        scan();
    }

    private void scan() {
        File frame = FolderCamera.latestFrame();
        Bitmap bitmap = frame == null ? null : BitmapFactory.decodeFile(frame.getPath());
        if (bitmap != null) {
            mPreview.setImageBitmap(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel: a 640x480 frame takes 307200 entries.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                // HybridBinarizer thresholds the luminance image locally before decoding; decode
                // throws NotFoundException when no supported code is found.
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("result_data", text));
                getActivity().finish();
                // Returning here skips the retry once a result is set.
                return;
            } catch (NotFoundException e) {
                // no code in this frame
            }
        }
        mPreview.postDelayed(() -> {
            // Stops the loop once the page is removed, so scan never touches a detached fragment.
            if (isAdded()) {
                scan();
            }
        }, 500);
    }

    /**
     * Toggles the torch; the stand-in camera has none, so only the button shows its state.
     */
    void onClickFlashLight(View view) {
        // Each call flips the state, so the label always names the next action.
        mFlashLightOn = !mFlashLightOn;
        view.setSelected(mFlashLightOn);
        ((TextView) view).setText(mFlashLightOn ? "关闭手电筒" : "打开手电筒");
    }
}
