/*
 * Holds the app's shared constants: package and share strings, payment channel tags, page keys,
 * request and result codes, location sampling limits, broadcast names and server endpoint paths.
 * They are grouped in nested static classes that callers read by qualified name. Most page keys in
 * the id class are not literals; they are computed when that class initialises by passing a
 * fragment class to getShortFragmentName, which keeps the text after the first "fragment." and
 * before the last eight characters. The two web-address getters return fixed strings, and only the
 * store getter first runs an environment check. No field here can change after initialisation.
 */
package com.elvalin.youandme.fragment;

import com.elvalin.youandme.fragment.account.TipWelcomePageFragment;
import com.elvalin.youandme.fragment.account.UserChangePhoneFragment;
import com.elvalin.youandme.fragment.account.UserDefaultFragment;
import com.elvalin.youandme.fragment.account.UserForgetPasswordFragment;
import com.elvalin.youandme.fragment.account.UserInviteFragment;
import com.elvalin.youandme.fragment.account.UserInviteWaitFragment;
import com.elvalin.youandme.fragment.account.UserLoginFragment;
import com.elvalin.youandme.fragment.account.UserRegFragment;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragment.appusage.AppUsageDetailFragment;
import com.elvalin.youandme.fragment.appusage.AppUsageMainFragment;
import com.elvalin.youandme.fragment.appusage.DStateFragment;
import com.elvalin.youandme.fragment.discovery.DiscoverSearchFragment;
import com.elvalin.youandme.fragment.discovery.DiscoverWebFragment;
import com.elvalin.youandme.fragment.discovery.DiscoveryMainFragment;
import com.elvalin.youandme.fragment.discovery.SearchProductListFragment;
import com.elvalin.youandme.fragment.im.IMBackgroundFragment;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragment.im.IMFilmLearnFragment;
import com.elvalin.youandme.fragment.im.IMFilmMainFragment;
import com.elvalin.youandme.fragment.im.IMPreviewFragment;
import com.elvalin.youandme.fragment.im.IMSettingFragment;
import com.elvalin.youandme.fragment.location.CollectionFragment;
import com.elvalin.youandme.fragment.location.LocationCityFragment;
import com.elvalin.youandme.fragment.location.LocationGuideVideoFragment;
import com.elvalin.youandme.fragment.location.LocationSearchFragment;
import com.elvalin.youandme.fragment.lover.LoveAddFragment;
import com.elvalin.youandme.fragment.lover.LoveDateListFragment;
import com.elvalin.youandme.fragment.lover.LoveDiaryListFragment;
import com.elvalin.youandme.fragment.lover.LoveDiaryWriteFragment;
import com.elvalin.youandme.fragment.lover.LoveGameFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.lover.LoverDiaryUpdateFragment;
import com.elvalin.youandme.fragment.lover.LoverPhotoFragment;
import com.elvalin.youandme.fragment.lover.PhotoListFragment;
import com.elvalin.youandme.fragment.lover.RoadPathDetailFragment;
import com.elvalin.youandme.fragment.lover.RoadPathMainFragment;
import com.elvalin.youandme.fragment.lover.RoadPathRemindFragment;
import com.elvalin.youandme.fragment.lover.SelectPhotoFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.main.GeoFragment;
import com.elvalin.youandme.fragment.main.LandMarkerLogFragment;
import com.elvalin.youandme.fragment.main.PanoLearnFragment;
import com.elvalin.youandme.fragment.setting.SettingAboutAppFragment;
import com.elvalin.youandme.fragment.setting.SettingAutoGuideFragment;
import com.elvalin.youandme.fragment.setting.SettingBGLocationFragment;
import com.elvalin.youandme.fragment.setting.SettingContactusFragment;
import com.elvalin.youandme.fragment.setting.SettingDestoryAccountFragment;
import com.elvalin.youandme.fragment.setting.SettingDiaryDraftFragment;
import com.elvalin.youandme.fragment.setting.SettingEmailFragment;
import com.elvalin.youandme.fragment.setting.SettingFaceFragment;
import com.elvalin.youandme.fragment.setting.SettingFaqFragment;
import com.elvalin.youandme.fragment.setting.SettingFriendsFragment;
import com.elvalin.youandme.fragment.setting.SettingHelpFragment;
import com.elvalin.youandme.fragment.setting.SettingLocationGuideFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragment.setting.SettingMeFragment;
import com.elvalin.youandme.fragment.setting.SettingPasswordFragment;
import com.elvalin.youandme.fragment.setting.SettingReviewAppsFragment;
import com.elvalin.youandme.fragment.setting.SettingSetFragment;
import com.elvalin.youandme.fragment.setting.SettingUnbundleFragment;
import com.elvalin.youandme.fragment.setting.SettingVipFragment;
import com.elvalin.youandme.fragment.setting.SettingVipInfoFragment;
import com.elvalin.youandme.fragment.setting.SettingVipIntroFragment;
import com.elvalin.youandme.fragment.test.TestMapFragment;
import com.elvalin.youandme.lib.util.AppUtils;

