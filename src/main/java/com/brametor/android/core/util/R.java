package com.brametor.android.core.util;

public final class R {
    public static final class attr {
        public static final int fontPath = 0x7f040224;

        private attr() {
        }
    }

    public static final class color {
        public static final int permissions_activity_background = 0x7f0603c8;
        public static final int permissions_description_text_color = 0x7f0603c9;
        public static final int permissions_heading_text_color = 0x7f0603ca;
        public static final int permissions_recommendation_text_color = 0x7f0603cb;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bottom_bar_background = 0x7f0800ac;
        public static final int ic_btn_next = 0x7f08013c;
        public static final int landing_page_logo = 0x7f0801b1;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int itson_bottom_bar_action_1_height = 0x7f07013b;
        public static final int itson_bottom_bar_action_1_text_size = 0x7f07013c;
        public static final int itson_bottom_bar_action_1_width = 0x7f07013d;
        public static final int itson_bottom_bar_height = 0x7f07013e;
        public static final int itson_bottom_bar_margin_bottom = 0x7f07013f;
        public static final int itson_bottom_bar_margin_end = 0x7f070140;
        public static final int itson_bottom_bar_margin_start = 0x7f070141;
        public static final int itson_bottom_bar_margin_top = 0x7f070142;
        public static final int itson_bottom_bar_padding_bottom = 0x7f070143;
        public static final int itson_bottom_bar_padding_end = 0x7f070144;
        public static final int itson_bottom_bar_padding_start = 0x7f070145;
        public static final int itson_bottom_bar_padding_top = 0x7f070146;
        public static final int oobe_landing_page_logo_height = 0x7f0703e3;
        public static final int oobe_landing_page_logo_margin_bottom = 0x7f0703e4;
        public static final int oobe_landing_page_logo_margin_end = 0x7f0703e5;
        public static final int oobe_landing_page_logo_margin_start = 0x7f0703e6;
        public static final int oobe_landing_page_logo_margin_top = 0x7f0703e7;
        public static final int oobe_landing_page_logo_width = 0x7f0703e8;
        public static final int permissions_activity_padding_bottom = 0x7f0703fb;
        public static final int permissions_activity_padding_end = 0x7f0703fc;
        public static final int permissions_activity_padding_start = 0x7f0703fd;
        public static final int permissions_activity_padding_top = 0x7f0703fe;
        public static final int permissions_context_padding_end = 0x7f0703ff;
        public static final int permissions_context_padding_start = 0x7f070400;
        public static final int permissions_description_padding_bottom = 0x7f070401;
        public static final int permissions_description_padding_end = 0x7f070402;
        public static final int permissions_description_padding_start = 0x7f070403;
        public static final int permissions_description_padding_top = 0x7f070404;
        public static final int permissions_description_text_size = 0x7f070405;
        public static final int permissions_heading_padding_bottom = 0x7f070406;
        public static final int permissions_heading_padding_end = 0x7f070407;
        public static final int permissions_heading_padding_start = 0x7f070408;
        public static final int permissions_heading_padding_top = 0x7f070409;
        public static final int permissions_heading_text_size = 0x7f07040a;
        public static final int permissions_main_image_layout_height = 0x7f07040b;
        public static final int permissions_main_image_layout_width = 0x7f07040c;
        public static final int permissions_main_image_margin_end = 0x7f07040d;
        public static final int permissions_main_image_margin_start = 0x7f07040e;
        public static final int permissions_recommendation_padding_bottom = 0x7f07040f;
        public static final int permissions_recommendation_padding_end = 0x7f070410;
        public static final int permissions_recommendation_padding_start = 0x7f070411;
        public static final int permissions_recommendation_padding_top = 0x7f070412;
        public static final int permissions_recommendation_text_size = 0x7f070413;

        private dimen() {
        }
    }

    public static final class array {
        public static final int access_coarse_location_permission = 0x7f030001;
        public static final int permission_rationale_keys = 0x7f03000b;
        public static final int permission_rationales = 0x7f03000c;
        public static final int read_contacts_permission = 0x7f03000d;
        public static final int read_phone_state_and_access_coarse_location_permissions = 0x7f03000e;
        public static final int read_phone_state_and_access_coarse_location_permissions_from_operatorplatformapplication_test_only = 0x7f03000f;
        public static final int read_phone_state_permission = 0x7f030010;
        public static final int receive_sms_permission = 0x7f030011;

