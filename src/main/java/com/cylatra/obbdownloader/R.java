package com.cylatra.obbdownloader;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int bg = 0x7f06006f;
        public static final int notify_panel_notification_icon_bg = 0x7f0600e8;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appIcon = 0x7f070077;
        public static final int approveCellular = 0x7f070078;
        public static final int buttonRow = 0x7f07009a;
        public static final int description = 0x7f0700ca;
        public static final int downloaderDashboard = 0x7f0700d0;
        public static final int notificationLayout = 0x7f070139;
        public static final int progressAsFraction = 0x7f070148;
        public static final int progressAsPercentage = 0x7f070149;
        public static final int progressAverageSpeed = 0x7f07014a;
        public static final int progressBar = 0x7f07014b;
        public static final int progressTimeRemaining = 0x7f07014c;
        public static final int progress_bar = 0x7f07014d;
        public static final int progress_bar_frame = 0x7f07014e;
        public static final int progress_text = 0x7f070151;
        public static final int resumeOverCellular = 0x7f070159;
        public static final int statusText = 0x7f070191;
        public static final int textPausedParagraph1 = 0x7f0701a1;
        public static final int textPausedParagraph2 = 0x7f0701a2;
        public static final int time_remaining = 0x7f0701a8;
        public static final int title = 0x7f0701a9;
        public static final int wifiSettingsButton = 0x7f0701f5;

        private id() {
        }
    }

    public static final class layout {

        public static final int main = 0x7f0a003a;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f0a0061;

        private layout() {
        }
    }

    public static final class string {
        public static final int kilobytes_per_second = 0x7f0b0075;
        public static final int notification_download_complete = 0x7f0b008a;
        public static final int notification_download_failed = 0x7f0b008b;

        public static final int state_completed = 0x7f0b00eb;
        public static final int state_connecting = 0x7f0b00ec;
        public static final int state_downloading = 0x7f0b00ed;
        public static final int state_failed = 0x7f0b00ee;
        public static final int state_failed_cancelled = 0x7f0b00ef;
        public static final int state_failed_fetching_url = 0x7f0b00f0;
        public static final int state_failed_sdcard_full = 0x7f0b00f1;
        public static final int state_failed_unlicensed = 0x7f0b00f2;
        public static final int state_fetching_url = 0x7f0b00f3;
        public static final int state_idle = 0x7f0b00f4;
        public static final int state_paused_by_request = 0x7f0b00f5;
        public static final int state_paused_network_setup_failure = 0x7f0b00f6;
        public static final int state_paused_network_unavailable = 0x7f0b00f7;
        public static final int state_paused_roaming = 0x7f0b00f8;
        public static final int state_paused_sdcard_unavailable = 0x7f0b00f9;
        public static final int state_paused_wifi_disabled = 0x7f0b00fa;
        public static final int state_paused_wifi_unavailable = 0x7f0b00fb;
        public static final int state_unknown = 0x7f0b00fc;

        public static final int text_button_cancel = 0x7f0b00ff;

        public static final int text_button_cancel_verify = 0x7f0b0100;
        public static final int text_button_pause = 0x7f0b0101;
        public static final int text_button_resume = 0x7f0b0102;
        public static final int text_button_resume_cellular = 0x7f0b0103;
        public static final int text_button_wifi_settings = 0x7f0b0104;

        public static final int text_paused_cellular = 0x7f0b0105;

        public static final int text_paused_cellular_2 = 0x7f0b0106;
        public static final int text_validation_complete = 0x7f0b0107;
        public static final int text_validation_failed = 0x7f0b0108;
        public static final int text_verifying_download = 0x7f0b0109;
        public static final int time_remaining = 0x7f0b010a;
        public static final int time_remaining_notification = 0x7f0b010b;

        private string() {
        }
    }

    public static final class style {

        public static final int ButtonBackground = 0x7f0c00a3;
        public static final int NotificationText = 0x7f0c00aa;
        public static final int NotificationTextSecondary = 0x7f0c00ab;
        public static final int NotificationTextShadow = 0x7f0c00ac;
        public static final int NotificationTitle = 0x7f0c00ad;

        private style() {
        }
    }
}