/**
 * Every member is static, so the class is only ever used through its name and never needs an
 * instance.
 */
public class first {
    /**
     * The receiver names further down repeat this prefix as typed text rather than building on
     * this field, so changing this value leaves them unchanged.
     */
    public static final String package_name="com.elvalin.youandme";
    public static final String xiaomi_push_appid="YOUR_XIAOMI_PUSH_APP_ID";
    public static final String xiaomi_push_appkey="YOUR_XIAOMI_PUSH_APP_KEY";
    public static final String site_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.elvalin.youandme";
    public static final String share_download_url = "http://static.couples.example/activity/down_promo.html";
    /**
     * Three distinct payment channel tags, so a caller can pick a channel by comparing strings
     * with equals.
     */
    public static final String wxpayapp = "wxpayApp";
    public static final String alipayApp = "alipayApp";
    public static final String alipayh5 = "alipayH5";

    /**
     * Held as a String, so any numeric comparison needs parsing first. Because it is a static
     * final literal, javac copies its value into every class that reads it, and those classes must
     * be recompiled to see a new value.
     */
    public final static String VersionInner = "1012";

    /**
     * Both values repeat their own field names, so code that uses them matches on these exact
     * strings. Code that also imports the platform's own Build class must qualify one of the two
     * names to tell them apart.
     */
    public static final class Build{
        public static final String PRODUCT = "PRODUCT";
        public static final String DEBUG = "DEBUG";
    }

    public static final class META{
        /**
         * Another name-equals-value key string; it differs from every page key and path in this
         * class.
         */
        public static final String YOUANDME_ENV = "YOUANDME_ENV";
    }


    // Strips the trailing "Fragment" and everything up to "fragment." from the class name
    public static final String getShortFragmentName(Class clazz){
        // Always drops the last eight characters, whether or not the name really ends in
        // "Fragment"; a class name shorter than eight characters makes substring throw. Example:
        // "com.elvalin.youandme.fragment.account.UserWelcomeFragment" loses its suffix to become
        // "com.elvalin.youandme.fragment.account.UserWelcome", and the next steps return
        // "account.UserWelcome".
        String fullname = clazz.getName();
        // Tracing the example from the comment above: the name has 57 characters, so index is 57 -
        // 8 = 49 and target keeps the first 49 characters, ending in "UserWelcome".
        int index = fullname.length()-"Fragment".length();
        String target = fullname.substring(0,index);
        String key = "fragment.";
        // indexOf finds the first "fragment." in the trimmed name. In the example it starts at 21
        // (after "com.elvalin.youandme."), so index becomes 21 + 9 = 30. If the key is absent,
        // indexOf gives -1, index becomes 8, and only the first eight characters are cut off.
        index = target.indexOf(key)+key.length();
        // The sub-package stays in the key, so same-named fragments in different sub-packages
        // still get different keys, for example "main.X" and "setting.X".
        return  target.substring(index);
    }

    /**
     * Always returns the same relative-free absolute address. AppUtils.checkEnvironment runs on
     * each call before the return, but its result is not used here, so it matters only for its
     * effects.
     */
    public static String getStoreWebUrl(){
        AppUtils.checkEnvironment();
        return "http://api.couples.example/H5Store/promoList";
    }

    /**
     * Unlike getStoreWebUrl, this getter runs no environment check before returning its fixed
     * address.
     */
    public static String getPropWebUrl(){
        return "http://api.couples.example/H5Store/propStore";
    }


    /**
     * Holds a literal alias that is not derived from a class name. It differs from
     * id.map_landmark_log, which computes to "main.LandMarkerLog".
     */
    public static final class aliasName{
        public static final String map_loglist = "MapLandMarker";
    }

