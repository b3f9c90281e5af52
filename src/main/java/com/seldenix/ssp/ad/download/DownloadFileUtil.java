package com.seldenix.ssp.ad.download;

import java.io.File;

/**
 * A missing file reads as zero bytes, the same as an empty one.
 */
public final class DownloadFileUtil {
    /** The file's length in bytes; 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }
}
