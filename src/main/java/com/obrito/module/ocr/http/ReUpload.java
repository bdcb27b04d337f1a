package com.obrito.module.ocr.http;

public class ReUpload {
}
