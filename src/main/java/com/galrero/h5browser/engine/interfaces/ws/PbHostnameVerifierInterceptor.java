package com.galrero.h5browser.engine.interfaces.ws;

public class PbHostnameVerifierInterceptor {
}
