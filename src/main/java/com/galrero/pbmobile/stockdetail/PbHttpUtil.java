/*
 * Fetches a contract's latest news from the news service. getQQNews builds the request from the
 * URL-encoded contract id, reads the whole reply, decodes it as UTF-8 and hands it to parseNews,
 * which appends one PbNews per object in the reply's Indexes array to the caller's list. Failures
 * in encoding, connecting, status or reading return quietly and leave the list as it was, because
 * parsing only starts once the whole body has been read.
 */
package com.galrero.pbmobile.stockdetail;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Blocking requests of the news service for the detail pages; call them off the main thread.
 */
public class PbHttpUtil {
    /**
     * The single %s takes the contract id after it has been URL-encoded.
     */
    static final String STOCK_NEWS_PATH_FORMAT =
            "http://news.huidian.net/HdNews2/Web/Hd_LatestNewsList.aspx?type=kv&key=%s&doc=json";

    /**
     * Adds the latest news of a contract to the list (nothing on failure). The service answers
     * {"Indexes": [{"ID", "Title", "Pubtime"}, ...]}.
     */
    public static void getQQNews(String contractId, short marketId, List<PbNews> out) {
        if (contractId == null || contractId.isEmpty() || out == null) {
            return;
        }
        String url;
        try {
            // Encoding keeps spaces, '&' and non-ASCII characters in the id from breaking the
            // query string.
            url = String.format(STOCK_NEWS_PATH_FORMAT, URLEncoder.encode(contractId, "UTF-8"));
        } catch (Exception e) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 10 seconds, so a stalled service ties up the calling thread for a
            // bounded time per connect and per read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // The whole body is collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte chunks still decodes correctly.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            parseNews(new String(body.toByteArray(), StandardCharsets.UTF_8), out);
        } catch (Exception e) {
            // No news when the service cannot be reached.
        } finally {
            // Runs on every path, including the early return on a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static void parseNews(String content, List<PbNews> out) {
        if (content == null || content.isEmpty()) {
            return;
        }
        Object parsed = JSONValue.parse(content);
        // Anything other than an object holding an Indexes array, such as a top-level JSON array
        // or unparsable text, yields no items.
        if (!(parsed instanceof JSONObject) || !(((JSONObject) parsed).get("Indexes") instanceof JSONArray)) {
            return;
        }
        for (Object o : (JSONArray) ((JSONObject) parsed).get("Indexes")) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) o;
            PbNews news = new PbNews();
            // String.valueOf turns a missing field into the text "null" rather than a null
            // reference.
            news.setNewsID(String.valueOf(item.get("ID")));
            news.setTitle(String.valueOf(item.get("Title")));
            news.setPubTime(String.valueOf(item.get("Pubtime")));
            out.add(news);
        }
    }
}