        private array() {
        }
    }

    public static final class id {
        public static final int button_bar = 0x7f0a010a;
        public static final int button_next = 0x7f0a0115;
        public static final int calligraphy_tag_id = 0x7f0a0120;
        public static final int permissions_activity = 0x7f0a04cd;
        public static final int permissions_description = 0x7f0a04ce;
        public static final int permissions_heading = 0x7f0a04cf;
        public static final int permissions_main_image = 0x7f0a04d0;
        public static final int permissions_recommendation = 0x7f0a04d1;
        public static final int viewpump_layout_res = 0x7f0a0733;
        public static final int viewpump_tag_id = 0x7f0a0734;

        private id() {
        }
    }

    public static final class layout {
        public static final int permissions_activity = 0x7f0d019f;

        private layout() {
        }
    }

    public static final class string {
        public static final int allow_display_contacts = 0x7f130114;
        public static final int allow_read_sms = 0x7f130115;
        public static final int enable_location_permission_recommendation = 0x7f130353;
        public static final int enable_phone_and_location_permission_recommendation = 0x7f130354;
        public static final int enable_phone_permission_recommendation = 0x7f130355;
        public static final int generic_continue = 0x7f1303a2;
        public static final int grant_access = 0x7f1303c9;
        public static final int key_key = 0x7f13041a;
        public static final int key_never_ask_image = 0x7f13041b;
        public static final int key_never_ask_next_button_label = 0x7f13041c;
        public static final int key_never_ask_rationale_description = 0x7f13041d;
        public static final int key_never_ask_rationale_heading = 0x7f13041e;
        public static final int key_never_ask_recommendation = 0x7f13041f;
        public static final int key_originator = 0x7f130420;
        public static final int key_primer_description = 0x7f130421;
        public static final int key_primer_heading = 0x7f130422;
        public static final int key_primer_image = 0x7f130423;
        public static final int key_primer_next_button_label = 0x7f130424;
        public static final int key_primer_recommendation = 0x7f130425;
        public static final int key_user_denied_description = 0x7f130426;
        public static final int key_user_denied_heading = 0x7f130427;
        public static final int key_user_denied_image = 0x7f130428;
        public static final int key_user_denied_next_button_label = 0x7f130429;
        public static final int key_user_denied_recommendation = 0x7f13042a;
        public static final int location_access = 0x7f130430;
        public static final int need_location_permission_description = 0x7f130560;
        public static final int need_permission_recommendation = 0x7f130561;
        public static final int need_phone_and_location_permission_description = 0x7f130562;
        public static final int need_phone_permission_description = 0x7f130563;
        public static final int need_read_contacts_permission_description = 0x7f130564;
        public static final int need_receive_sms_permission_description = 0x7f130565;
        public static final int need_two_permissions_recommendation = 0x7f130566;
        public static final int permission_continue_button_label = 0x7f13065f;
        public static final int permission_go_to_settings_label = 0x7f130662;
        public static final int phone_access = 0x7f130665;
        public static final int phone_and_location_access = 0x7f130666;
        public static final int restate_location_permission_description = 0x7f130728;
        public static final int restate_phone_and_location_permission_description = 0x7f130729;
        public static final int restate_phone_permission_description = 0x7f13072a;

        private string() {
        }
    }

    public static final class style {
        public static final int ItsOnBottomBar = 0x7f140252;
        public static final int ItsOnBottomBarButtonAction1 = 0x7f140256;
        public static final int ItsOnBottomBarNoPadding = 0x7f14025b;
        public static final int PermissionsBottomBarButtonAction = 0x7f14032c;
        public static final int PermissionsDescription = 0x7f14032d;
        public static final int PermissionsHeading = 0x7f14032f;
        public static final int PermissionsHeadingTextStyle = 0x7f140330;
        public static final int PermissionsMainImage = 0x7f140332;
        public static final int PermissionsRecommendation = 0x7f140333;
        public static final int PermissionsTopLayout = 0x7f140334;

        private style() {
        }
    }

    private R() {
    }
}
