package ads.filecache;

import android.os.Build;

import app.util.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

public abstract class FileUtils {
    /**
     * Builds a file name from the hash of the link. If remote is true,
     * the lower-cased extension of the URL path is appended to the hash.
     *
     * @param link source link
     * @param remote whether to keep the URL's file extension
     * @return File name
     */
    public static String buildFileName(String link, boolean remote) {
        if(!remote) {
            return HashUtils.hash(link);
        }
        String suffix = "";
        try {
            String path = new URL(link).getPath();
            int offset = path.lastIndexOf(".");
            // Example: a link with path "/a/b.APK" gives suffix "apk". A path ending in "." or
            // whose last segment has no "." gets no suffix.
            if(offset > path.lastIndexOf('/') && offset < path.length()-1) {
                suffix = path.substring(offset+1).toLowerCase();
            }
        } catch (Exception ignored) { }
        if(suffix.isEmpty()) {
            return HashUtils.hash(link);
        } else {
            return HashUtils.hash(link)+"."+suffix;
        }
    }
    /**
     * 递归删除目录以及目录下的所有文件
     */
    public static void delete(final File file) {
        if(file.exists()) {
            if(file.isDirectory()) {
                deleteDirectory(file);
            } else {
                file.delete();
            }
        }
    }

    /**
     * Reads the file's lines and joins them without line separators.
     */
    public static String readText(final File file) throws IOException {
        // Lines are joined with no separator, so a file with lines "a" and "b" reads as "ab".
        final StringBuilder builder = new StringBuilder();
        String line;
        // Files.newBufferedReader decodes as UTF-8; the older path uses the platform default
        // charset.
        try (BufferedReader br = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                new BufferedReader(Files.newBufferedReader(file.toPath())) :
                new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            while((line = br.readLine()) != null) {
                builder.append(line);
            }
        }
        return builder.toString();
    }

    public static File removeTmpSuffix(final File srcFile) {
        // replace drops every ".tmp" in the name, so "a.tmp.b.tmp" becomes "a.b".
        final File newFile = new File(srcFile.getParent(), srcFile.getName().replace(".tmp", ""));
        final boolean result = srcFile.exists() && srcFile.getName().endsWith(".tmp") && srcFile.renameTo(newFile);
        // Returns the original file when it is missing, lacks the suffix, or the rename fails.
        return result ? newFile : srcFile;
    }

    public static File addTmpSuffix(final File srcFile) {
        // Pairs with removeTmpSuffix: "x.mp4" becomes "x.mp4.tmp".
        return new File(srcFile.getParent(), srcFile.getName()+".tmp");
    }

    public static boolean deleteDirectory(File dir) {
        // 先检查目录是否存在
        if (!dir.exists()) {
            return false;
        }
        // 如果是一个文件，则不进行删除
        if (!dir.isDirectory()) {
            return false;
        }
        // 列出目录中的所有文件和子目录
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error; then only the directory itself is deleted, which
        // fails if it is not empty.
        if (files != null) {
            for (final File file : files) {
                // 递归删除子目录
                if (file.isDirectory()) {
                    if(!deleteDirectory(file)) {
                        // Stops at the first failure, leaving the rest of the tree in place.
                        return false;
                    }
                } else {
                    if(!file.delete()) {
                        System.err.println("Failed to delete the file: " + file.getAbsolutePath());
                        return false;
                    }
                }
            }
        }
        // 删除空的目录
        if (!dir.delete()) {
            System.err.println("Failed to delete the directory: " + dir.getAbsolutePath());
            return false;
        }
        return true;
    }
}
