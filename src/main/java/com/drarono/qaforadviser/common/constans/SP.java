/*
 * Holds shared string and int constants for the app. These include the storage and parameter key
 * names (such as auth_ticket, app_ver, timestamp and nonce), broadcast action strings, share
 * channel names, and a public key with its exponent. Every member is static, so code reads them
 * through the class itself. Most members are final. The two key strings are not final, so any code
 * can reassign them at runtime, and every later reader then sees the new value.
 */
package com.drarono.qaforadviser.common.constans;

public class SP {

    //公钥
    public static String PUCLIC_KEY = "oPk8oZtmuON1budvCIzC6NeQvYa5aeQ5meVI8X1D1SU/lftNzfYhXVd3vLAxX5OdJyBQuMMhkcTqegxaUdU1HLKb9OG87XW1H91ZXPTAWyuOjogV6mXQNJ+83QhwopiLUak3KKoyPSRCAEsA1T7XTAo5AqhN3DLEQL9L2pl6+ms=";

    /**
     * Exponent that goes with PUCLIC_KEY; like it, this field is not final.
     */
    public static String PUCLIC_KEY_EXPONENT = "AQAB";
    /**
     * Same text as the auth_ticket fields that the request model classes declare.
     */
    public static final String AUTH_TICKET = "auth_ticket";

    /**
     * 首次打开APP
     */
    public static final String FIRST_START = "first_start";

    /**
     * 首次登录APP
     */
    public static final String FIRST_LOGIN = "first_login";

    public static final String SELF = "self";

    public static final String CHECK_WIFI = "check_wifi";

    public static final String CITY_INFO = "city_info";

    // 获取更新内容的广播接收者name
    public static final String UPDATA_BROADCAST_NAME = "updata_broadcast_name";
    /**
     * The full action string is built from an activity class path plus the suffix updata, so the
     * two actions below differ only in the activity part.
     */
    public static final String APPLYCASH_UPDATA_ACTION = "com.drarono.qaforadviser.view.my.activity.ActivityApplyCash.updata";
    public static final String MYREWARD_UPDATA_ACTION = "com.drarono.qaforadviser.view.my.activity.ActivityMyReward.updata";
    // access_key
    public static final String APP_KEY = "app_key";
    // 签名
    public static final String APP_SIGN = "app_sign";
    // 软件版本
    public static final String APP_VER = "app_ver";
    // 软件类型
    public static final String APP_TYPE = "app_type";

    public static final String APP_INFO = "app_info";
    public static final String REG_PUSH = "reg_push";
    public static final String BRAND_INFO = "brand_info";
    // v
    public static final String V = "v";
    // status
    public static final String STATUS = "status";
    public static final String FILE = "file";
    // signature
    public static final String SIGN = "sign";
    // deviceToken
    public static final String DEVICE_TOKEN = "device_token";
    // timestamp
    public static final String TIMESTAMP = "timestamp";
    // nonce
    public static final String NONCE = "nonce";
    // userId
    public static final String USER_ID = "userid";
    // userName
    public static final String USER_NAME = "username";
    /**
     * The key text here is "uid", not a word matching the constant name, so anything read or
     * written under this key must use exactly that text.
     */
    public static final String USER_TOKEN = "uid";
    // method
    public static final String METHOD = "method";
    public static final String DEVICE_ID = "device_id";
    // 所选城市
    public static final String SELECTED_CITY = "selected_city";

    public static final String AUTHENTICKITREQUESTPARAMNAME = "authentickitrequestparamname";
    // 是注册or登录
    public static final String AUTHENTICATION_TYPE = "authentication_type";
    // 回调接口名称
    public static final String HUI_DIAO = "hui_diao";
    // 回调接口位置
    public static final String HUI_DIAO_POSITION = "hui_diao_position";

    public static final String PUSH_CAR = "cars";

    /**
     * Short channel identifiers, grouped with the EVENT_TYPE, EVENT_CHANNEL and EVENT_DETAIL key
     * names that follow them.
     */
    public static final String EVENT_TENCENT_QQ = "qq";
    public static final String EVENT_TENCENT_WEIBO = "qq_weibo";
    public static final String EVENT_SINA_WEIBO = "weibo";
    public static final String EVENT_TENCENT_QONE = "qzone";
    public static final String EVENT_WX_FRIEND = "wx_friend";
    public static final String EVENT_WX_CIRCLE = "wx_area";
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_CHANNEL = "channel";
    public static final String EVENT_DETAIL = "detail";
    public static final String EVENT_INVITE_FRIEND = "invite_friend";
    public static final String EVENT_CARNO_PICK = "carno_pick";
    public static final String EVENT_FORUM_TOPIC = "forum_topic";
    public static final String EVENT_CLUB_TOPIC = "club_topic";
    public static final String EVENT_CLUB = "club";
    public static final String EVENT_TOPIC = "topic";

    /**
     * wifi 提醒
     */
    public static final String WIFI_NOTICE = "wifi_notice";

    /**
     * 请求验证码最近一次时间
     */
    public static final String SMS_LAST_TIME = "sms_last_time";

    /**
     * Five distinct int codes from 0 to 4: the three IS_HAVA variants take 0, 1 and 2, and left
     * and right take 3 and 4.
     */
    public static final int IS_HAVA = 0;
    public static final int IS_HAVA1 = 1;
    public static final int IS_HAVA2 = 2;
    public static final int IS_HAVALEFT = 3;
    public static final int IS_HAVARIGHT = 4;

    public static final String FRAGMENT_QAADOPT_QAASK = "fragment_qaadopt_qaask";

    public static final String JUMP_TO_TAB_TWO = "jump_to_tab_two";//跳转到第二个tab

    /**
     * The constant name is spelled SETLECT, but its value reads select_master_id_list, so search
     * by the value when tracing where it is used.
     */
    public static final String SETLECT_MASTER_ID_LIST = "select_master_id_list";

    public static final String MASTER_ID_LIST = "master_id_list";

    public static final String SELECT_CAR_ID_LIST = "select_car_id_list";

    public static final String OTHERS_TO_CHAT = "others_to_chat";//跳转到聊天页面

    /**
     * Two consecutive codes, 0x1000 = 4096 and 0x1001 = 4097, which stay well clear of the 0 to 4
     * IS_HAVA codes above.
     */
    public static final int MAIN_SET_RED_POINT_NUM = 0x1000;
    public static final int MAIN_SET_RED_POINT_SHOW = 0x1001;

}
