package com.obrito.module.ocr.activity;

/** The photo step of the second scan screen style (UI_TYPE 222). */
public class TakePictureUI2Activity extends TakePictureActivity {
}
