/*
 * Declares the multipart upload endpoint for card images and exposes a shared implementation from
 * ApiManager, so callers use RecognizeHttpApi.api.uploadImage(...) and get back a Call.
 */
package com.obrito.module.ocr.http;

import com.obrito.lib.core.http.ApiManager;
import com.obrito.lib.core.http.Call;
import com.obrito.lib.core.http.annotation.Host;
import com.obrito.lib.core.http.annotation.Multipart;
import com.obrito.lib.core.http.annotation.POST;
import com.obrito.lib.core.http.annotation.Param;

import java.io.File;

public interface RecognizeHttpApi {
    /**
     * Interface fields are implicitly static and final, so this lookup runs once, when the
     * interface is first initialised.
     */
    RecognizeHttpApi api = (RecognizeHttpApi) ApiManager.ready().getApi(RecognizeHttpApi.class);


    /**
     * 上传图片
     *
     * @param path    地址
     * @param file    文件
     */
    @POST
    @Multipart
    Call<ReUpload> uploadImage(@Host String path, @Param("myFiles") File file,
                               @Param("picType") String picType);
}
