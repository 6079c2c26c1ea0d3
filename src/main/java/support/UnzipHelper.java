package support;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import util.FileUtils;

/**
 * Unpacks the game's static data, the asset gamedata.zip, for UNZIP_DATA_TYPE other than 0.
 * Types 1 and 4 (the ones that ask for storage permission) unpack into the app's external files
 * directory, any other type into its internal files directory. Runs on a worker thread.
 */
public class UnzipHelper {
    public static final String DATA_ZIP = "gamedata.zip";

    public interface UnzipListener {
        void onStart();

        void onUnzipFinished();

        void onError(String msg);
    }

    public static void unzip(Context context, Integer unzipDataType, UnzipListener listener) {
        listener.onStart();
        File targetDir = (unzipDataType == 1 || unzipDataType == 4) ? context.getExternalFilesDir(null) : context.getFilesDir();
        try {
            if (targetDir == null) {
                throw new IOException("external storage unavailable");
            }
            File zip = new File(targetDir, DATA_ZIP);
            FileUtils.copyToFile(context.getAssets().open(DATA_ZIP), zip.getPath());
            try (ZipFile zipFile = new ZipFile(zip)) {
                for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(targetDir, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    FileUtils.copyToFile(zipFile.getInputStream(entry), out.getPath());
                }
            }
            zip.delete();
            listener.onUnzipFinished();
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }
}
