package com.brironia.tfceulalib;

public final class R {
    private R() {
    }


    public static final class string {
        public static final int app_name = 0x7f0f0063;

        private string() {
        }
    }

    public static final class layout {
        public static final int eula_dialog_buttons = 0x7f0b0053;
        public static final int eula_dialog_title = 0x7f0b0054;
        public static final int dialog_eula_update = 0x7f0b004b;

        private layout() {
        }
    }

    public static final class id {
        public static final int bottom = 0x7f090068;
        public static final int eula_contentScrollView = 0x7f09017e;
        public static final int md_title = 0x7f0902c9;
        public static final int titleFrame = 0x7f09049a;
        public static final int left = 0x7f090295;
        public static final int end = 0x7f09016e;
        public static final int start = 0x7f090449;
        public static final int top = 0x7f0904a6;
        public static final int right = 0x7f090389;
        public static final int eula_content = 0x7f09017d;
        public static final int buttonNegative = 0x7f09007b;
        public static final int buttonPositive = 0x7f09007d;

        private id() {
        }
    }

    public static final class dimen {

        public static final int eula_scroll_view_padding = 0x7f0600cb;
        public static final int eula_text_view_padding = 0x7f0600cc;
        public static final int eula_title_layout_padding = 0x7f0600cd;
        public static final int eula_title_layout_padding_bottom = 0x7f0600ce;
        public static final int eula_layout_padding = 0x7f0600ca;

        public static final int eula_title_text_size = 0x7f0600cf;
        public static final int eula_content_text_size = 0x7f0600c9;

        public static final int eula_button_min_width = 0x7f0600c6;
        public static final int eula_button_layout_height = 0x7f0600c5;
        public static final int eula_button_text_size = 0x7f0600c8;
        public static final int eula_button_padding = 0x7f0600c7;

        private dimen() {
        }
    }
}
