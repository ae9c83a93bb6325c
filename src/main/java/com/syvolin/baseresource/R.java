package com.syvolin.baseresource;

public final class R {

    public static final class string {
        public final static int baby_device_name = com.syvolin.yicamerasdk.R.string.baby_device_name;

        public final static int baby_camera_nameLower = com.syvolin.yicamerasdk.R.string.baby_camera_nameLower;
        public final static int baby_camera_nameCap = com.syvolin.yicamerasdk.R.string.baby_camera_nameCap;
        // entrance
        public final static int baby_entrance_light_sound = com.syvolin.yicamerasdk.R.string.baby_entrance_light_sound;
        public final static int baby_camerasetting_temperatureunit = com.syvolin.yicamerasdk.R.string.baby_camerasetting_temperatureunit;
        public final static int baby_camerasetting_temperatureunit_adjust_save = com.syvolin.yicamerasdk.R.string.baby_camerasetting_temperatureunit_adjust_save;
        public final static int baby_camerasetting_temperatureunit_adjust_value1 = com.syvolin.yicamerasdk.R.string.baby_camerasetting_temperatureunit_adjust_value1;
        public final static int baby_camerasetting_temperatureunit_adjust_value2 = com.syvolin.yicamerasdk.R.string.baby_camerasetting_temperatureunit_adjust_value2;
        // baby info
        public final static int baby_info_select_head = com.syvolin.yicamerasdk.R.string.baby_info_select_head;
        public final static int baby_info_select_name = com.syvolin.yicamerasdk.R.string.baby_info_select_name;
        public final static int baby_info_select_new = com.syvolin.yicamerasdk.R.string.baby_info_select_new;
        public final static int baby_info_select_status_connected = com.syvolin.yicamerasdk.R.string.baby_info_select_status_connected;
        public final static int baby_info_select_gender = com.syvolin.yicamerasdk.R.string.baby_info_select_gender;
        public final static int baby_info_select_gender_male = com.syvolin.yicamerasdk.R.string.baby_info_select_gender_male;
        public final static int baby_info_select_gender_female = com.syvolin.yicamerasdk.R.string.baby_info_select_gender_female;
        public final static int baby_info_select_birthday = com.syvolin.yicamerasdk.R.string.baby_info_select_birthday;
        public final static int baby_info_select_button_next = com.syvolin.yicamerasdk.R.string.baby_info_select_button_next;
        public final static int baby_info_select_button_save = com.syvolin.yicamerasdk.R.string.baby_info_select_button_save;
        public final static int baby_info_detial_head = com.syvolin.yicamerasdk.R.string.baby_info_detial_head;
        public final static int baby_info_detial_name = com.syvolin.yicamerasdk.R.string.baby_info_detial_name;
        public final static int baby_info_detial_gender = com.syvolin.yicamerasdk.R.string.baby_info_detial_gender;
        public final static int baby_info_detial_birthday = com.syvolin.yicamerasdk.R.string.baby_info_detial_birthday;
        public final static int baby_info_detial_button_edit = com.syvolin.yicamerasdk.R.string.baby_info_detial_button_edit;
        public final static int baby_info_detial_button_delete = com.syvolin.yicamerasdk.R.string.baby_info_detial_button_delete;
        public final static int baby_info_detial_name_blank = com.syvolin.yicamerasdk.R.string.baby_info_detial_name_blank;
        public final static int baby_info_detial_popup_delete_head0 = com.syvolin.yicamerasdk.R.string.baby_info_detial_popup_delete_head0;
        public final static int baby_info_detial_popup_delete_content0 = com.syvolin.yicamerasdk.R.string.baby_info_detial_popup_delete_content0;
        public final static int baby_info_detial_popup_delete_head = com.syvolin.yicamerasdk.R.string.baby_info_detial_popup_delete_head;
        public final static int baby_info_detial_popup_delete_content = com.syvolin.yicamerasdk.R.string.baby_info_detial_popup_delete_content;
        public final static int baby_info_detial_popup_delete_button1 = com.syvolin.yicamerasdk.R.string.baby_info_detial_popup_delete_button1;
        public final static int baby_info_detial_popup_delete_button2 = com.syvolin.yicamerasdk.R.string.baby_info_detial_popup_delete_button2;
        public final static int baby_hint_enter = com.syvolin.yicamerasdk.R.string.baby_hint_enter;
        // service
        public final static int baby_service_head = com.syvolin.yicamerasdk.R.string.baby_service_head;
        public final static int baby_service_head_content_subscribe = com.syvolin.yicamerasdk.R.string.baby_service_head_content_subscribe;
        public final static int baby_service_head_content_blank = com.syvolin.yicamerasdk.R.string.baby_service_head_content_blank;
        public final static int baby_service_head_content_expired = com.syvolin.yicamerasdk.R.string.baby_service_head_content_expired;
        public final static int baby_service_head_content_subscribe_storage = com.syvolin.yicamerasdk.R.string.baby_service_head_content_subscribe_storage;
        public final static int baby_service_head_head_expired = com.syvolin.yicamerasdk.R.string.baby_service_head_head_expired;
        public final static int baby_service_head_remind_expired = com.syvolin.yicamerasdk.R.string.baby_service_head_remind_expired;
        public final static int baby_service_head_button_blank = com.syvolin.yicamerasdk.R.string.baby_service_head_button_blank;
        public final static int baby_service_info_birthday_blank = com.syvolin.yicamerasdk.R.string.baby_service_info_birthday_blank;
        public final static int baby_service_info_birthday_blank_year = com.syvolin.yicamerasdk.R.string.baby_service_info_birthday_blank_year;
        public final static int baby_service_device_management = com.syvolin.yicamerasdk.R.string.baby_service_device_management;
        public final static int baby_service_device_management_head = com.syvolin.yicamerasdk.R.string.baby_service_device_management_head;
        public final static int baby_service_device_management_head2 = com.syvolin.yicamerasdk.R.string.baby_service_device_management_head2;
        public final static int baby_service_device_management_head3 = com.syvolin.yicamerasdk.R.string.baby_service_device_management_head3;
        public final static int baby_service_device_management_content = com.syvolin.yicamerasdk.R.string.baby_service_device_management_content;
        public final static int baby_service_device_management_button_unconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_button_unconnect;
        public final static int baby_service_device_management_disconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_disconnect;
        public final static int baby_service_device_management_disconnect_remind = com.syvolin.yicamerasdk.R.string.baby_service_device_management_disconnect_remind;
        public final static int baby_service_device_management_remind_unconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_remind_unconnect;
        public final static int baby_service_device_management_popup_head = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_head;
        public final static int baby_service_device_management_popup_content = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_content;
        public final static int baby_service_device_management_popup_button1 = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_button1;
        public final static int baby_service_device_management_popup_button2 = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_button2;
        public final static int baby_service_device_management_popup_head_unconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_head_unconnect;
        public final static int baby_service_device_management_popup_button1_unconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_button1_unconnect;
        public final static int baby_service_device_management_popup_button2_unconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_button2_unconnect;
        public final static int baby_service_device_select_device = com.syvolin.yicamerasdk.R.string.baby_service_device_select_device;
        public final static int baby_service_device_no_device = com.syvolin.yicamerasdk.R.string.baby_service_device_no_device;
        public final static int baby_service_device_no_device_intro = com.syvolin.yicamerasdk.R.string.baby_service_device_no_device_intro;
        public final static int baby_service_device_management_popup_content_unconnect = com.syvolin.yicamerasdk.R.string.baby_service_device_management_popup_content_unconnect;

