/*
 * Copies a file from the app's private shared_prefs folder into a public Downloads subfolder and
 * returns whether the copy finished. A missing or unreadable source, or a folder that cannot be
 * created, gives false instead of an exception.
 */
package app.data;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one shared-preferences file of the app to Downloads/DebugFiles&lt;folder&gt;, for support.
 */
public class PrefsBackup {

    /** Returns true when the file was copied. */
    public static boolean copyPrefsToDownloads(Activity activity, String fileName, String folder) {
        // fileName is the name exactly as stored in shared_prefs, with any extension included.
        File source = new File(new File(activity.getApplicationInfo().dataDir, "shared_prefs"), fileName);
        // folder is appended directly, so "_login" gives DebugFiles_login.
        File targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DebugFiles" + folder);
        // An existing folder is reused; if it is missing and mkdirs fails, the method stops before
        // opening any stream.
        if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
            return false;
        }
        // The target is overwritten if it exists, and both streams close on every exit path. A
        // missing source throws FileNotFoundException, which lands in the IOException catch.
        try (InputStream input = new FileInputStream(source);
             OutputStream output = new FileOutputStream(new File(targetDir, fileName))) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the file, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
