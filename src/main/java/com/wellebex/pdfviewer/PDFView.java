package com.wellebex.pdfviewer;

public class PDFView {
}