        // report view
        public final static int baby_report_title1 = com.syvolin.yicamerasdk.R.string.baby_report_title1;
        public final static int baby_report_data1 = com.syvolin.yicamerasdk.R.string.baby_report_data1;
        public final static int baby_report_data2 = com.syvolin.yicamerasdk.R.string.baby_report_data2;
        public final static int baby_report_data3 = com.syvolin.yicamerasdk.R.string.baby_report_data3;
        public final static int baby_report_data4 = com.syvolin.yicamerasdk.R.string.baby_report_data4;
        public final static int baby_report_date1 = com.syvolin.yicamerasdk.R.string.baby_report_date1;
        public final static int baby_report_date2 = com.syvolin.yicamerasdk.R.string.baby_report_date2;
        public final static int baby_report_date3 = com.syvolin.yicamerasdk.R.string.baby_report_date3;
        public final static int baby_report_detial1 = com.syvolin.yicamerasdk.R.string.baby_report_detial1;
        public final static int baby_report_time1 = com.syvolin.yicamerasdk.R.string.baby_report_time1;
        public final static int baby_report_time2 = com.syvolin.yicamerasdk.R.string.baby_report_time2;
        public final static int baby_report_time3 = com.syvolin.yicamerasdk.R.string.baby_report_time3;
        public final static int baby_report_time4 = com.syvolin.yicamerasdk.R.string.baby_report_time4;
        public final static int baby_report_time5 = com.syvolin.yicamerasdk.R.string.baby_report_time5;

