package com.obrito.module.ocr.activity;

public class IDCardRecognizeManager {
}
