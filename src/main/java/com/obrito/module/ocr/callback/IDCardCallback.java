package com.obrito.module.ocr.callback;

import com.obrito.module.ocr.model.RecognizeResult;

/** Receives each recognised ID-card side; upload sends the kept result to the page. */
public interface IDCardCallback {
    void onResult(RecognizeResult recognizeResult);

    void upload();
}
