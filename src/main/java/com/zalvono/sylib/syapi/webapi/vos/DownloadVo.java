/*
 * Holds a download's size with its final and temporary file paths.
 */
package com.zalvono.sylib.syapi.webapi.vos;

public class DownloadVo {
    public long size;
    public String filePath;
    public String filePathTemp;
}
