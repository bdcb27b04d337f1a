package com.beltevio.jsbridge;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131756278;

        private string() {}
    }
}
