/*
 * Static helpers for Android file work: naming, existence checks, creating and deleting files and
 * directories, reading, writing, copying, and checking free space. The methods build on each
 * other. writeFile calls createFile, which calls ensureParentDir. hasEnoughSpace calls
 * getAvailableSpace, which calls findExistingDir, and canWriteTo then calls hasEnoughSpace.
 * deleteDir recurses through deleteFile, and copyFile prepares its target with makeDirs. No state
 * is shared between calls. Methods that do I/O catch IOException themselves and report failure
 * through a false, null or zero result instead of throwing.
 */
package com.lanbevan.utils;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * 文件操作工具类
 */
public class FileUtils {
    /**
     * 获取极简文件名
     *
     * @param filename
     * @return
     */
    public static String getBaseName(String filename) {
        // The extension is cut only when the last dot comes after position 0 and after the last
        // slash. For "/sdcard/a/b.txt" this strips ".txt" and then the directory, giving "b". A
        // name without such a dot, like "/a/b", is returned whole, directory part included.
        int index = filename.lastIndexOf(".");
        if (index > 0 && index > filename.lastIndexOf("/")) {
            filename = filename.substring(0, index);
            index = filename.lastIndexOf("/");
            if (index > 0) {
                filename = filename.substring(index + 1);
            }
        }

        return filename;
    }

    /**
     * 返回指定路径的剩余空间
     *
     * @param path
     * @return
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpace(File path) {
        long result = 0;
        if (path == null) {
            return 0;
        }

        // Walking up to an existing ancestor lets a path to a file or folder that does not exist
        // yet report the free space of the volume it would land on.
        path = findExistingDir(path);
        if (path != null && path.exists()) {
            StatFs stat = new StatFs(path.getPath());
            // Four blocks are taken off before scaling. For example, 1000 free blocks of 4096
            // bytes gives 996 * 4096 = 4079616 bytes. With fewer than four free blocks the result
            // goes negative.
            long blocks = stat.getAvailableBlocks() - 4;
            result = blocks * stat.getBlockSize();
        }

        return result;
    }

    /**
     * 获取指定文件大小
     *
     * @param filename
     * @return
     */
    public static long getFileLength(String filename) {
        if (filename == null) {
            return 0;
        }

        // File.length() gives 0 for a path that does not exist, so a missing file and an empty
        // file look the same here.
        return new File(filename).length();
    }

    /**
     * 删除文件
     *
     * @param filename
     * @return
     */
    public static boolean deleteFile(String filename) {
        boolean result = false;

        if (!TextUtils.isEmpty(filename) && filename != null && filename.length() != 0) {
            File file = new File(filename);
            // Directories and missing paths fall through and return false, so this removes regular
            // files only.
            if (file.isFile() && file.exists()) {
                result = file.delete();
            }
        }

        return result;
    }

    /**
     * 递归删除文件夹及其中的所有内容
     *
     * @param path
     * @return
     */
    public static boolean deleteDir(String path) {
        boolean result = false;
        File file = null;
        boolean flag = true;

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return result;
        }

        File[] temp = file.listFiles();
        if (temp == null) {
            return result;
        }

