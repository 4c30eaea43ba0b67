/*
 * Defines the short string keys that name event fields and the integer codes that identify event
 * types, and records a caller's JSON event in the local event store. setOlEvent calls
 * getBaseEventBean to build a bean stamped with the current session id, the next session index and
 * the current time. addEvent then stores the caller's JSON text in that bean and passes it to the
 * DAO singleton bound to the SDK's application. Callers fill the JSONObject themselves, and
 * nothing here checks which keys or type codes it holds.
 */
package com.a.q.aq.event;

import com.a.q.aq.AQApplication;
import com.a.q.aq.domain.AQEventBean;
import com.a.q.aq.plugins.AQSDK;

import org.json.JSONObject;

/**
 * 功能：提供创建事件的工具
 */
public class AQEventTool {

    /**
     * 以下每条打点数据的表内的简单描述
     **/
    public  static final String TYPE = "a3";

    /**
     * 引导时间
     **/
    public  static final String EVENT_FIRST_STARTUP_TIME = "d7";

    /**
     * Like every key here, only the string value reaches the JSON, so renaming the constant is
     * harmless but changing "e6" changes the key callers write.
     */
    public static final String EVENT_CONTENT = "e6";

    /**
     * 标签,用于表明特殊打点的逻辑
     */
    public  static final String EVENT_TAGS = "e8";

    /**
     * 渠道号
     **/
    public  static final String EVENT_CHANNEL_ID = "a6";

    /**
     * 子渠道号
     **/
    public  static final String EVENT_SUB_CHANNEL_ID = "a7";


    /**
     * sdk分配的AppId
     */
    public  static final String EVENT_SDK_APP_ID = "a4";

    /**
     * 子渠道的AppId
     */
    public  static final String EVENT_SUB_SDK_APP_ID = "a5";
    /**
     * sid
     **/
    public  static final String EVENT_SID = "a1";

    /**
     * sid序号
     **/
    public  static final String EVENT_SID_INDEX = "a2";

    /**
     * 设备硬件系统版本
     **/
    public  static final String EVENT_OS_VERSION = "b2";

    /**
     * 手机硬件型号
     **/
    public static final String EVENT_PHONE_MODEL = "b1";

    public  static final String EVENT_LANG = "b3";

    /**
     * Within this class the b keys skip b5 and b7, so a new key could take one of those without
     * clashing here.
     */
    public  static final String EVENT_IMEI = "b4";

    public  static final String EVENT_ANDROID_ID = "b6";

    /**
     * 网络设备类型
     **/
    public  static final String EVENT_NET_TYPE = "a8";

    /**
     * This key is separate from the bean's occurTime field. getBaseEventBean fills that field
     * automatically, while this key only appears in the payload if a caller puts it there.
     */
    public  static final String EVENT_OCCUR_TIME = "a9";

    /**
     * VersionName
     **/
    public static final String EVENT_VERSION_NAME = "a10";

    /**
     * VersionCode
     **/
    public static final String EVENT_VERSION_CODE = "a11";

    /**
     * CP平台关联的user_id
     */
    public static final String EVENT_USER_ID = "c12";

    /**
     * 角色所在的分区id
     **/
    public static final String EVENT_CP_ZONEID = "c13";

    /**
     * 角色所在的分区名称
     **/
    public static final String EVENT_CP_ZONE_NAME = "c14";

    /**
     * 角色所在的服务器名称
     **/
    public static final String EVENT_CP_SERVER_NAME = "c15";

    /**
     * 角色名称-desc
     **/
    public static final String EVENT_CP_ROLE_NAME = "c16";

    /**
     * 角色创建时间
     **/
    public static final String EVENT_CP_ROLE_CREATIME = "c17";

    /**
     * 角色VIP等级
     **/
    public static final String EVENT_CP_ROLE_VIP = "c18";

    /**
     * 角色身上的游戏内的游戏币、灵石、元宝、钻石、礼券
     **/
    public static final String EVENT_CP_ROLE_BALANCE = "c19";

    /**
     * 角色的战斗力
     **/
    public static final String EVENT_CP_ROLE_POWER = "c20";