    /**
     * The derived keys are computed by a method call, so they are not compile-time constants. They
     * are set once when this class first initialises, cannot be used as switch case labels, and
     * any exception thrown by getShortFragmentName would surface as an initialisation error of
     * this class.
     */
    public static final class  id{
        /**
         * This key and the next two are plain literals with no dot. Every derived key below keeps
         * its sub-package and so contains a dot, which means the two kinds cannot collide.
         */
        public static final String firstPage = "First";
        ///page id
        public static final String picker_photo ="PickerPhoto";
        public static final String im = "im";
        /**
         * A class literal loads the fragment class but does not initialise it, so no fragment
         * static code runs while these keys are built. This field computes to
         * "account.UserWelcome".
         */
        public static final String welcome = getShortFragmentName(UserWelcomeFragment.class);
        public static final String reg = getShortFragmentName(UserRegFragment.class);
        public static final String geo = getShortFragmentName(GeoFragment.class);
        public static final String login = getShortFragmentName(UserLoginFragment.class);
        public static final String userDefault = getShortFragmentName(UserDefaultFragment.class);
        public static final String change_phone = getShortFragmentName(UserChangePhoneFragment.class);
        public static final String invite = getShortFragmentName(UserInviteFragment.class);
        public static final String invite_wait = getShortFragmentName(UserInviteWaitFragment.class);
        public static final String gdmap = getShortFragmentName(GDMapFragment.class);
        public static final String discover_search = getShortFragmentName(DiscoverSearchFragment.class);
        public static final String search_list =  getShortFragmentName(SearchProductListFragment.class);
        public static final String im_chat = getShortFragmentName(IMChatFragment.class);
        public static final String im_preview = getShortFragmentName(IMPreviewFragment.class);
        public static final String im_background = getShortFragmentName(IMBackgroundFragment.class);
        public static final String im_setting = getShortFragmentName(IMSettingFragment.class);
        public static final String setting_fragment_contactus = getShortFragmentName(SettingContactusFragment.class);
        public static final String setting_fragment_draft = getShortFragmentName(SettingDiaryDraftFragment.class);
        /**
         * The key follows the class, not the field name: this yields "setting.SettingMe".
         */
        public static final String setting_fragment_i = getShortFragmentName(SettingMeFragment.class);
        public static final String setting_fragment_help = getShortFragmentName(SettingHelpFragment.class);
        public static final String setting_fragment_guide = getShortFragmentName(SettingLocationGuideFragment.class);
        public static final String setting_fragment_faq = getShortFragmentName(SettingFaqFragment.class);
        public static final String setting_fragment_set = getShortFragmentName(SettingSetFragment.class);
        public static final String setting_fragment_friends = getShortFragmentName(SettingFriendsFragment.class);
        public static final String setting_fragment_vip = getShortFragmentName(SettingVipFragment.class);
        public static final String setting_fragment_vipinfo = getShortFragmentName(SettingVipInfoFragment.class);
        public static final String setting_fragment_vip_intro = getShortFragmentName(SettingVipIntroFragment.class);
        public static final String setting_main = getShortFragmentName(SettingMainFragment.class);
        public static final String setting_email = getShortFragmentName(SettingEmailFragment.class);
        public static final String setting_face = getShortFragmentName(SettingFaceFragment.class);
        /**
         * Yields "setting.SettingBGLocation"; the field name and the key differ.
         */
        public static final String setting_location = getShortFragmentName(SettingBGLocationFragment.class);
        public static final String setting_password = getShortFragmentName(SettingPasswordFragment.class);
        public static final String setting_review_apps = getShortFragmentName(SettingReviewAppsFragment.class);
        public static final String setting_UnbundleFragment = getShortFragmentName(SettingUnbundleFragment.class);
        /**
         * The class lives in the account sub-package, so the key is "account.TipWelcomePage" even
         * though the field is named user_guide.
         */
        public static final String user_guide = getShortFragmentName(TipWelcomePageFragment.class);
        public static final String love_main = getShortFragmentName(LoveMainFragment.class);
        public static final String love_date_add = getShortFragmentName(LoveAddFragment.class);
        public static final String love_date_list= getShortFragmentName(LoveDateListFragment.class);
        public static final String love_diary_list = getShortFragmentName(LoveDiaryListFragment.class);
        public static final String forget_psd = getShortFragmentName(UserForgetPasswordFragment.class);
        public static final String love_diary_write =  getShortFragmentName(LoveDiaryWriteFragment.class);
        public static final String select_photo = getShortFragmentName(SelectPhotoFragment.class);
        public static final String lover_game = getShortFragmentName(LoveGameFragment.class);
        public static final String lover_photo = getShortFragmentName(LoverPhotoFragment.class);
        public static final String discover_main = getShortFragmentName(DiscoveryMainFragment.class); //发现
        public static final String discover_web = getShortFragmentName(DiscoverWebFragment.class);
        public static final String lover_roadpath_main = getShortFragmentName(RoadPathMainFragment.class);
        public static final String map_landmark_log = getShortFragmentName(LandMarkerLogFragment.class);
        public static final String photo_list = getShortFragmentName(PhotoListFragment.class);
        public static final String location_city = getShortFragmentName(LocationCityFragment.class);
        public static final String location_search = getShortFragmentName(LocationSearchFragment.class);
        public static final String collec_location = getShortFragmentName(CollectionFragment.class);
        public static final String diary_update = getShortFragmentName(LoverDiaryUpdateFragment.class); // 情侣日记修改
        public static final String auto_guide = getShortFragmentName(SettingAutoGuideFragment.class);
        public static final String dmr_video_fragment = getShortFragmentName(IMFilmMainFragment.class);
        public static final String dmr_learn_fragment = getShortFragmentName(IMFilmLearnFragment.class);
        public static final String about_app = getShortFragmentName(SettingAboutAppFragment.class);
        public static final String roadpath_motion_detail = getShortFragmentName(RoadPathDetailFragment.class);//  足迹详情
        public static final String location_guide_video = getShortFragmentName(LocationGuideVideoFragment.class); //定位跟踪视频说明
        public static final String destory_account_fragment = getShortFragmentName(SettingDestoryAccountFragment.class);
        public static final String roadpath_remind_fragment = getShortFragmentName(RoadPathRemindFragment.class);
        public static final String appusage_main_fragment = getShortFragmentName(AppUsageMainFragment.class);
        public static final String appusage_detail_fragment = getShortFragmentName(AppUsageDetailFragment.class);
        /**
         * Yields "appusage.DState".
         */
        public static final String dstate_main_fragment = getShortFragmentName(DStateFragment.class);
        public static final String pano_learn_fragment = getShortFragmentName(PanoLearnFragment.class);
        /**
         * Yields "test.TestMap", built the same way as every other derived key.
         */
        public static final String test_map = getShortFragmentName(TestMapFragment.class); //TestOnly

    }

