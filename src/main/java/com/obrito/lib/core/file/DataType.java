package com.obrito.lib.core.file;

/** Where FileManager keeps a file: Private in the app's own storage, Public in shared storage. */
public enum DataType {
    Private, Public
}