    /**
     * 角色所在的公会id
     **/
    public static final String EVENT_CP_ROLE_GUILDID = "c21";

    /**
     * 角色所在的公会名称
     **/
    public static final String EVENT_CP_ROLE_GUILD_NAME = "c22";

    /**
     * 角色职业id
     **/
    public static final String EVENT_CP_ROLE_PROFESSIONID = "c23";

    /**
     * 角色职业名称
     **/
    public static final String EVENT_CP_ROLE_PROFESSION_NAME = "c24";

    /**
     * 角色性别
     **/
    public static final String EVENT_CP_ROLE_GENDER = "c25";

    /**
     * 角色好友数量
     **/
    public static final String EVENT_CP_ROLE_FRIEND_NUM = "c26";

    /**
     * 角色等级
     **/
    public static final String EVENT_CP_ROLE_LEVEL = "c11";

    /**
     * android OS的版本号，如5.1 4.4 6.0等
     **/
    public static final String EVENT_OS_VERSION_NAME = "c10";

    /**
     * 角色所在的服务器id
     **/
    public static final String EVENT_CP_SERVERID = "c9";
    /**
     * 角色id
     **/
    public static final String EVENT_CP_ROLEID = "c8";

    //事件 写死
    /* 对应服务器e4的  事件class类名*/
    public static final String EVENT_ESCEPTION_CLASS_NAME = "e4";
    /* 对应服务器d1 支付sdk*/
    public static final String EVENT_PAY_SDK = "d1";
    /* 对应服务器e3  */
    public static final String EVENT_ERR_LINE_NUMBER = "e3";
    /* 对应服务器e2  */
    public static final String EVENT_ERR_CLASS_NAME = "e2";
    /* 对应服务器e1  */
    public static final String EVENT_LAST_ACTION = "e1";
    /* 对应服务器e7  */
    public static final String EVENT_ERR_METHOD_NAME = "e7";
    /* 对应服务器d2  */
    public static final String EVENT_ERR_MSG = "d2";
    /* 对应服务器d3 */
    public static final String EVENT_CPU_INFO = "d3";
    /* 对应服务器d4 */
    public static final String EVENT_SDK_VERSION = "d4";
    /* 对应服务器d5 */
    public static final String EVENT_SDK_VERSION_ACCOUNT = "d5";
    /* 对应服务器d6 */
    public static final String EVENT_SDK_VERSION_PAY = "d6";
    /* 对应服务器d8 */
    public static final String EVENT_RUNTIME_MILLISECONDS = "d8";
    /* 对应服务器d10 */
    public static final String EVENT_LAST_STATE = "d10";
    /* 对应服务器d11 内存*/
    public static final String EVENT_MEM_INFO = "d11";

    /*支付过程唯一的订单号*/
    public static final String EVENT_PAY_ORDER = "d13";
    /*支付金额*/
    public static final String EVENT_PAY_AMOUNT = "d14";
    /*错误码*/
    public static final String EVENT_ERR_CODE = "d15";
    /**
     * The value shares the b prefix with the device keys even though its name is about payment.
     * Every key string in this class is distinct across the a, b, c, d and e groups, so a new key
     * must avoid all of them.
     */
    public static final String EVENT_PAY_CODE = "b8";

    /**
     * Holds the numeric event type codes. It is an inner class, but it declares only compile-time
     * constants, so the values are read as AQEventTool.EventType.X without any instance. Every
     * code here is distinct. Many flows use a base code, base+2 for success and base+4 for
     * failure, for example 110, 112 and 114 for register. Not all flows do: role creation success
     * is 101, while its start and failure codes are 150 and 154.
     */
    public class EventType {
        public static final int TYPE_BEFOE_INIT = 0;
        public static final int TYPE_INIT = 1;//init
        public static final int TYPE_EXIT = 2;//exit
        public static final int TYPE_PAY_START = 3;//pay_start
        public static final int TYPE_PAY_SUCCESS = 4;     //pay_success
        public static final int TYPE_PAY_FAIL = 5;//pay_fail

        public  static final int TYPE_REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 19;