    public static final class requestCode{
        /**
         * Has the same value, 101, as result.im_background_ok. They sit in separate holder
         * classes, so a caller must know which of the two it is checking.
         */
        public static final int UserReg2UserInvite = 101;
    }

    public static final class result{
        public static final int im_background_ok = 101;
    }

    public static final class params{
        /**
         * Four consecutive source codes, 0 to 3, with 0 meaning the normal path.
         */
        public static final int social_from_normal = 0;
        public static final int social_from_weibo = 1;
        public static final int social_from_qq = 2;
        public static final int social_from_wechat = 3;
    }

    public static final class location {
        //普通模式
        public static final int normal_min_time = 5 * 1000; //5s
        public static final int normal_min_distance = 10; // 10m
        //低功耗模式
        public static final int low_min_time = 3 * 60 * 1000;//3min
        public static final int low_min_distance = 100;//100m
        /**
         * Unlike the int limits above, these two are floats, and the location value (160) is
         * larger than the region value (100).
         */
        public static final float acc_best_location=160.f;//160米
        public static final float acc_best_region=100.f;//100米

    }

    public static final class action{
        /**
         * Unlike the receiver names below, this action string carries no package prefix.
         */
        public static final String map_receiver_action ="map_receiver_action";
    }

    public static final class receiver{
        /**
         * All four receiver names start with the package prefix, typed out in full rather than
         * taken from package_name.
         */
        public static final String receiver_im_voice_message_down_succ = "com.elvalin.youandme.receiver_im_voice_message_down_succ";
        public static final String imSetting = "com.elvalin.youandme.imSettingReceiver";
        public static final String mapAngleRefreshReceiver = "com.elvalin.youandme.mapAngleRefresh";
        public static final String mapFirstDirection = "com.elvalin.youandme.mapFirstDirection";
    }

