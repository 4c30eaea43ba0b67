/*
 * Holds the string constants of the self-check feature: the endpoint base, the record types, the
 * result codes, and the JSON keys that CheckDataBean.toJson writes. The key values are the exact,
 * case-sensitive names in the payload, so changing one changes what the server receives.
 */
package com.a.q.aq.check.constants;

import com.a.q.aq.utils.AqUrl;

/**
 * Function: 自检常量
 */
public class CheckContants {
    /**
     * Built once when the class is initialised from AqUrl.getCheckURL() plus a fixed path, so a
     * later change in what that method returns is not picked up here.
     */
    public static final String URL_CHECK_URL = AqUrl.getCheckURL() + "/selfCheck/api/";
    //校验类型
    public static final String CHECK_TYPE_PAY = "payparam";
    /**
     * These four values are meant for CheckDataBean.type and match the type tags in that class's
     * field comments, which name the group of fields each record fills.
     */
    public static final String CHECK_TYPE_INTERFACE = "interface";
    public static final String CHECK_TYPE_THIRD = "parter";
    public static final String CHECK_TYPE_EVENT = "event";
    //接口调用结果
    public static final String RESULT_OK = "1";
    /**
     * Both result codes are strings, the same type as CheckDataBean.resultCode.
     */
    public static final String RESULT_FAIL = "0";
    //参数
    public static final String PLATFORM = "platform";
    /**
     * Keys from platform to eventType go at the top level of the JSON, and content and
     * otherContent name the two nested objects. The keys from type onward are written inside
     * content.
     */
    public static final String PLATFORM_NAME = "platformName";
    public static final String PLATFORM_ID = "platformID";
    public static final String GAME_ID = "gameID";
    public static final String SUB_ID = "subID";
    public static final String CHANNEL_ID = "channelID";
    public static final String DEVICE_ID = "deviceID";
    public static final String TIME = "time";
    public static final String EVENT_TYPE = "eventType";
    public static final String CONTENT = "content";
    public static final String OTHER_CONTENT = "otherContent";
    public static final String TYPE = "type";
    /**
     * Key spellings differ from the field names, for example field uid is sent as "UID" and
     * platformId as "platformID", so match these strings exactly.
     */
    public static final String UID = "UID";
    public static final String TOKEN = "token";
    public static final String CURRENCY = "currency";
    public static final String PRICE = "price";
    public static final String ORDER_ID = "orderID";
    public static final String INTERFACE_NUMBER = "interfaceNumber";
    public static final String INTERFACE_NAME = "interfaceName";
    public static final String RESULT_CODE = "resultCode";
    public static final String MESSAGE = "message";
    public static final String CALLBACK = "callback";
    public static final String PRODUCT_ID = "productID";
    public static final String PRODUCT_NAME = "productName";
    public static final String EXTENSION = "extension";
    public static final String ZONE_ID = "zoneID";
    public static final String ZONE_NAME = "zoneName";
    public static final String SERVER_ID = "serverID";
    public static final String SERVER_NAME = "serverName";
    public static final String ROLE_ID = "roleID";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String ROLE_POWER = "rolePower";
    public static final String ROLE_CREATE_TIME = "roleCreateTime";
    public static final String ROLE_VIP_LEVEL = "roleVipLevel";
    public static final String ROLE_INGOT = "roleIngot";
    public static final String GUILD_ID = "guildID";
    public static final String GUILD_NAME = "guildName";
    public static final String PROFESSION_ID = "professionID";
    public static final String PROFESSION_NAME = "professionName";
    public static final String ROLE_GENDER = "roleGender";
    public static final String FRIEND_COUNT = "friendCount";
    public static final String EVENT_NAME = "eventName";

    /**
     * 第三方统计平台标识
     */
    public static final String FIREBASE = "firebase";
    /**
     * Identifiers for outside analytics platforms; they are not among the keys that toJson writes.
     */
    public static final String FACEBOOK = "facebook";
    public static final String APPFLYER = "appflyer";
    public static final String ADJUST = "adjust";
}
