package com.brivinix.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/** Builds coloured text piece by piece for a TextView. */
public class HtmlTool {
    private final StringBuilder html = new StringBuilder();

    public HtmlTool AddColor(String color, String text) {
        html.append("<font color=\"").append(color).append("\">").append(TextUtils.htmlEncode(text == null ? "" : text)).append("</font>");
        return this;
    }

    public Spanned ToSpannedText() {
        return Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY);
    }
}
