package com.qihoo.sdk.report.common;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/** The random-access file under a LineFile. */
public class LineAccessFile extends RandomAccessFile {
    public LineAccessFile(String path, String mode) throws FileNotFoundException {
        super(path, mode);
    }
}
