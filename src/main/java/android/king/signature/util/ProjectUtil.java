/*
 * Builds a path by appending a slash and the current azly value to the external storage
 * directory's absolute path.
 */
package android.king.signature.util;

import android.os.Environment;

public class ProjectUtil {

    /*
     * 项目名
     */
    public static String azly = "Ahnetjz22录音正式";

    public static String getAzlyPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + ProjectUtil.azly;
    }

}
