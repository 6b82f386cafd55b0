package com.bellelin.app;

public final class R {
    private R() {}
    public static final class bool {
        private bool() {}

        public static int clear_app_cache_on_launch = 2130968578;
    }
    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165350;
        public static int node_modules_reactnativedropdownpicker_src_themes_dark_icons_arrowdown = 2131165420;
        public static int node_modules_reactnativedropdownpicker_src_themes_dark_icons_arrowup = 2131165421;
        public static int node_modules_reactnativedropdownpicker_src_themes_dark_icons_close = 2131165422;
        public static int node_modules_reactnativedropdownpicker_src_themes_dark_icons_tick = 2131165423;
        public static int node_modules_reactnativedropdownpicker_src_themes_light_icons_arrowdown = 2131165424;
        public static int node_modules_reactnativedropdownpicker_src_themes_light_icons_arrowup = 2131165425;
        public static int node_modules_reactnativedropdownpicker_src_themes_light_icons_close = 2131165426;
        public static int node_modules_reactnativedropdownpicker_src_themes_light_icons_tick = 2131165427;
        public static int node_modules_reactnativepaper_src_assets_backchevron = 2131165428;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131165429;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131165430;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131165431;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131165432;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131165433;
    }
    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port = 2131296323;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }
    public static final class raw {
        private raw() {}

        public static int keep = 2131689474;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 2131689475;
    }
    public static final class string {
        private string() {}

        public static int app_name = 2131755039;
        public static int build_config_package = 2131755047;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755090;
        public static int gcm_defaultSenderId = 2131755119;
        public static int google_api_key = 2131755120;
        public static int google_app_id = 2131755121;
        public static int google_crash_reporting_api_key = 2131755122;
        public static int google_storage_bucket = 2131755123;
        public static int project_id = 2131755240;
        public static int react_native_dev_server_ip = 2131755242;
    }
    public static final class style {
        private style() {}

        public static int AppTheme = 2131820557;
    }
    public static final class xml {
        private xml() {}

        public static int filepaths = 2131951617;
        public static int network_security_config = 2131951620;
    }
}
