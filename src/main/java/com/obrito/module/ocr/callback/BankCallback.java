package com.obrito.module.ocr.callback;

public interface BankCallback {
}