    public static final class Net{
        public static final int connection_timeout = 30;

        /**
         * Holds full absolute addresses, unlike the relative paths in action. Like action, this
         * class is not final.
         */
        public static class thirdApi{
            public static final String faq_url = "http://static.couples.example/api/app/get_faqs.json";
            public static final String backup_host = "http://static.couples.example/api/app/get_host.json";
        }


        public static final class message_type {
            /**
             * The codes run 0 to 14, then 20 and 21, then 99. Values 15 to 19 and 22 to 98 are not
             * assigned here, so a new type needs a value that none of these use.
             */
            public static final int text =0; //文本
            public static final int emoji =1;
            public static final int picture =2;
            public static final int voice =3;
            public static final int face =4;   // 表情
            public static final int voicetime =5;
            public static final int vediotime =6;

            public static final int refusevoice =7;
            public static final int refusevedio =8;
            public static final int rejectvoice =9;
            public static final int rejectvedio =10;

            public static final int cancelvoice =11;
            public static final int cancelvedio =12;

            public static final int outvoice =13;
            public static final int outvedio =14;

            public static final int welcome = 20;
            public static final int film = 21;

            /**
             * Set far apart from the other message codes, at 99.
             */
            public static final int input = 99;
        }

        public static final class message_read_state{
            /**
             * Three consecutive states, 0 to 2.
             */
            public static final int unread  = 0; // 未读
            public static final int readed  = 1; // 已读
            public static final int deleted = 2; // 删除
        }

        //记录输入状态收到的类型
        public static final class message_input_state{
            /**
             * Starts at 1, so 0 is not one of the input states.
             */
            public static final int start  = 1; // 输入开始
            public static final int finish = 2; // 输入结束
        }



        public static final String message_ext_voice = "im_voice";


        public static final class message_status_dependby {
            /**
             * Both values repeat their field names, so these are field-name strings compared as
             * text.
             */
            public static final String messageid="messageid";
            public static final String newid="newid";
        }

        public static final class reason{
            /**
             * Codes in this class overlap across groups: succ, invite_confirm and friend_existed
             * are all 1, and user_social_login_unbind and userExist are both 101. A value can only
             * be read correctly by knowing which request produced it.
             */
            public static final int failed = -1;
            public static final int succ = 1;
            public static final int outControl = -2;

            //FOR im
            public static final int invite_confirm = 1;
            /**
             * The invite codes run 1 to 3, and the first of them shares its value with succ.
             */
            public static final int invite_succed = 2;
            public static final int invite_rejected = 3;

            //FOR regist && login
            public static final int user_social_login_unbind = 101; //社交账号未绑定
            /**
             * Its value, 102, sits next to user_social_login_unbind, 101. That 101 is also the
             * value of userExist below.
             */
            public static final int user_social_login_binded = 102; //社交账号已绑定
            public static final int logon_reason_unreg = 1001;
            public static final int userExist = 101;
            /**
             * Negative like failed and outControl, but distinct from both, at -1001.
             */
            public static final int check_valid_code_failed = -1001;

            //FOR social friend add
            public static final int friend_existed=1;
            /**
             * The friend codes are 1, 2, 4, 5 and 6; 3 is not used.
             */
            public static final int friend_binded=2;
            public static final int friend_noexist=4;
            public static final int friend_dismiss=5;
            public static final int friend_rejected = 6;

        }