        // The loop stops at the first child that cannot be removed, leaving the remaining entries
        // in place. The directory itself is then kept, because flag is false.
        for (int i = 0; i < temp.length; ++i) {
            if (temp[i].isFile()) {
                flag = deleteFile(temp[i].getAbsolutePath());
                if (!flag) {
                    break;
                }

            } else {
                flag = deleteDir(temp[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        // An empty directory skips the loop with flag still true and is deleted straight away.
        if (flag) {
            result = file.delete();
        }

        return result;
    }

    /**
     * 文件夹不存在就自动创建
     *
     * @param dirName
     * @return
     */
    public static boolean makeDirs(String dirName) {
        boolean result = false;

        if (TextUtils.isEmpty(dirName)) {
            return result;
        }

        File dir = new File(dirName);
        // A path that already exists counts as success without checking whether it is a directory.
        result = true;
        if (!dir.exists()) {
            result = dir.mkdirs();
        }

        return result;
    }

    /**
     * 创建文件（必要时先创建父目录）
     *
     * @param file
     * @return
     */
    public static boolean createFile(File file) {
        boolean result = false;
        result = ensureParentDir(file);
        // A file that already exists returns true untouched. Its contents are not truncated.
        if (result && !file.exists()) {
            try {
                result = file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * 替换文件扩展名
     *
     * @param filename
     * @param extname
     * @return
     */
    public static String replaceExtension(String filename, String extname) {
        String result = "";

        // This returns "" when there is no dot past position 0 and past the last "/". extname must
        // carry its own dot: "a.txt" with ".bak" gives "a.bak".
        int index = filename.lastIndexOf(".");
        if (index > 0 && index > filename.lastIndexOf("/")) {
            filename = filename.substring(0, index);
            result = filename + extname;
        }

        return result;
    }

    /**
     * 判断文件是否存在
     *
     * @param filename
     * @return
     */
    public static boolean fileExists(String filename) {
        boolean result = false;
        if (TextUtils.isEmpty(filename)) {
            return result;
        }

        // Null and empty names were already rejected above, because new File("") would resolve
        // against the working directory.
        result = new File(filename).exists();

        return result;
    }

    /**
     * 向上查找最近的已存在目录
     *
     * @param dir
     * @return
     */
    public static File findExistingDir(File dir) {
        if (dir != null) {
            do {
                if (dir == null) {
                    break;
                }

                // This returns the first directory found going upward. For
                // "/sdcard/app/cache/x.tmp" where only "/sdcard" exists, it tests x.tmp, cache and
                // app before returning "/sdcard".
                if (dir.isDirectory() && dir.exists()) {
                    return dir;
                }
                dir = dir.getParentFile();
            }
            while (dir != null);
        }

        // Reaching here means no ancestor was an existing directory. dir is then null, as it is
        // for a relative name with no parent.
        return dir;
    }

    /**
     * 将文件中的数据读取到字符串中
     *
     * @param file
     * @param encoding
     * @return
     */
    public static String readFileToString(File file, String encoding) {
        String result = null;

        if (file.exists()) {
            StringWriter writer = new StringWriter();
            InputStreamReader in = null;
            BufferedReader reader = null;
            BufferedWriter out = null;
            try {
                // A null encoding makes InputStreamReader use the platform default charset. An
                // unknown charset name raises an IOException, which leaves the result null.
                if (encoding == null) {
                    in = new InputStreamReader(new FileInputStream(file));
                } else {
                    in = new InputStreamReader(new FileInputStream(file), encoding);
                }
                reader = new BufferedReader(in);
                out = new BufferedWriter(writer);

                char[] buffer = new char[8192];
                for (int n = -1; (n = reader.read(buffer, 0, 8192)) != -1; ) {
                    out.write(buffer, 0, n);
                }

                // The BufferedWriter holds up to its buffer's worth of characters, so it must be
                // flushed before the StringWriter is read. Otherwise the tail of the file would be
                // missing.
                out.flush();

                result = writer.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (reader != null) {
                        reader.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // The result stays null when the file is missing or any read fails, which is distinct from
        // "" for an empty file.
        return result;
    }

    /**
     * 执行chmod指令扩展权限
     *
     * @param file
     * @param mode
     * @return 是否执行成功
     */
    @SuppressWarnings("unused")
    public static boolean chmod(File file, String mode) {
        boolean res = false;
        try {
            if (file == null || !file.exists())
                return res;

            // The command is passed as an argument array, so no shell parses the mode or the path.
            String[] cmd = new String[] { "chmod", mode, file.getAbsolutePath() };
            Runtime.getRuntime().exec(cmd);
            // True means only that the process was started. The exit status is never waited for,
            // so it does not confirm that the mode changed.
            res = true;
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 确保父目录已创建
     *
     * @param file
     * @return
     */
    public static boolean ensureParentDir(File file) {
        boolean result = true;
        // The parent is created only when both the file and its parent are missing. A file with no
        // parent component returns true.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                result = parent.mkdirs();
            }
        }

        return result;
    }

    /**
     * 存储空间是否够用
     *
     * @param path
     * @param requiredSpace
     * @return
     */
    public static boolean hasEnoughSpace(File path, long requiredSpace) {
        long limit = getAvailableSpace(path);
        // The comparison is strict: 4096 bytes available for 4096 required gives false.
        return limit > requiredSpace;
    }

    /**
     * 写入文件
     *
     * @param file
     * @param data
     * @return
     */
    public static boolean writeFile(File file, String data) {
        // The two-argument form overwrites, because append is false.
        return writeFile(file, data, false);
    }

    /**
     * 写入文件
     *
     * @param file
     * @param data
     * @param append
     * @return
     */
    public static boolean writeFile(File file, String data, boolean append) {
        boolean result = false;
        BufferedWriter out = null;
        BufferedReader reader = null;
        try {
            int n = -1;
            int totalCount = 0;
            if (!file.exists()) {
                createFile(file);
            }

            if (file.exists()) {
                reader = new BufferedReader(new StringReader(data));
                out = new BufferedWriter(new FileWriter(file, append));
                char[] buffer = new char[8192];
                // Data is streamed from a StringReader in chunks of 8192 characters. The count is
                // in characters, while FileWriter encodes them to bytes with the default charset.
                while ((n = reader.read(buffer, 0, 8192)) != -1) {
                    out.write(buffer, 0, n);
                    totalCount += n;
                }
                out.flush();
            }
            // Success is judged by whether every character of data was passed to the writer. If
            // the file still does not exist after createFile, nothing is written and only empty
            // data passes this check.
            if (data.length() == totalCount) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 检查文件MD5
     *
     * @param filename
     * @param givenMD5
     * @return
     */
    public static boolean verifyChecksum(String filename, String givenMD5) {
        boolean result = false;

        String md5 = Md5Utils.getFileMd5(filename);
        // Either digest being null or empty fails the check. Hex case is ignored, so "ABC1…"
        // matches "abc1…".
        result = !TextUtils.isEmpty(givenMD5) && !TextUtils.isEmpty(md5)
                && givenMD5.compareToIgnoreCase(md5) == 0;

        return result;
    }

    /**
     * 读取文件内容
     *
     * @param file
     * @return
     */
    public static String readFile(File file) {
        // The platform default charset is used, through the null encoding.
        return readFileToString(file, null);
    }

    /**
     * 读取文件内容到byte数组
     *
     * @param file
     * @param start
     * @param end
     * @return
     */
    public static byte[] readBytes(File file, long start, long end) {
        byte[] data = null;

        // The range is start inclusive and end exclusive. A start at or past the file length, an
        // end not after start, or a missing file all return null.
        if (file.exists() && start >= 0 && end > start && start < file.length()) {
            IOException e;
            RandomAccessFile in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new RandomAccessFile(file, "r");
                in.seek(start);
                out = new ByteArrayOutputStream();
                int temp = -1, count = 0;
                // Bytes are read one at a time until end - start bytes are taken or the file ends.
                // With start 10 and end 20 on a 15-byte file, bytes 10 to 14 come back, five in
                // all.
                while ((temp = in.read()) != -1 && count < end - start) {
                    out.write(temp);
                    ++count;
                }

                out.flush();
                data = out.toByteArray();
            } catch (IOException ex) {
                e = ex;
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    e = ex;
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * 文件复制方法
     *
     * @param srcFile
     * @param destFile
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;

        InputStream in = null;
        OutputStream out = null;
        String path = "";
        try {
            // If canonicalization fails, path stays "". The lastIndexOf test below is then -1, so
            // a missing destination makes the copy return false.
            path = destFile.getCanonicalPath();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        result = destFile.exists();
        // Only the parent directories of a missing destination are created. An existing
        // destination is overwritten by the FileOutputStream below.
        if (!destFile.exists() && path.lastIndexOf(File.separator) >= 0) {
            result = makeDirs(path.substring(0, path.lastIndexOf(File.separator)));
        }

        if (!result) {
            return result;
        }

        try {
            in = new BufferedInputStream(new FileInputStream(srcFile), 8192);
            out = new BufferedOutputStream(new FileOutputStream(destFile), 8192);
            byte[] buffer = new byte[8192];
            for (int n = 0; (n = in.read(buffer, 0, 8192)) != -1; ) {
                out.write(buffer, 0, n);
            }

            out.flush();
            // The length check runs after flush, which pushes the buffered bytes through to the
            // file. Matching sizes is the only verification done, and the contents are not
            // compared.
            result = srcFile.length() == destFile.length();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 判断目录是否可写且剩余空间足够
     *
     * @param absolutePath
     * @param requiredSpace
     * @return
     */
    public static boolean canWriteTo(String absolutePath, long requiredSpace) {
        boolean res = false;
        FileWriter writer = null;

        File dir = null;
        File staticFile = null;
        try {
            dir = new File(absolutePath);
            // A missing or non-writable directory returns false before any probe file is made.
            if (!dir.exists() || !dir.canWrite()) {
                return res;
            }

            staticFile = new File(dir, "temp.tmp~");
            // Opening the probe file is what raises an IOException when the directory cannot take
            // new files. In that case res stays false and the space check never runs.
            writer = new FileWriter(staticFile);
            writer.write("abc");
            res = hasEnoughSpace(dir, requiredSpace);
        } catch (IOException e) {
            // exception is caught as writing is not possible
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable t) {
                    // Stack traces in this cleanup are printed only when DebugUtils.isDebug()
                    // returns true.
                    if (DebugUtils.isDebug())
                        t.printStackTrace();
                }
            }

            if (staticFile != null) {
                // Deleting the probe is tried up to four times, stopping once the file is gone. A
                // 100 ms sleep follows each failed attempt, so cleanup can add about 400 ms.
                for (int i = 0; i < 4; i++) {
                    try {
                        if (!staticFile.exists()) {
                            break;
                        }

                        if (staticFile.delete() || !staticFile.exists()) {
                            break;
                        }
                    } catch (Throwable t) {
                        if (DebugUtils.isDebug())
                            t.printStackTrace();
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Throwable t) {
                        if (DebugUtils.isDebug())
                            t.printStackTrace();
                    }
                }
            }
        }

        return res;
    }
}
