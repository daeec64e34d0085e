/*
 * Helpers for local files. readTextFile reads a whole text file line by line in a given encoding,
 * UTF-8 by default. unzip extracts each entry of a ZIP archive under a target directory, copying
 * in 4096-byte chunks. Both log or swallow errors instead of throwing them.
 */
package cn.melnorio.common.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	private static final String LOG_TAG = FileUtils.class.getName();

    /**
     * 读取UTF-8编码的文本文件
     *
     * @param path 文件路径
     * @return 文本内容
     */
    public static String readTextFile(String path) {
        return readTextFile(path, "UTF-8");
    }

    /**
     * 读取指定编码的文本文件
     *
     * @param path 文件路径
     * @param encode 编码
     * @return 文本内容
     */
    public static String readTextFile(String path, String encode) {
        // Returned as is when the path is not a regular file or the encoding is rejected, so
        // callers see an empty string rather than an error.
        String str = "";
        try {
            File f = new File(path);
            if (f.isFile() && f.exists()) {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(f), encode);
                BufferedReader dbReader = new BufferedReader(reader);

                String line;
                while ((line = dbReader.readLine()) != null) {
                    // Every line, the last one included, gets a CRLF appended, so LF-only input
                    // comes back with CRLF endings.
                    str += line + "\r\n";
                }
                reader.close();
                return str;
            }
        } catch (Exception e) {
            // Lines read before a failure stay in str and are returned.
            Log.e(LOG_TAG, e.getMessage());
        }
        return str;
    }

    /**
     * 解压Zip包
     *
     * @param fileName Zip包路径
     * @param localPath 解压到本地的路径
     */
    public static void unzip(String fileName, String localPath) {
        // Failures to open or read the archive itself are dropped without a log entry.
        try {
            FileInputStream fi = new FileInputStream(fileName);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fi));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4096];
                    String zipName = ze.getName();
                    // localPath is joined by plain concatenation, so it needs a trailing
                    // separator: for localPath dir and entry a.txt the file becomes dira.txt,
                    // which fails the check below and is skipped.
                    File f = new File(localPath + zipName);
                    // An entry whose name climbs out of localPath is skipped.
                    if (!f.getCanonicalPath().startsWith(new File(localPath).getCanonicalPath() + File.separator))
                        throw new IOException("Entry outside " + localPath + ": " + zipName);
                    // Missing parent directories are created for nested entries.
                    File parent = new File(f.getParent());
                    if (!parent.exists())
                        parent.mkdirs();
                    FileOutputStream fos = new FileOutputStream(f);
                    BufferedOutputStream out = new BufferedOutputStream(fos, 4096);
                    int read = 0;
                    while ((read = zis.read(buffer, 0, 4096)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    // A failed entry is logged and extraction continues with the next one.
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
            zis.close();
        } catch (Exception e) {
        }
    }
}
