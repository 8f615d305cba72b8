/*
 * Stream-based file helpers; the main one reads a zip from a URL and writes each entry under a
 * folder.
 */
package app.net.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    public static boolean exists(File file) {
        return file.exists();
    }

    /**
     * Fetches a zip archive and unpacks it into the folder.
     */
    public static void downloadArchive(String url, File folder) throws IOException {
        InputStream in = new URL(url).openStream();
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File file = new File(folder, entry.getName());
            // An entry whose resolved path falls outside the folder is refused with an IOException
            // before anything is written for it.
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                throw new IOException("Bad entry " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parent folders are created for file entries, since directory entries need not come
            // first in the archive.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read no longer returns bytes for the current entry.
            for (int n; (n = zip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
        }
        zip.close();
    }
}
