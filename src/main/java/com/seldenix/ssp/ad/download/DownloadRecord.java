/*
 * Mutable progress row: url is fixed as its key while the name and lengths change, and both
 * lengths start at 0.
 */
package com.seldenix.ssp.ad.download;

/** How much of an app file (keyed by its URL) is downloaded, as kept in DownloadDbHelper. */
public class DownloadRecord {
    public final String url;
    public String fileName;
    public long downloadedLength;
    public long totalLength;

    public DownloadRecord(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }
}
