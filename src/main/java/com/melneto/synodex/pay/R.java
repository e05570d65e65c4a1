package com.melneto.synodex.pay;

public final class R {
    private R() {}

    public static final class style {
        private style() {}
        
        public static final int comm_controls=0x7f0a0003;
        public static final int synodex_title_margin=0x7f0a000f;
        public static final int title_back_info=0x7f0a0015;
        public static final int title_info=0x7f0a0016;
        public static final int title_info_shadow=0x7f0a0017;
    };

    public static final class string {
        private string() {}

        public static final int synodex_back=0x7f09002d;
        public static final int synodex_refresh=0x7f09002e;
    };

    public static final class layout {
        private layout() {}

        public static final int synodex_webview=0x7f070012;
    };

    public static final class id {
        private id() {}

        public static final int softkey=0x7f06003c;
        public static final int title=0x7f06005b;
        public static final int back=0x7f060002;
        public static final int close=0x7f060020;
        public static final int progress=0x7f060037;
        public static final int title_text=0x7f06005c;
        public static final int webview=0x7f060064;
    };

    public static final class drawable {
        private drawable() {}

        public static final int synodex_close=0x7f050016;
        public static final int synodex_loading=0x7f050017;
        public static final int synodex_progressbar=0x7f050018;
        public static final int synodex_return=0x7f050019;
        public static final int synodex_titlebar_bg=0x7f05001a;
    };

    public static final class color {
        private color() {}

        public static final int synodex_webview_backgroundcolor=0x7f03000b;
    };
}