        // report difinition view
        public final static int baby_report_temperature = com.syvolin.yicamerasdk.R.string.baby_report_temperature;
        public final static int baby_report_temperature_range = com.syvolin.yicamerasdk.R.string.baby_report_temperature_range;
        public final static int baby_report_humidity_range = com.syvolin.yicamerasdk.R.string.baby_report_humidity_range;
        public final static int baby_report_humidity = com.syvolin.yicamerasdk.R.string.baby_report_humidity;
        public final static int baby_report_status1 = com.syvolin.yicamerasdk.R.string.baby_report_status1;
        public final static int baby_report_status2 = com.syvolin.yicamerasdk.R.string.baby_report_status2;
        public final static int baby_report_status3 = com.syvolin.yicamerasdk.R.string.baby_report_status3;
        public final static int baby_report_status4 = com.syvolin.yicamerasdk.R.string.baby_report_status4;
        public final static int baby_report_video_title = com.syvolin.yicamerasdk.R.string.baby_report_video_title;
        public final static int baby_report_video_opt1 = com.syvolin.yicamerasdk.R.string.baby_report_video_opt1;
        public final static int baby_report_video_opt2 = com.syvolin.yicamerasdk.R.string.baby_report_video_opt2;
        public final static int baby_report_video_opt3 = com.syvolin.yicamerasdk.R.string.baby_report_video_opt3;
        public final static int baby_report_info2 = com.syvolin.yicamerasdk.R.string.baby_report_info2;
        public final static int baby_report_info3 = com.syvolin.yicamerasdk.R.string.baby_report_info3;
        public final static int baby_report_info4 = com.syvolin.yicamerasdk.R.string.baby_report_info4;
        public final static int baby_report_info5 = com.syvolin.yicamerasdk.R.string.baby_report_info5;
        public final static int baby_report_info6 = com.syvolin.yicamerasdk.R.string.baby_report_info6;
        public final static int baby_report_info7 = com.syvolin.yicamerasdk.R.string.baby_report_info7;
        // report popup
        public final static int baby_report_info1 = com.syvolin.yicamerasdk.R.string.baby_report_info1;
        public final static int baby_report_title2 = com.syvolin.yicamerasdk.R.string.baby_report_title2;
        // report HOWITWORK VIEW
        public final static int baby_report_howitwork = com.syvolin.yicamerasdk.R.string.baby_report_howitwork;
        public final static int baby_report_howitwork_head = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_head;
        public final static int baby_report_howitwork_head1 = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_head1;
        public final static int baby_report_howitwork_active_de = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_active_de;
        public final static int baby_report_howitwork_active_de1 = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_active_de1;
        public final static int baby_report_howitwork_active_de2 = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_active_de2;
        public final static int baby_report_howitwork_active_popup_head0 = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_active_popup_head0;
        public final static int baby_report_howitwork_active_popup_head1 = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_active_popup_head1;
        public final static int baby_report_howitwork_active_popup_de1 = com.syvolin.yicamerasdk.R.string.baby_report_howitwork_active_popup_de1;

