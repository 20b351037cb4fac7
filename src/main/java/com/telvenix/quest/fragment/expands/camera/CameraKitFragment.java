/*
 * Previews the latest FolderCamera frame; the take button has it capture to a file named by the
 * caller's "filename" argument in ProjectUtil.getAzlyPath(). On success the file path returns to
 * the opening page as a fragment result with RESULT_OK. On failure an error toast shows and the
 * page stays open.
 */
package com.telvenix.quest.fragment.expands.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.XToastUtils;

import java.io.File;

import stub.device.FolderCamera;

/**
 * Shows the camera's frame; 拍照 saves it under ProjectUtil.getAzlyPath() with the "filename"
 * argument as its name and returns its "path" to the opener.
 */
@Page(name = "拍摄")
public class CameraKitFragment extends BaseFragment {

    @BindView(R.id.iv_frame)
    ImageView ivFrame;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_kit;
    }

    @Override
    protected void initViews() {
        File frame = FolderCamera.latestFrame();
        // With no frame the preview stays empty.
        if (frame != null) {
            ivFrame.setImageBitmap(BitmapFactory.decodeFile(frame.getPath()));
        }
    }

    @OnClick(R.id.btn_take)
    void takePicture() {
        // The arguments must carry "filename"; the name is used as given inside that folder.
        File file = new File(ProjectUtil.getAzlyPath(), getArguments().getString("filename"));
        if (!FolderCamera.capture(file)) {
            XToastUtils.error("相机没有画面");
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getPath());
        // Set before popToBack, so the opener gets the result as this page closes.
        setFragmentResult(Activity.RESULT_OK, data);
        popToBack();
    }
}
