package com.brivinix.nano;

/**
 * The module's embedded HTTP server base: the served NanoHTTPD library, bound to a host and port.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    public NanoHTTPD(String hostname, int port) {
        super(hostname, port);
    }
}
