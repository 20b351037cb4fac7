package stub.device;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the tablet camera: its frames are the image files of one folder, the newest being
 * the current frame.
 */
public final class FolderCamera {
    private FolderCamera() {
    }

    /** System property "camera.dir" if set, else DCIM/Camera. */
    public static File folder() {
        String dir = System.getProperty("camera.dir");
        return dir != null ? new File(dir)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** The folder's images, newest first. */
    public static List<File> images() {
        File[] files = folder().listFiles((d, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|bmp|webp)"));
        List<File> list = Arrays.asList(files == null ? new File[0] : files);
        list.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return list;
    }

    /** The newest image, or null when the folder holds none. */
    public static File latestFrame() {
        List<File> list = images();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Copies the newest frame to dest; false when there is no frame or the copy fails. */
    public static boolean capture(File dest) {
        File frame = latestFrame();
        if (frame == null) {
            return false;
        }
        try {
            dest.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(frame.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
