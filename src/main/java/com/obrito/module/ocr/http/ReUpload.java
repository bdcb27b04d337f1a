package com.obrito.module.ocr.http;

/** Answer of the card image upload. */
public class ReUpload {
    public String error_no;
    public String error_info;
    public String file_path;
}
