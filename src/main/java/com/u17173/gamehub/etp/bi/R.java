package com.u17173.gamehub.etp.bi;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int GamehubBtnBase = 2131493032;
        public static final int GamehubDialog = 2131493033;

        private style() {
        }
    }

    public static final class string {
        public static final int gamehub_billing_create_order_error = 2131427436;
        public static final int gamehub_network_unavailable = 2131427437;

        private string() {
        }
    }

    public static final class layout {
        public static final int gamehub_dialog_announce = 2131361848;
        public static final int gamehub_dialog_loading = 2131361849;

        private layout() {
        }
    }

    public static final class id {
        public static final int ivClose = 2131165437;
        public static final int ivLoading = 2131165440;
        public static final int relAnnounce = 2131165528;
        public static final int scAnnounce = 2131165552;
        public static final int tvContent = 2131165615;

        private id() {
        }
    }

    public static final class drawable {
        public static final int gamehub_cancel_btn_bg_anim = 2131099826;
        public static final int gamehub_cancel_btn_bg_default = 2131099827;
        public static final int gamehub_cancel_btn_bg_god = 2131099828;
        public static final int gamehub_cancel_btn_bg_history = 2131099829;
        public static final int gamehub_cancel_btn_bg_magic = 2131099830;
        public static final int gamehub_cancel_btn_bg_science = 2131099831;
        public static final int gamehub_dialog_bg_anim = 2131099832;
        public static final int gamehub_dialog_bg_default = 2131099833;
        public static final int gamehub_dialog_bg_god = 2131099834;
        public static final int gamehub_dialog_bg_history = 2131099835;
        public static final int gamehub_dialog_bg_magic = 2131099836;
        public static final int gamehub_dialog_bg_science = 2131099837;
        public static final int gamehub_dialog_close_anim = 2131099838;
        public static final int gamehub_dialog_close_default = 2131099839;
        public static final int gamehub_dialog_close_god = 2131099840;
        public static final int gamehub_dialog_close_history = 2131099841;
        public static final int gamehub_dialog_close_magic = 2131099842;
        public static final int gamehub_dialog_close_science = 2131099843;
        public static final int gamehub_loading = 2131099844;
        public static final int gamehub_loading_bg = 2131099845;
        public static final int gamehub_positive_btn_bg_anim = 2131099846;
        public static final int gamehub_positive_btn_bg_default = 2131099847;
        public static final int gamehub_positive_btn_bg_god = 2131099848;
        public static final int gamehub_positive_btn_bg_history = 2131099849;
        public static final int gamehub_positive_btn_bg_magic = 2131099850;
        public static final int gamehub_positive_btn_bg_science = 2131099851;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int gamehub_common_button_height = 2131034223;
        public static final int gamehub_common_button_text_size = 2131034224;
        public static final int gamehub_scroll_view_max_height = 2131034225;

        private dimen() {
        }
    }

    public static final class color {
        public static final int gamehub_update_cancel_btn_anim = 2130968672;
        public static final int gamehub_update_cancel_btn_default = 2130968673;
        public static final int gamehub_update_cancel_btn_god = 2130968674;
        public static final int gamehub_update_cancel_btn_history = 2130968675;
        public static final int gamehub_update_cancel_btn_magic = 2130968676;
        public static final int gamehub_update_cancel_btn_science = 2130968677;
        public static final int gamehub_update_content_anim = 2130968678;
        public static final int gamehub_update_content_default = 2130968679;
        public static final int gamehub_update_content_god = 2130968680;
        public static final int gamehub_update_content_history = 2130968681;
        public static final int gamehub_update_content_magic = 2130968682;
        public static final int gamehub_update_content_science = 2130968683;
        public static final int gamehub_update_positive_btn_anim = 2130968684;
        public static final int gamehub_update_positive_btn_default = 2130968685;
        public static final int gamehub_update_positive_btn_god = 2130968686;
        public static final int gamehub_update_positive_btn_history = 2130968687;
        public static final int gamehub_update_positive_btn_magic = 2130968688;
        public static final int gamehub_update_positive_btn_science = 2130968689;

        private color() {
        }
    }
}