        /**
         * Download codes skip 21: start is 20 and success is 22, which matches the +2 step used
         * for success elsewhere.
         */
        public  static final int TYPE_DOWNLOAD_OBB_START=20;
        public  static final int TYPE_DOWNLOAD_OBB_SUC=22;


        public static final int TYPE_QUICK_REGISTER = 100; //Quick_ID
        public static final int TYPE_QUICK_REGISTER_SUC = 102;      //Quick_Suc
        public static final int TYPE_QUICK_REGISTER_FAIL = 104; //Quick_Fail
        public  static final int TYPE_CREATE_ROLE_SUC = 101;//CreateUser
        public static final int TYPE_CREATE_ROLE=150;      //CreateUser_ID
        public  static final int TYPE_CREATE_ROLE_FAIL = 154;   //CreateUser_Fail

        public static final int TYPE_REGISTER = 110;//Register
        public static final int TYPE_REGISTER_SUC = 112;  //Register_Suc
        public static final int TYPE_REGISTER_FAIL = 114; // Register_Fail

        public static final int TYPE_WX_AUTH = 120; //WXAuth_ID
        public static final int TYPE_WX_AUTH_SUC = 122; //WXAuth_Suc
        public static final int TYPE_WX_AUTH_FAIL = 124; //WXAuth_Fail

        /**
         * Cancel codes do not share one offset. Channel login pairs 200 and 202 with 208 for
         * cancel, while plain login uses 210, 212 and 214 with 213 for cancel.
         */
        public  static final int TYPE_LOGIN = 210;//Login
        public  static final int TYPE_CHANNEL_LOGIN = 200; //ChannelLogin_ID
        public  static final int TYPE_CHANNEL_LOGIN_SUC = 202; //ChannelLogin_Suc
        public  static final int TYPE_CHANNEL_LOGIN_CANCEL = 208; //ChannelLogin_Cancel
        public  static final int TYPE_WX_LOGIN = 220; //WXLogin_ID
        public  static final int TYPE_WX_LOGIN_SUC = 222; //WXLogin_Suc
        public static final int TYPE_WX_LOGIN_FAIL = 224; //WXLogin_Fail

        public  static final int TYPE_GAME_ACLL_LOGIN = 205;
        public static final int TYPE_CK_LOGIN_SHOW = 206;
        public  static final int TYPE_BACK_TO_LOGIN_VIEW = 207;
        public  static final int TYPE_LOGIN_SUC = 212; //Login_Suc
        public  static final int TYPE_LOGIN_CANCEL = 213; //Login_Cancel
        public  static final int TYPE_LOGIN_FAIL = 214; //Login_Fail

        public static final int TYPE_LOGIN_ROLE = 250; //LoginUser_ID
        /**
         * Role login success is 201, outside the 250/254 pair, so a range check such as 250 to 259
         * would miss it.
         */
        public  static final int TYPE_LOGIN_ROLE_SUC = 201; //LoginUser_Suc
        public static final int TYPE_LOGIN_ROLE_FAIL =254; //LoginUser_Fail

        public  static final int TYPE_ENTER_ZONE = 310;   //EnterZone_ID
        public  static final int TYPE_ENTER_ZONE_SUC = 312; //EnterZone_Suc
        public  static final int TYPE_ENTER_ZONE_FAIL =314;  //EnterZone_Fail

        public static final int TYPE_GET_RONE = 300; //GetRole_ID
        public static final int TYPE_GET_RONE_SUC = 302;  //GetRole_Suc
        public  static final int TYPE_GET_RONE_FAIL = 304; //GetRole_Fail
        public  static final int TYPE_ROLE_UPGRADE = 1101;

        public static final int TYPE_TERMS_SHOW=1120;
        public  static final int TYPE_TERMS_CLICK_AGREE=1121;
        public  static final int TYPE_TERMS_CLICK_DISAGREE=1122;
        public  static final int TYPE_FINISH_GREENHAND=1001;


