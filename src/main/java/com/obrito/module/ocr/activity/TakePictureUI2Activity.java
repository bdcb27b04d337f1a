package com.obrito.module.ocr.activity;

public class TakePictureUI2Activity {
}
