package com.wellebex.pdfviewer;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131099711;

    public static final int btn_red = 2131099731;

    public static final int pdfColorAccent = 2131100172;

    public static final int pdfColorPrimary = 2131100173;

    public static final int pdfColorPrimaryDark = 2131100174;

    public static final int white = 2131100331;

    private color() {}
  }

  public static final class drawable {
    public static final int default_scroll_handle_bottom = 2131231129;

    public static final int default_scroll_handle_left = 2131231130;

    public static final int default_scroll_handle_right = 2131231131;

    public static final int default_scroll_handle_top = 2131231132;

    public static final int hsobm_red_btn_bg = 2131231361;

    public static final int pdf_back_black = 2131233611;

    private drawable() {}
  }

  public static final class id {
    public static final int pdf_reader_back_view = 2131301008;

    public static final int pdf_reader_email = 2131301009;

    public static final int pdf_reader_pdf_view = 2131301010;

    public static final int pdf_reader_tab_container = 2131301011;

    public static final int pdf_reader_tab_scroll_view = 2131301012;

    public static final int pdf_reader_title = 2131301013;

    public static final int pdf_reader_zoom_img = 2131301014;

    public static final int pdf_tab_line = 2131301015;

    public static final int pdf_tab_title = 2131301016;

    private id() {}
  }

  public static final class layout {
    public static final int activity_pdf_reader = 2131492917;

    public static final int layout_pdf_tab = 2131493226;

    private layout() {}
  }

  public static final class style {
    public static final int AppTheme = 2131820561;

    public static final int ObmPdfReaderTheme = 2131820806;

    public static final int ObmPdfReaderTheme_NoTitle = 2131820807;

    private style() {}
  }
}
