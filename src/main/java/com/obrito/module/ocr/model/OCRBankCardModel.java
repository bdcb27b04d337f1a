package com.obrito.module.ocr.model;

public class OCRBankCardModel {
}
