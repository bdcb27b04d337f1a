/*
 * Serves the app's data directory over HTTP, bound to 127.0.0.1. Each request URI is resolved
 * under basePath and checked to stay inside it. It is then answered with an HTML directory
 * listing, a streamed file, or a 404. getServer lazily builds one shared instance rooted at the
 * parent of getFilesDir(), and the caller still has to start it.
 */
package com.brivinix.debug;

import android.content.Context;

import com.brivinix.nano.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileServer extends NanoHTTPD {

    /**
     * 单例；根目录为 app {@code files} 的上级目录。
     */
    static FileServer fileServer=null;
    /**
     * The lazy check is not synchronized, and the first call fixes the root; contexts passed later
     * are ignored.
     */
    public static FileServer getServer(Context context){
        if(fileServer==null)
            fileServer=new FileServer(SERVER_PORT, context.getFilesDir().getParentFile().getAbsolutePath());

        return fileServer;
    }
    public static final int SERVER_PORT = 2222;
    private final String basePath;

    public FileServer(int port, String basePath) {
        super("127.0.0.1",port);
        this.basePath = basePath;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        // The URI is joined as a child path, so "/" maps to basePath itself.
        File targetFile = new File(basePath, uri);

        if (!isWithinBase(targetFile)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File Not Found");
        }

        if (targetFile.isDirectory()) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.5, minimum-scale=1.5, maximum-scale=3.0, user-scalable=yes\">" +
                    "</head><body>");
            sb.append("<h1>Directory listing for ").append(uri).append("</h1><ul>");
            if (!uri.equals("/")) {
                sb.append("<li><a href=\"..\">...</a></li>");
            }
            File[] files = targetFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName() + (file.isDirectory() ? "/" : "");
                    // Links reuse the request URI and add a slash only when it is missing, so uri
                    // "/files" and file "a.log" give "/files/a.log".
                    sb.append("<li><a href=\"").append(uri)
                            .append(uri.endsWith("/") ? "" : "/")
                            .append(name).append("\">").append(name).append("</a></li>");
                }
            }
            sb.append("</ul></body></html>");
            return newFixedLengthResponse(Response.Status.OK, "text/html", sb.toString());
        } else if (targetFile.isFile()) {
            String mimeType = getMimeType(targetFile.getName());
            try {
                // A missing or unreadable file throws FileNotFoundException when it is opened,
                // which the IOException branch turns into a 500.
                return newChunkedResponse(Response.Status.OK, mimeType, new FileInputStream(targetFile));
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Server Error" );
            }
        } else {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File Not Found");
        }
    }

    private boolean isWithinBase(File file) {
        try {
            // Both paths are canonicalised, so ".." and symlinks are resolved before comparing.
            // With base /data/x, uri "/../y" becomes /data/y, which lacks the prefix "/data/x/"
            // and gets a 404. The appended separator stops /data/xy from matching /data/x.
            String base = new File(basePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String getMimeType(String fileName) {
        // 扩展支持文本文件
        if (fileName.endsWith(".log")) {
            // .log files display as UTF-8 text, and any other name uses NanoHTTPD's extension
            // table.
            return "text/plain;charset=utf-8";
        }
        return NanoHTTPD.getMimeTypeForFile(fileName);
    }
}
