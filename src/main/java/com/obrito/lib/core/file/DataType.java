package com.obrito.lib.core.file;

public class DataType {
}
