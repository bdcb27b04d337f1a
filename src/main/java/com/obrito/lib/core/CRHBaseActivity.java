package com.obrito.lib.core;

public class CRHBaseActivity {
}
