package com.obrito.module.ocr.view;

public class FlashLightDialog {
}
