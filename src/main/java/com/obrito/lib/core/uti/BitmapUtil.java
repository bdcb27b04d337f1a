package com.obrito.lib.core.uti;

public class BitmapUtil {
}