        /**
         * Pay codes 400 to 406 are consecutive, not spaced by two like the login and register
         * groups.
         */
        public static final int TYPE_PAY_OL = 400;
        public static final int TYPE_PAY_OL_CKSELF_PAY = 401;
        public static final int TYPE_PAY_OL_SUC = 402;
        public static final int TYPE_PAY_OL_CANCEL = 403;
        public  static final int TYPE_PAY_OL_FAIL = 404;
        public static final int TYPE_PAY_OL_THIRD_CANCEL = 405;
        public static final int TYPE_PAY_OL_UNKNOW = 406;

        /**
         * Share codes mix two schemes. The first target uses 521, 522 and 523. The others append a
         * digit to their start code: for example, 524 becomes 5242 for success and 5243 for
         * failure.
         */
        public  static final int TYPE_SHARE_FB = 521;
        public  static final int TYPE_SHARE_FB_SUC = 522;
        public  static final int TYPE_SHARE_FB_FAIL = 523;
        public  static final int TYPE_SHARE_LINE = 524;
        public  static final int TYPE_SHARE_LINE_SUC = 5242;
        public  static final int TYPE_SHARE_LINE_FAIL = 5243;
        public  static final int TYPE_SHARE_KAKAOTALK = 527;
        public  static final int TYPE_SHARE_KAKAOTALK_SUC = 5272;
        public  static final int TYPE_SHARE_KAKAOTALK_FAIL = 5273;
        public  static final int TYPE_SHARE_INS = 526;
        public  static final int TYPE_SHARE_INS_SUC = 5262;
        public  static final int TYPE_SHARE_INS_FAIL = 5263;
        public  static final int TYPE_SHARE_TWITTER = 525;
        public  static final int TYPE_SHARE_TWITTER_SUC = 5252;
        public  static final int TYPE_SHARE_TWITTER_FAIL = 5253;
        public  static final int TYPE_NATIVE_SHARE = 528;
        public  static final int TYPE_SDK_LOGIN_SUC = 248;


        public  static final int TYPE_CANCEL_SHARE_DIALGO = 501;
        public static final int TYPE_TO_GOOGLEPLAY_SCORE = 504;
        public static final int TYPE_CLOSE_GOOGLEPLAY_SCORE = 505;
        public static final int TYPE_OPENG_SHARE_DIALGO = 502;
        public static final int TYPE_BIND_EMAIL = 2014;
        public static final int TYPE_CLICK_USERCENTER = 2018;
        public static final int TYPE_CHANGE_PASSWORD=2012;
        public static final int TYPE_CLICK_CHANGE=2019;

        /**
         * These invite codes lack the TYPE_ prefix, so searching for TYPE_ will not find 550 to
         * 552.
         */
        public static final int FB_INVITE_FRIEND = 550;
        public static final int FB_INVITE_ONE_PEOPLE_TIME = 551;
        public static final int FB_INVITE_ONE_PEOPLE_SUCCESS = 552;

    }

    /**
     * This is the entry point for recording an event. The caller's JSON becomes the payload, and
     * the session id, index and time come from getBaseEventBean, so callers need not include them.
     * A null object throws when addEvent calls toString on it.
     */
    public static void setOlEvent(JSONObject object) {
        AQEventBean event = AQEventTool.getBaseEventBean();
        addEvent(event, object);
    }

    private static void addEvent(AQEventBean event, JSONObject object) {
        // The event keeps the JSON's string form, so later changes to the caller's JSONObject do
        // not alter the queued event.
        event.eventData = object.toString();
        // The DAO instance is looked up from the application that AQSDK holds, not from any
        // context the caller has.
        AQEventDaoDbImpl.getInstance(AQSDK.getInstance().getApplication()).addEvent(event);
    }


    /**
     * Builds a new bean stamped with the process-wide session id, the next index for this session
     * and the wall-clock time in milliseconds.
     */
    private static AQEventBean getBaseEventBean() {
        AQEventBean event = new AQEventBean();
        event.sid = AQApplication.sessionId;
        // getAndIncrement returns the current value and then advances it. With the counter at 5,
        // this event gets 5 and the next gets 6, so indices follow creation order rather than the
        // order rows are stored.
        event.sidIndex = AQApplication.sid_index.getAndIncrement();
        event.occurTime = System.currentTimeMillis();
        return event;
    }
}
