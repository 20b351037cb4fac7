package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Stand-in for XUI's PreviewBuilder: opens PreviewActivity on a list of image files.
 */
public final class PreviewBuilder {
    private final Activity mActivity;
    private final Intent mIntent;

    private PreviewBuilder(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, PreviewActivity.class);
    }

    public static PreviewBuilder from(Activity activity) {
        return new PreviewBuilder(activity);
    }

    public PreviewBuilder setImgs(List<? extends PreviewInfo> imgs) {
        String[] paths = new String[imgs.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = imgs.get(i).getUrl();
        }
        mIntent.putExtra(PreviewActivity.PATHS, paths);
        return this;
    }

    /** When true, a tap on the image closes the preview. */
    public PreviewBuilder setSingleFling(boolean singleFling) {
        mIntent.putExtra(PreviewActivity.TAP_CLOSES, singleFling);
        return this;
    }

    public PreviewBuilder setCurrentIndex(int index) {
        mIntent.putExtra(PreviewActivity.INDEX, index);
        return this;
    }

    /** The color of the position indicator. */
    public PreviewBuilder setProgressColor(int colorRes) {
        mIntent.putExtra(PreviewActivity.COLOR, ContextCompat.getColor(mActivity, colorRes));
        return this;
    }

    public PreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(PreviewActivity.NUMBER, type == IndicatorType.Number);
        return this;
    }

    public void start() {
        mActivity.startActivity(mIntent);
    }

    /**
     * Only Number exists in this stub; XUI also offers a dot indicator.
     */
    public enum IndicatorType {
        Number
    }
}
