package com.obrito.lib.core.sdk.impl;

public class CRHOCRServiceImpl {
}
