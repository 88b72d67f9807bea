package app.file.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.common.utils.StringCodec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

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
}
