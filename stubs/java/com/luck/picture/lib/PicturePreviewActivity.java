package com.luck.picture.lib;

import com.xuexiang.xui.widget.imageview.preview.PreviewActivity;

/**
 * Stand-in for PictureSelector's preview screen: the XUI stand-in's image preview, with the index.
 */
public class PicturePreviewActivity extends PreviewActivity {
}
