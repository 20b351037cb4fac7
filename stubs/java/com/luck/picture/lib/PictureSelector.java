package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2: opens the picker (PictureSelectorActivity, over the camera
 * folder) and the preview (PicturePreviewActivity) for a fragment, and reads the picker's result.
 */
public class PictureSelector {
    static final String EXTRA_PATHS = "paths";
    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** The stand-in's screens are plain; the style is not used. */
    public PictureSelector themeStyle(int styleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        mFragment.startActivity(new Intent(mFragment.getContext(), PicturePreviewActivity.class)
                .putExtra(PreviewActivity.PATHS, paths(medias).toArray(new String[0]))
                .putExtra(PreviewActivity.INDEX, position).putExtra(PreviewActivity.NUMBER, true));
    }

    public PictureSelectionModel openGallery() {
        return new PictureSelectionModel();
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null && data.getStringArrayListExtra(EXTRA_PATHS) != null) {
            for (String path : data.getStringArrayListExtra(EXTRA_PATHS)) {
                // Each path comes back as a JPEG image with duration 0, whatever the file holds;
                // PictureSelector itself returns the LocalMedia entries that its picker built.
                result.add(new LocalMedia(path, 0, 1, "image/jpeg"));
            }
        }
        return result;
    }

    static ArrayList<String> paths(List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia m : medias) {
            paths.add(m.getPath());
        }
        return paths;
    }

    /** Picker settings: the preselected media, then the start for a result. */
    public class PictureSelectionModel {
        private List<LocalMedia> mSelection = new ArrayList<>();

        public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
            mSelection = selection;
            return this;
        }

        public void forResult(int requestCode) {
            mFragment.startActivityForResult(new Intent(mFragment.getContext(), PictureSelectorActivity.class)
                    .putStringArrayListExtra(EXTRA_PATHS, paths(mSelection)), requestCode);
        }
    }
}
