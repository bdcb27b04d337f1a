package com.wellebex.pdfviewer.entity;

/** One PDF of the reader: its tab name and the file it was saved to. */
public class PdfInfoEntity {
    private String fileName;
    private String pdfPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }
}
