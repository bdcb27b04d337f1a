package com.wellebex.pdfviewer.entity;

public class PdfInfoEntity {
}
