package com.obrito.lib.core.http;

public class ApiManager {
}