        /**
         * Paths are relative and mostly take the form "Controller/method". The caller supplies the
         * host. This class is not final.
         */
        public static class action{
            public static final String user_reg="User/reg";
            public static final String user_login="User/login";
            public static final String user_upload_userex = "User/updateUserInfo";
            public static final String user_get_sms_provider = "UserEx/getSmsProvider";
            public static final String user_get_friend_Info = "User/getFriendInfo";
            /**
             * Holds the same path as user_get_valid_apn further down, so both names call the same
             * endpoint.
             */
            public static final String user_comment="User/getValidApnByVersionId";
            public static final String user_get_validcode_for_change = "UserEx/validCodeForChangePhone";
            public static final String user_change_phone = "UserEx/changePhone";
            public static final String user_checkPairWithMe="User/checkPairWithMe";
            public static final String user_logout="UserEx/logout";
            public static final String user_invite="User/bindYou";
            public static final String user_invite_query="User/getbindrequest";
            public static final String user_invite_reject="User/rejectaccept";
            public static final String user_invite_accept="User/acceptbind";
            public static final String user_get_valid_apn="User/getValidApnByVersionId";
            public static final String user_get_validcode="UserEx/getValidCode";
            public static final String user_reset_pwd="UserEx/passwordReset";
            /**
             * Uses an all-lowercase method segment, unlike most paths here, so the exact case
             * given is what goes to the server.
             */
            public static final String user_upload_location="User/uploadlocation"; //上报定位
            public static final String setting_unbind="Setting/unbindUser";
            public static final String user_request_location="User/requestLocationWIthUserId";
            public static final String user_response_location="User/responseLocationWIthUserId";
            public static final String push_upload_apn_token="User/uploadtoken";

            public static final String user_login_social = "UserEx/loginWithSocialId";
            public static final String user_change_social = "UserEx/changeSocial";
            public static final String unbind_social = "UserEx/unbindSocial";

            public static final String setting_help="Setting/help";
            public static final String setting_upgrade="Setting/getUpgrade";
            public static final String store_expire_date="Store/expireDateV2";
            public static final String get_vip_product_list="Store/getVipProductList";
            public static final String wx_order_pay="PayWX/wxOrderPay";
            public static final String alipayVerify="AStore/alipayVerify";
            /**
             * Verification paths for the two purchase kinds differ only in their method segment.
             */
            public static final String alipayPropVerify="AStore/alipayPropVerify";

            public static final String alipayOrder="AStore/alipayOrder";

            public static final String work_info="Setting/workInfo";
            public static final String workinfo_v2="Setting/workInfoV2";
            public static final String setting_password="Setting/updatePassword";
            public static final String setting_email="Setting/updateEmail";
            public static final String setting_face="Setting/updateMyFace";
            public static final String setting_destory_account="Setting/destoryAccount";
            public static final String upload_event_log="Setting/uploadEventLog";

            public static final String love_date_add="Lover/updateMemoryDay";
            public static final String love_date_list="Lover/getLoveDateList";
            public static final String love_update_birthday="Lover/updateBirthday";
            public static final String UPDATE_DIARY="Lover/diaryInfo";  // 修改日记
            public static final String DIARY_LIST="Lover/diaryList";
            public static final String SEND_CODE="IM/sendOperation";
            public static final String SLIEND_MODE="IM/slientMode";
            public static final String GetAnyUserTokenInfo="Setting/GetAnyUserTokenInfo";
            /**
             * SUBMIT_DIARY posts to updateDiary, while UPDATE_DIARY above posts to diaryInfo. Go
             * by the path string, not the field name.
             */
            public static final String SUBMIT_DIARY="Lover/updateDiary";//提交一个日记
            public static final String DELETE_DIARY="Lover/deleteDiary";  // 删除日记
            public static final String DIARY_STATE="Lover/updateDiaryRead";  // 日记已读
            public static final String DIARY_OP_LIST="Lover/diaryOpList";  // 日记列表
            public static final String get_love_date = "Lover/getLoveDate";
            public static final String set_love_date = "Lover/setLoveDate";
            public static final String DIARY_UNREAD="Lover/getUnreadCount";
            public static final String getLocationState="UserEx/getLocationState";


            public static final String discover_category = "Tbk/category";
            public static final String product_list = "Tbk/items";
            public static final String game_list = "Tbk/games";
            public static final String search_list = "Tbk/searchItem";
            public static final String click_buy="Tbk/clickBuy";


            public static final String app_info = "Setting/getAppInfo";
            public static final String action_photo_add="Photo/addPhoto";
            public static final String list_photo="Photo/listPhoto";
            public static final String remove_photo="Photo/removePhoto";
            public static final String sts="Setting/sts";
            public static final String existNickName="Setting/existNickName";
            public static final String upgrade_app_new="Setting/upgradeAppNew";

