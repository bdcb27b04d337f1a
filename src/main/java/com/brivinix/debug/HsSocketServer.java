package com.brivinix.debug;

import android.content.Context;

import com.brivinix.util.LoadUrlEvent;
import com.brivinix.util.SimpleEventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Debug socket on this machine only: each line a client sends is a URL that the current page
 * loads (through LoadUrlEvent); the server answers "ok" per line.
 */
public class HsSocketServer {
    private static HsSocketServer instance;
    private ServerSocket server;

    public static synchronized HsSocketServer getInstance(Context context) {
        if (instance == null) {
            instance = new HsSocketServer();
        }
        return instance;
    }

    public synchronized void startServer(final int port) {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (server != null && !server.isClosed()) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        OutputStream out = s.getOutputStream();
                        for (String line; (line = in.readLine()) != null; ) {
                            if (line.trim().length() > 0) {
                                SimpleEventBus.getDefault().postMain(new LoadUrlEvent(line.trim()));
                                out.write("ok\n".getBytes(StandardCharsets.UTF_8));
                                out.flush();
                            }
                        }
                    } catch (Exception e) {
                        if (server == null || server.isClosed()) {
                            return;
                        }
                    }
                }
            }
        }, "HsSocketServer");
        t.setDaemon(true);
        t.start();
    }
}
