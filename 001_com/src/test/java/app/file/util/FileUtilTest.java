package app.file.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbevan.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.StringCodec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileDigestIsComparedIgnoringCase() throws Exception {
        File f = new File(tmp.getRoot(), "a.txt");
        assertTrue(FileUtil.writeString(f, "hello"));
        assertEquals("hello", FileUtil.readFileToString(f));
        String md5 = StringCodec.fileMd5(f);
        assertEquals("5d41402abc4b2a76b9719d911017c592", md5);
        assertTrue(FileUtil.isFileDigestEqual(f.getPath(), md5.toUpperCase()));
        assertFalse(FileUtil.isFileDigestEqual(f.getPath(), "00"));
        assertFalse(FileUtil.isFileDigestEqual(new File(tmp.getRoot(), "none").getPath(), md5));
    }

    @Test
    public void readFileBytesRangeReturnsTheSameBytesAsItsTwin() throws Exception {
        File f = new File(tmp.getRoot(), "range.bin");
        byte[] data = new byte[40];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        byte[] range = FileUtil.readFileBytesRange(f, 10, 20);
        assertArrayEquals(new byte[] {10, 11, 12, 13, 14, 15, 16, 17, 18, 19}, range);
        assertArrayEquals(FileUtils.readBytes(f, 10, 20), range);
    }
}
