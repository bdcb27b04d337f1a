/*
 * Stand-in for the platform's native PDF engine under Robolectric, which has none: a shadow of
 * android.graphics.pdf.PdfRenderer that reads the page count and page sizes (MediaBox) from the
 * file's page objects and renders each page as a blank white sheet.
 */
package com.shockwave.pdfium;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])([^>]*)");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    @RealObject
    private PdfRenderer real;
    final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] data;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            data = in.readAllBytes();
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        // No password check is made here, whereas the platform constructor throws
        // SecurityException for a protected file.
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF document");
        }
        Matcher defaultBox = BOX.matcher(text);
        int[] fallback = defaultBox.find() ? size(defaultBox) : new int[]{612, 792};
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            Matcher box = BOX.matcher(page.group(1));
            sizes.add(box.find() ? size(box) : fallback);
        }
    }

    private static int[] size(Matcher m) {
        return new int[]{(int) (Double.parseDouble(m.group(3)) - Double.parseDouble(m.group(1))),
                (int) (Double.parseDouble(m.group(4)) - Double.parseDouble(m.group(2)))};
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= sizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Any number of pages may be open at once here, while the platform throws
        // IllegalStateException when a page is opened before the previous one is closed.
        try {
            Constructor<PdfRenderer.Page> c = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
            c.setAccessible(true);
            return c.newInstance(real, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This does nothing, so the renderer keeps working after close, while a closed platform
     * renderer throws IllegalStateException.
     */
    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index, width, height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            int[] s = ((ShadowPdfRenderer) org.robolectric.shadow.api.Shadow.extract(renderer)).sizes.get(index);
            this.index = index;
            this.width = s[0];
            this.height = s[1];
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // The whole bitmap is filled white, and the clip, transform and mode are ignored; the
            // platform draws the page content inside the clip under the transform.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
