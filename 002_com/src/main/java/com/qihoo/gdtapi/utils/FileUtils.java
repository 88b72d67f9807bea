package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    /**
     * Also true when dest already exists as a regular file. False when the parent cannot be made a
     * directory or when dest is a directory.
     */
    public static boolean createFileWithParents(File dest) throws IOException {
        if (dest == null) {
            return false;
        }
        makeDirs(dest.getParentFile());
        return isExistingDir(dest.getParentFile()) && ((dest.exists() && dest.isFile()) || dest.createNewFile());
    }

    public static boolean makeDirs(File dir) {
        return dir != null && ((dir.exists() && dir.isDirectory()) || dir.mkdirs());
    }

    /**
     * Children are removed first because a non-empty directory cannot be deleted. One failed
     * delete makes the result false; null counts as success.
     */
    public static boolean deleteRecursively(File f) {
        boolean deleted = true;
        if (f != null) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleted &= deleteRecursively(child);
                    }
                }
            }
            deleted &= f.delete();
        }
        return deleted;
    }

    /**
     * An empty expected digest accepts any existing file, and the comparison ignores case. A
     * missing file throws rather than returning false.
     */
    public static boolean checkMd5(File file, String checkMessageDigest) throws IOException, NoSuchAlgorithmException {
        if (isExistingFile(file)) {
            if (TextUtils.isEmpty(checkMessageDigest)) {
                return true;
            }
            String nowMd5 = HashUtil.hash(file);
            return !TextUtils.isEmpty(nowMd5) && nowMd5.equalsIgnoreCase(checkMessageDigest);
        }
        throw new RuntimeException("md5 file is not exist");
    }

    private static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    private static boolean isExistingDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean moveFile(File from, File to) {
        if (!isExistingFile(from)) {
            return false;
        }
        if (!isExistingDir(to.getParentFile()) && !makeDirs(to.getParentFile())) {
            return false;
        }
        // The target is cleared first because copyFile refuses to overwrite an existing file.
        deleteRecursively(to);
        // A rename can fail, e.g. across mount points. The copy fallback leaves the source in
        // place.
        if ((from.renameTo(to) && isExistingFile(to)) || copyFile(from, to)) {
            return true;
        }
        return false;
    }

    private static boolean copyFile(File from, File to) {
        if (!isExistingFile(from)) {
            return false;
        }
        if (isExistingFile(to)) {
            return false;
        }
        try {
            makeDirs(to.getParentFile());
            if (writeStream(to, new FileInputStream(from))) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean writeStream(File destFile, InputStream inputStream) {
        if (destFile == null || !ensureFile(destFile)) {
            return false;
        }
        BufferedOutputStream outputStream = null;
        try {
            // false truncates, so earlier bytes in destFile are overwritten.
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile, false));
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return true;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed, including the input stream handed in by the caller.
            IoUtils.closeQuietly(inputStream, outputStream);
        }
    }

    /**
     * An existing directory at the path yields false; missing parents are created.
     */
    private static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parentFile = file.getParentFile();
        if (!(parentFile != null && (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs()))) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