        // baby diary
        public final static int baby_diary_opt1 = com.syvolin.yicamerasdk.R.string.baby_diary_opt1;
        public final static int baby_diary_opt2 = com.syvolin.yicamerasdk.R.string.baby_diary_opt2;
        public final static int baby_diary_opt3 = com.syvolin.yicamerasdk.R.string.baby_diary_opt3;
        public final static int baby_diary_capture1 = com.syvolin.yicamerasdk.R.string.baby_diary_capture1;
        public final static int baby_diary_capture2 = com.syvolin.yicamerasdk.R.string.baby_diary_capture2;
        public final static int baby_diary_date1 = com.syvolin.yicamerasdk.R.string.baby_diary_date1;
        public final static int baby_diary_time1 = com.syvolin.yicamerasdk.R.string.baby_diary_time1;
        public final static int baby_diary_time2 = com.syvolin.yicamerasdk.R.string.baby_diary_time2;
        public final static int baby_diary_renewText1 = com.syvolin.yicamerasdk.R.string.baby_diary_renewText1;
        public final static int baby_diary_renew_button = com.syvolin.yicamerasdk.R.string.baby_diary_renew_button;
        public final static int baby_diary_activate_button = com.syvolin.yicamerasdk.R.string.baby_diary_activate_button;
        public final static int baby_diary_activateText1 = com.syvolin.yicamerasdk.R.string.baby_diary_activateText1;
        public final static int baby_diary_activateText2 = com.syvolin.yicamerasdk.R.string.baby_diary_activateText2;
        public final static int baby_diary_blankpage_text1 = com.syvolin.yicamerasdk.R.string.baby_diary_blankpage_text1;
        public final static int baby_diary_blankpage_text2 = com.syvolin.yicamerasdk.R.string.baby_diary_blankpage_text2;
        public final static int baby_diary_edit_title = com.syvolin.yicamerasdk.R.string.baby_diary_edit_title;
        public final static int baby_diary_edit_pop1 = com.syvolin.yicamerasdk.R.string.baby_diary_edit_pop1;
        public final static int baby_diary_edit_defaultText = com.syvolin.yicamerasdk.R.string.baby_diary_edit_defaultText;
        public final static int baby_diary_edit_opt1 = com.syvolin.yicamerasdk.R.string.baby_diary_edit_opt1;
        public final static int baby_diary_edit_opt2 = com.syvolin.yicamerasdk.R.string.baby_diary_edit_opt2;
        public final static int baby_diary_delete_pop1 = com.syvolin.yicamerasdk.R.string.baby_diary_delete_pop1;
        public final static int baby_diary_delete_pop2 = com.syvolin.yicamerasdk.R.string.baby_diary_delete_pop2;

        //introduction
        public final static int baby_introduction_user_guidance = com.syvolin.yicamerasdk.R.string.baby_introduction_user_guidance;
        public final static int baby_introduction_head = com.syvolin.yicamerasdk.R.string.baby_introduction_head;
        public final static int baby_introduction_head1 = com.syvolin.yicamerasdk.R.string.baby_introduction_head1;
        public final static int baby_introduction_head2 = com.syvolin.yicamerasdk.R.string.baby_introduction_head2;
        public final static int baby_introduction_head3 = com.syvolin.yicamerasdk.R.string.baby_introduction_head3;
        public final static int baby_introduction_detail1 = com.syvolin.yicamerasdk.R.string.baby_introduction_detail1;
        public final static int baby_introduction_detail2 = com.syvolin.yicamerasdk.R.string.baby_introduction_detail2;
        public final static int baby_introduction_detail3 = com.syvolin.yicamerasdk.R.string.baby_introduction_detail3;

        //breath detection
        public final static int baby_entrance_BreathDetection = com.syvolin.yicamerasdk.R.string.baby_entrance_BreathDetection;
        public final static int baby_entrance_BreathDetection_InCalculation = com.syvolin.yicamerasdk.R.string.baby_entrance_BreathDetection_InCalculation;
        public final static int baby_entrance_BreathDetection_LatestYpdate = com.syvolin.yicamerasdk.R.string.baby_entrance_BreathDetection_LatestYpdate;
        public final static int baby_entrance_BreathDetection_ViewReport = com.syvolin.yicamerasdk.R.string.baby_entrance_BreathDetection_ViewReport;
        public final static int baby_entrance_BreathDetection_cpm = com.syvolin.yicamerasdk.R.string.baby_entrance_BreathDetection_cpm;
        public final static int baby_entrance_BreathDetection_close = com.syvolin.yicamerasdk.R.string.baby_entrance_BreathDetection_close;

