package com.syvitix.tdxcoreso;

public final class R {
    private R() {}
}
