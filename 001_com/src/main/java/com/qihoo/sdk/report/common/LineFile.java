/*
 * Keeps a file of records, one per line, with an in-memory index of each line's byte span that
 * reload builds in one scan. Reads seek through the index on a RandomAccessFile opened in "rws"
 * mode. appendLine, replaceLastLine and deleteFirstLine close the file when they finish, which
 * clears the index and the ready flag, so reload must run before the next read or write. Those
 * methods and readLine check ready first and return an empty or false result when the file is not
 * loaded.
 */
package com.qihoo.sdk.report.common;

import android.util.Log;

import com.qihoo.sdk.report.QHStatAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理日志文件；
 */
public final class LineFile {

    /**
     * Lines longer than this many bytes (20 KiB) come back from readLine as empty arrays.
     */
    private long maxLineLength = 20 * 1024L; // 一行最多存多少字节
    /**
     * Each LineSpan holds a line's start offset and the offset of its terminator, or of end of
     * file for the final line, so end minus start is the line length without the newline.
     */
    private List<LineSpan> lines;
    private String path = "";
    private LineAccessFile raf = null; // 日志文件的io文件
    private boolean ready = false; // 是否初始化完毕，如果初始化完毕了才能进行对文件的操作

    public LineFile(String path) {
        lines = new ArrayList<LineSpan>(64);
        this.path = path;
        reload(); // 打开文件并建立每一行的位置索引
    }
    /**
     * Makes up to three creation attempts and sleeps 100 ms after each failure; the caller is not
     * told whether any attempt succeeded.
     */
    private void createFileWithRetry(File f) {
        CommonUtil.logDebug("LineFile", "文件" + path + " tryCreateNewFile");
        int tryTimes = 0;
        do {
            CommonUtil.logDebug("LineFile", "tryTimes " + tryTimes);
            try {
                f.createNewFile();
                CommonUtil.logDebug("LineFile", "文件" + path + "创建成功");
                break;
            } catch (Throwable tre) {
                CommonUtil.logError("LineFile", "", tre);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            tryTimes++;
        } while (tryTimes < 3);
    }
    public int getLineCount() {
        int count = 0;
        try {
            if (!ready) {
                if (QHStatAgent.isLoggingEnabled()) { Log.w("LineFile", "isReady=false"); }
                return 0;
            }
            // reload always leaves an empty file with one zero-length span, so this length check
            // makes such a file report 0 lines rather than 1.
            if (raf.length() != 0) { count = lines.size(); }
        } catch (Throwable dre) {
            CommonUtil.logError("LineFile", "", dre);
        }
        return count;
    }

    // 获得最后一行的数据
    public byte[] getLastLine() {
        int count = getLineCount();

        int last = count - 1;
        // With no lines, the index clamps to 0, which is the zero-length span of an empty file.
        if (last < 0) { last = 0; }

        return readLine(last);
    }

    // 删除文件的第一行
    public synchronized boolean deleteFirstLine() {
        boolean result = false;
        // Only one line is ever removed. If the file holds only that line, the whole file is
        // deleted instead of rewritten.
        int count = 1;
        CommonUtil.logDebug("LineFile", "deleteLine: count: " + count);
        if (!ready) {
            CommonUtil.logWarning("LineFile", "isReady=fals", null);
            return false;
        }
        int linesSize = lines.size();
        if (count >= linesSize) {
            close();
            result = FileUtil.deleteFile(new File(path));
            return result;
        }
        // The second line starts just past the first newline. Bytes from there to end of file are
        // copied in 1 KiB chunks into path.tmp, then the original is deleted and the copy renamed
        // over it, and result is true only if the rename succeeds.
        long start = lines.get(count).start;
        String tmpFile = path + ".tmp";
        File f = new File(tmpFile);
        if (f.exists()) {
            FileUtil.deleteFile(f);
        }
        OutputStream os = null;
        try {
            f.createNewFile();
            os = new FileOutputStream(f, true);
            byte[] buf = new byte[1024 * 1];
            RandomAccessFile trfile = raf;
            trfile.seek(start);
            for (int len = trfile.read(buf); len != -1; len = trfile.read(buf)) {
                os.write(buf, 0, len);
            }
            File f1 = new File(path);
            if (FileUtil.deleteFile(f1)) {
                result = f.renameTo(f1);
            }
        } catch (Throwable dle) {
            CommonUtil.logError("LineFile", "", dle);
        } finally {
            try {
                // Closing on every path drops the index, which no longer matches the rewritten
                // file.
                close();
                if (os != null) {
                    os.close();
                }
            } catch (Throwable e) {
                CommonUtil.logError("LineFile", "", e);
            }
        }
        return result;
    }

    public void close() {
        try {
            if (null != raf) {
                raf.close();
                raf = null;
            }
            lines.clear();
        } catch (Throwable ce) {
            CommonUtil.logError("LineFile", "", ce);
        }
        ready = false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    // 追加一条事件数据
    public synchronized boolean appendLine(byte[] data) throws IOException {
        CommonUtil.logDebug("LineFile", "appenLine");
        if (!ready) {
            if (QHStatAgent.isLoggingEnabled()) { Log.w("LineFile", "isReady=false"); }
            return false;
        }

        RandomAccessFile trfile = raf;
        long start = raf.length();
        trfile.seek(start);
        // A newline is written only when the file already has content, so it separates records
        // rather than ending them; appending "b" to a file holding "a" gives "a\nb".
        if (raf.length() > 0) { // 两条事件也需要加一行分割
            trfile.write((byte) '\n');
        }
        // 写数据
        raf.write(data);
        close();
        return true;
    }

    // 重新加载数据文件
    public void reload() {
        CommonUtil.logDebug("LineFile", "reload");
        // Clearing first keeps spans from an earlier load out of the new index.
        close();
        try {
            File file = new File(path);
            File dirPath = file.getParentFile();
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            if (!file.exists()) {
                CommonUtil.logDebug("LineFile", "开始创建文件" + path);
                try {
                    file.createNewFile();
                    CommonUtil.logDebug("LineFile", "文件" + path + "创建成功");
                } catch (Throwable tre) {
                    CommonUtil.logError("LineFile", "", tre);
                    createFileWithRetry(file);
                }
            }
            // 获取file的io对象
            raf = new LineAccessFile(path, "rws");
            // A span ends at the first \r or \n, and a new one starts after each \n. For
            // "ab\r\ncd", the \r closes span (0,2), the \n only moves start to 4, and end of file
            // adds (4,6).
            long start = raf.getFilePointer();
            boolean tidyLine = true;
            do {
                int c = raf.read();
                if (c == -1) {
                    break;
                }
                // 遇到行尾时记录当前行的起止位置
                if (c == '\n' || c == '\r') {
                    // \r\n 只记录一次行尾
                    if (tidyLine) {
                        long end = raf.getFilePointer() - 1L;
                        lines.add(new LineSpan(start, end));
                        tidyLine = false;
                    }
                }
                if (c == '\n') {
                    start = raf.getFilePointer();
                    tidyLine = true;
                }
            } while (true);

            // The tail after the last \n always becomes a span, even when empty, so "a\n" is
            // indexed as (0,1) and (2,2).
            long end = raf.getFilePointer();
            lines.add(new LineSpan(start, end));
            // 加载完毕了才可以让它标志位置为true
            ready = true;
        } catch (Throwable rle) {
            ready = false;
            CommonUtil.logError("LineFile", "", rle);
        }
    }

    // 根据index读取文件中的数据
    public byte[] readLine(int index) {
        byte[] result = new byte[0];

        try {
            // 相当于会验证reload的合法性
            if (!ready) {
                if (QHStatAgent.isLoggingEnabled()) { Log.w("LineFile", "isReady=false"); }
                return result;
            }

            // An index outside the list throws inside the try and yields an empty array.
            LineSpan span = lines.get(index);
            long start = span.start;
            int len = (int) (span.end - start);
            if (len > maxLineLength) {
                return result;
            }
            result = new byte[len];
            raf.seek(start);
            raf.read(result, 0, len);
        } catch (Throwable dle) {
            CommonUtil.logError("LineFile", "", dle);
            result = new byte[0];
        }
        return result;
    }

    // 用data替换最后一行
    public synchronized boolean replaceLastLine(byte[] data) throws IOException {
        if (!ready) {
            if (QHStatAgent.isLoggingEnabled()) { Log.w("LineFile", "isReady=false"); }
            return false;
        }

        int count = getLineCount();
        int last = count - 1;
        if (last < 0) { last = 0; }

        // The file is cut at the start of the last line and data is written there, so the newline
        // before that line is kept; on an empty file the write starts at offset 0.
        long start = lines.get(last).start;
        raf.setLength(start);
        raf.seek(start);
        raf.write(data);
        close();
        return true;
    }

    final class LineSpan {
        public long start;
        public long end;

        public LineSpan(long _start, long _end) {
            start = _start;
            end = _end;
        }
    }
}
