package com.wellebex.pdfviewer.contract;

import com.wellebex.pdfviewer.entity.PdfInfoEntity;

import java.util.List;

public interface PdfReaderContract {
    public interface PdfReaderModel {

    }

    public interface PdfReaderView {
        /**
         * 显示PDF
         * @param position 位置
         * @param path 路径
         */
        void showPdf(int position,String path);

        /**
         * 显示标题
         */
        void showTitle(String title,String next,List<PdfInfoEntity> piList);

        /**
         * 显示toast
         * @param info 信息
         */
        void showToast(String info);

        /**
         * 退出
         */
        void doExit();
    }
}