        //entrance data
        public final static int baby_entrance_data = com.syvolin.yicamerasdk.R.string.baby_entrance_data;
        public final static int baby_entrance_data_inbed = com.syvolin.yicamerasdk.R.string.baby_entrance_data_inbed;
        public final static int baby_entrance_data_hour = com.syvolin.yicamerasdk.R.string.baby_entrance_data_hour;
        public final static int baby_entrance_data_minute = com.syvolin.yicamerasdk.R.string.baby_entrance_data_minute;
        //entrance  baby info
        public final static int baby_entrance_baby_info = com.syvolin.yicamerasdk.R.string.baby_entrance_baby_info;
        public final static int baby_entrance_name = com.syvolin.yicamerasdk.R.string.baby_entrance_name;
        public final static int baby_entrance_account_needed = com.syvolin.yicamerasdk.R.string.baby_entrance_account_needed;
        //entrance diary
        public final static int baby_entrance_diary = com.syvolin.yicamerasdk.R.string.baby_entrance_diary;
        public final static int baby_entrance_diary_blank = com.syvolin.yicamerasdk.R.string.baby_entrance_diary_blank;
        public final static int baby_entrance_diary_today = com.syvolin.yicamerasdk.R.string.baby_entrance_diary_today;
        public final static int baby_entrance_diary_today_description = com.syvolin.yicamerasdk.R.string.baby_entrance_diary_today_description;
        public final static int baby_entrance_diary_new = com.syvolin.yicamerasdk.R.string.baby_entrance_diary_new;
        public final static int baby_entrance_diary_new_descritpion = com.syvolin.yicamerasdk.R.string.baby_entrance_diary_new_descritpion;
        //entrance voice
        public final static int baby_entrance_voice = com.syvolin.yicamerasdk.R.string.baby_entrance_voice;
        public final static int baby_entrance_voice_recording = com.syvolin.yicamerasdk.R.string.baby_entrance_voice_recording;
        //entrance report
        public final static int baby_entrance_report = com.syvolin.yicamerasdk.R.string.baby_entrance_report;

//entrance popup speaker
        public final static int baby_entrance_popup_speaker_head = com.syvolin.yicamerasdk.R.string.baby_entrance_popup_speaker_head;
        public final static int baby_entrance_popup_speaker_content = com.syvolin.yicamerasdk.R.string.baby_entrance_popup_speaker_content;
        public final static int baby_entrance_popup_speaker_yes = com.syvolin.yicamerasdk.R.string.baby_entrance_popup_speaker_yes;
        public final static int baby_entrance_popup_speaker_cancel = com.syvolin.yicamerasdk.R.string.baby_entrance_popup_speaker_cancel;
        public final static int baby_entrance_popup_speaker_nonotice = com.syvolin.yicamerasdk.R.string.baby_entrance_popup_speaker_nonotice;
// entrance breatherror popup
        public final static int baby_entrance_breatherror_popup = com.syvolin.yicamerasdk.R.string.baby_entrance_breatherror_popup;
        public final static int baby_entrance_account_blank = com.syvolin.yicamerasdk.R.string.baby_entrance_account_blank;
        public final static int baby_entrance_name_blank = com.syvolin.yicamerasdk.R.string.baby_entrance_name_blank;
        //feedback
        public final static int baby_feedback_success = com.syvolin.yicamerasdk.R.string.baby_feedback_success;
        public final static int baby_feedback_fail = com.syvolin.yicamerasdk.R.string.baby_feedback_fail;

        // camera setting alert
        public final static int baby_cameraSetting_alert1_crydetetion = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_crydetetion;
        public final static int baby_cameraSetting_alert1_decibel = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_decibel;
        public final static int baby_cameraSetting_alert1_humidity = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_humidity;
        public final static int baby_cameraSetting_alert1_lessthan = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_lessthan;
        public final static int baby_cameraSetting_alert1_morethan = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_morethan;
        public final static int baby_cameraSetting_alert1_setting = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_setting;
        public final static int baby_cameraSetting_alert1_sound = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_sound;
        public final static int baby_cameraSetting_alert1_temperature = com.syvolin.yicamerasdk.R.string.baby_cameraSetting_alert1_temperature;

        //cancel
        public final static int baby_pop_cancel = com.syvolin.yicamerasdk.R.string.baby_pop_cancel;
        //delete
        public final static int baby_pop_delete = com.syvolin.yicamerasdk.R.string.baby_pop_delete;



    }
}
