/*
 * Copies files and directory trees and moves them with java.io. copyDir walks a tree recursively
 * and copies each file through copyFile. When the source is a single file, copyDir hands it to
 * copyFileToDir, which places it inside the target directory. moveFile runs copyDir and, only when
 * it reports success, calls deleteFile on the source. Failures come back as false or null instead
 * of exceptions.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * Used only for the copy-failure log in copyFileToDestDir.
     */
    private static String TAG = "Record.FileUtils";

    /**
     * 递归复制文件夹以及文件到指定路径
     *
     * @param oldPath 源文件路径
     * @param newPath 目标文件路径
     */
    public static boolean copyDir(String oldPath, String newPath) {
        // When oldPath is a regular file, newPath is treated as a directory. Copying "a.txt" to
        // "out" therefore produces "out/a.txt".
        File file = new File(oldPath);
        // do not have file
        if (!file.exists()) {
            return false;
        }

        // copy directory
        File[] filePath;
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. The target folder is still made, and true is
            // returned with nothing copied.
            filePath = file.listFiles();
            File folder = new File(newPath);
            // mkdirs also creates any missing parents. If it fails, the method returns false
            // before copying anything.
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            boolean result = true;
            if (filePath != null) {
                for (File realFile : filePath) {
                    if (realFile.isDirectory()) {
                        // Nested targets are built as newPath, "/", name and "/", like the
                        // files beside them. The &= keeps copying after a failure and reports it
                        // at the end.
                        result &= copyDir(realFile.getPath() + "/", newPath + "/" + realFile.getName() + "/");
                    } else {
                        result &= copyFile(realFile.getPath(), newPath + "/" + realFile.getName());
                    }
                }
            }
            return result;

        } else {
            // copy file
            return copyFileToDir(oldPath, newPath);

        }
    }

    /**
     * Streams the file in 1024-byte chunks into newPath, truncating anything already there. Any
     * exception, such as a missing source, returns false, and a partly written target stays
     * behind.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream inStream = new FileInputStream(oldPath);
             FileOutputStream fs = new FileOutputStream(newPath)) {
            int byteRead = 0;
            byte[] buffer = new byte[1024];
            while ((byteRead = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * copy file to dest dir
     */
    @Nullable
    public static File copyFileToDestDir(String oldPath, String newDir) {
        // Despite its name, this File is the target directory. mkdir creates only the last level
        // and ignores the result; if a parent is missing, opening the output fails and null is
        // returned.
        File oldFile = new File(newDir);
        if (!oldFile.exists()) {
            oldFile.mkdir();
        }

        // The copy keeps the source's file name. For example, "/a/b.txt" copied into "/out"
        // becomes "/out/b.txt".
        String newFilePath = newDir + "/" + (new File(oldPath).getName());
        try (InputStream inStream = new FileInputStream(oldPath);
             FileOutputStream fs = new FileOutputStream(newFilePath)) {
            int byteRead = 0;

            byte[] buffer = new byte[1024];
            while ((byteRead = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteRead);
            }
            return new File(newFilePath);
        } catch (Exception e) {
            ALogger.i(TAG, "copy file error", e);
            return null;
        }

    }

    public static boolean copyFileToDir(String filePath, String destFile) {
        if (copyFileToDestDir(filePath, destFile) == null) {
            return false;
        }
        return true;
    }

    /**
     * Non-directories are deleted and the result of delete is ignored. For a directory, each
     * listed child is passed back through this method.
     */
    public static void deleteFile(@NonNull File file) {
        if (!file.isDirectory()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    public static boolean isFileEmpty(String filePath) {
        File file = new File(filePath);
        // True only for an existing directory that has no entries or cannot be listed. A regular
        // file or a missing path gives false.
        return file.exists() && file.isDirectory() && (file.list() == null || file.list().length <= 0);
    }

    public static boolean moveFile(String oldPath, String newPath) {
        // The source is deleted only when every copy succeeded. On a failure it stays untouched,
        // but whatever was already copied remains at newPath.
        if (copyDir(oldPath, newPath)) {
            File file = new File(oldPath);
            deleteFile(file);
          return true;
        }
        return false;
    }

}
