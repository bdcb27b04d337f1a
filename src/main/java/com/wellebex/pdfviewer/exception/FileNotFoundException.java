/*
 * Unchecked exception that carries a file path or message, optionally wrapping a cause.
 */
package com.wellebex.pdfviewer.exception;

@Deprecated
public class FileNotFoundException extends RuntimeException {

    public FileNotFoundException(String path) {
        super(path);
    }

    public FileNotFoundException(String s, Throwable throwable) {
        super(s, throwable);
    }

}
