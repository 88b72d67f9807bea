package com.lanbevan.utils;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file helpers: byte ranges. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File fileOf(byte[] data) throws Exception {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return f;
    }

    @Test
    public void readBytesReturnsTheRangeFromStartToEnd() throws Exception {
        byte[] data = new byte[40];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File f = fileOf(data);
        assertArrayEquals(new byte[] {10, 11, 12, 13, 14, 15, 16, 17, 18, 19}, FileUtils.readBytes(f, 10, 20));
        assertArrayEquals(new byte[] {36, 37, 38, 39}, FileUtils.readBytes(f, 36, 60));
    }
}
