package com.wellebex.webgmu;

public final class R {

    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin;

        private dimen() {
        }

        static {
            activity_horizontal_margin = 2131165265;
        }
    }

    public static final class layout {

        public static final int hlwg_custom_dialog = 2131493142;
        public static final int hlwg_search_custom_header_clicked = 2131493143;
        public static final int hlwg_search_custom_init_header;

        private layout() {
        }

        static {
            hlwg_search_custom_init_header = 2131493144;
        }
    }

    public static final class id {

        public static final int cancelButton = 2131296944;
        public static final int customSearchLL = 2131297302;
        public static final int lv_dialog = 2131299205;
        public static final int searchEditText = 2131301773;
        public static final int searchFrame = 2131301774;
        public static final int searchImageView = 2131301775;
        public static final int searchInitEditText;
        public static final int searchInitImageView;

        private id() {
        }

        static {
            searchInitEditText = 2131301776;
            searchInitImageView = 2131301777;
        }
    }

    public static final class string {

        public static final int jsapi_app = 2131756857;
        public static final int jsapi_badge = 2131756858;
        public static final int jsapi_base = 2131756859;
        public static final int jsapi_device = 2131756863;
        public static final int jsapi_head = 2131756872;
        public static final int jsapi_native = 2131756873;
        public static final int jsapi_navigate = 2131756882;
        public static final int jsapi_screen = 2131756890;
        public static final int jsapi_slide = 2131756895;
        public static final int jsapi_stream_fetchURL = 2131756899;
        public static final int webgmu_app_name = 2131757465;
        public static final int webgmu_page_close;

        private string() {
        }

        static {
            webgmu_page_close = 2131757466;
        }
    }

    public static final class drawable {

        public static final int hlwg_custom_header_search = 2131231255;
        public static final int hlwg_loading = 2131231256;
        public static final int hlwg_share = 2131231257;
        public static final int progressbar_bg = 2131233652;

        private drawable() {
        }

    }

    public static final class style {

        public static final int hlwg_CustomDialog = 2131821216;

        private style() {
        }

    }

}