            public static final String add_collection="Lbs/addPoiFavorite";
            public static final String collection_list="Lbs/poiFavoriteList";
            public static final String trigger_user_event="User/triggerUserEvent"; //统计
            public static final String remove_collection="Lbs/removePoiFavorite";
            /**
             * Holds the same path as add_collection, so the two names point to one endpoint.
             */
            public static final String ADD_POI="Lbs/addPoiFavorite";
            public static final String user_testMonitor="Test/testMonitor";
            public static final String get_friend_prop_expire="UserEx/getFriendPropExpire";
            public static final String get_social_list = "UserEx/getSocialList"; //我的社交账号列表
            public static final String get_iybucket_info="Lover/getIYBucket";
            public static final String get_renew_product="AStore/getRenewProduct"; //二次购买

            public static final String getIMServer = "IM/getIMServer";
            public static final String im_upload_voice = "IM/uploadVoice"; //语音
            public static final String im_remove_message_all = "IM/removeMessage";
            public static final String im_upload_photo = "IM/uploadPhoto"; //图片
            public static final String im_get_message = "IM/readmessage";
            public static final String im_send_message = "User/sendmessage"; //发送
            public static final String im_send_input_status = "User/responseInputStatus"; //输入状态返回
            public static final String im_send_readed_status = "IM/sendMessageReadedStatus"; //已读状态
            public static final String uploadRoadPathV2="RoadPath/uploadRoadPathV2"; //上传足迹
            public static final String updateAppState="User/updateAppState"; //App更新状态
            public static final String getUserAuthToken="H5Store/getUserAuthToken"; //获取商城登录验证key
            /**
             * A different path from upgrade_app_new; the two are separate endpoints.
             */
            public final static String app_upgradeV2 = "Setting/upgradeAppNewV2";

            public static final String get_friend_online_state = "User/getFriendOnlineState";
            public static final String change_location_type = "Setting/changeLocationType";
            public static final String log_limit = "Log/limit";
            public static final String get_friend_level="UserEx/getFriendLevel";

            public static final String map_updateLandMarkerLoc="Marker/updateLandMarkerLoc";
            public static final String map_tigerLandMarkerLoc="Marker/tigerLandMarkerLoc";
            public static final String map_getLandMarkLog="Marker/getLandMarkLog";
            public static final String map_getLandMarkerList="Marker/getLandMarkerList";//获取标签列表
            public static final String map_isAllowUseLandMarker="Marker/isAllowUseLandMarker";//是否允许使用标签
            //标识码
            public static final String getRoadPathIdentify = "/RoadPath/getRoadPathIdentify";

            //影片
            public static final String get_film_source = "/IM/getPlaySource";
            /**
             * Has no leading slash, unlike get_film_source just above it, so joining the two to
             * one base may give different separators.
             */
            public static final String get_film_url = "IM/getFilmUrlWithMessageId"; // 根据id获取录像播放地址

            public static final String update_workinfo = "Setting/incWorkLimit";
            public static final String get_auto_guide_settings = "Setting/getAutoGuideInfo";
            public static final String get_roadpath_notify_set = "RoadPath/getRPNotifySetting";
            public static final String update_roadpath_notify_set = "RoadPath/updateRPNotifySetting";
            public static final String getLoverDistance = "Lover/loverDistance";  // 获取情侣距离
            public static final String getValidCodeForNewUser = "UserEx/getValidCodeForNewUser"; //为新用户发送验证码

            public static final String getAccountInfo = "Setting/getAccountInfo"; // 获取账户资产信息
            /**
             * The path segment, getUserProp, does not match the field name, so a search by path
             * finds this field only through its value.
             */
            public final static String get_appusage_info = "Setting/getUserProp";
            public final static String get_appdownload_url = "Setting/getInviteInfo";
            public static final String get_state_by_day = "Lover/getDStateByDay";  // 根据日期获取历史记录

            /**
             * Begins with "/", as do openAppPage, getRoadPathIdentify and get_film_source. Most
             * other paths do not, so the joined address depends on how the caller concatenates
             * base and path.
             */
            public static final String incActiveDays = "/Activity/incActiveDays";
            public static final String getRoadPathListByDay = "RoadPath/getRoadPathByDay"; //获取路径列表
            /**
             * Another path with a leading slash, handled the same way as incActiveDays.
             */
            public static final String openAppPage = "/Activity/openAppPage";
            public static final String get_appusage_sets = "Lover/getAppUsageSetting"; //应用统计设置项
            /**
             * Differs from updateAppState, "User/updateAppState", only by the word Friend in its
             * method segment.
             */
            public static final String updateFriendAppState = "User/updateFriendAppState";
        }

    }

}
