/*
 * Checks that FileServer, once the ObmPage "sos" call has run, serves files from the app's files
 * folder over HTTP on the loopback port, and answers 404 to a path that climbs out of that folder.
 * The After method stops the shared server after the test.
 */
package com.brivinix.debug;

import android.app.Application;

import com.wellebex.obmbase.ObmPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileServerTest {

    @After
    public void stop() {
        FileServer.getServer(RuntimeEnvironment.getApplication()).stop();
    }

    /**
     * The status comes back through a one-element array. Codes of 400 and up are read from the
     * error stream, because getInputStream throws on them. The "\A" delimiter reads the whole body
     * as one token.
     */
    private static String get(String path, int[] status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + FileServer.SERVER_PORT + path).openConnection();
        status[0] = c.getResponseCode();
        InputStream in = status[0] < 400 ? c.getInputStream() : c.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void debugModeServesAppFilesButNothingOutsideTheAppFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), "witLog/wit_1.log");
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("video witness started");
        }
        // The requests below expect the server to answer after this call.
        new ObmPage().call("sos", "sos", new JSONObject());
        int[] status = new int[1];

        assertEquals("video witness started", get("/files/witLog/wit_1.log", status));
        assertEquals(200, status[0]);
        // A folder path returns a listing that includes the file written above.
        assertTrue(get("/files/witLog/", status).contains("wit_1.log"));

        get("/files/../../etc/hostname", status);
        assertEquals(404, status[0]);
    }
}
