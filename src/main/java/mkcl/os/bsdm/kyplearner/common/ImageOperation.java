package mkcl.os.bsdm.kyplearner.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves images on the external storage. The learner's photo lives in SDCARD + ".Learner/".
 */
public class ImageOperation {

    /**
     * The external storage folder, ending in '/'.
     */
    @SuppressWarnings("deprecation")
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * Saves what the url returns as SDCARD + ".Learner/" + fileName, making the folder if needed.
     * Must run off the main thread. A failure is only logged.
     */
    public static void downLoadImage(String url, String fileName) {
        InputStream input = null;
        OutputStream output = null;
        try {
            File folder = new File(SDCARD + ".Learner/");
            // A folder that cannot be made shows up as a failure to open the file below, which is
            // logged.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            input = connection.getInputStream();
            output = new FileOutputStream(new File(folder, fileName));
            // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only the
            // bytes read, so a last chunk of 1000 bytes writes 1000.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("ImageOperation", "Image download failed: " + url, e);
        } finally {
            // Both streams are closed whether or not the copy finished; a copy cut short leaves
            // the bytes written so far in the file.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
