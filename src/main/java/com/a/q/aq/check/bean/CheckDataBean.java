/*
 * Collects one self-check record and turns it into a JSON string for the self-check endpoint. Both
 * constructors fill the game, sub, channel and device ids from AQSDK and stamp the creation time.
 * Callers then set the public fields and may add extra entries through the three add methods.
 * toJson copies every non-null field into the top-level map or the content map, then nests content
 * and otherContent under fixed keys before building the JSON. Field values are read only when
 * toJson runs, so set them before calling it.
 */
package com.a.q.aq.check.bean;

import android.text.TextUtils;

import com.a.q.aq.check.constants.CheckContants;
import com.a.q.aq.plugins.AQSDK;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Function: 自检数据
 */
public class CheckDataBean {
    //时间
    public String time;
    //类型。payparam：支付参数，interface：接口，parter：第三方参数
    public String type;
    //平台名称
    public String platformName;
    //平台id
    public String platformId;
    //游戏id
    public String gameId;
    //子sdk-id
    public String subId;
    //渠道id
    public String channelId;
    //设备id
    public String deviceId;
    //事件
    public String eventType;
    //type=payparam, 用户ID,支付平台提供的userID
    public String uid;
    //type=payparam、interface、parter, 验证token, 支付平台返回的token
    public String token;
    //type=payparam, 货币单位
    public String currency;
    //type=payparam, 支付的金额
    public String price;
    //type=payparam, 订单，支付平台提供的订单号
    public String orderID;
    //type=interface，接口编号
    public String interfaceNumber;
    //type=interface，接口名称
    public String interfaceName;
    //type=interface, 接口返回值
    public String resultCode;
    //type=interface, 失败返回的消息
    public String message;
    //type=interface, 接口的回调函数
    public String callback;
    //type=parter，商品ID，查出包名参数填写的productId
    public String productId;
    //type=parter、interface，商品名称，查出包名参数填写的productName
    public String productName;
    //type=parter、interface，参数extension, 查出包名参数填写的extension
    public String extension;
    //type=parter，分区ID，查出包名参数填写的zoneId
    public String zoneId;
    //type=parter，分区名称，查出包名参数填写的zoneName
    public String zoneName;
    //type=parter，服务ID，查出包名参数填写的serviceId
    public String serverId;
    //type=parter， 服务名称，查出包名参数填写的serviceName
    public String serverName;
    //type=parter，角色ID，查出包名参数填写的roleId
    public String roleId;
    //type=parter，角色名称,查出包名参数的roleName
    public String roleName;
    //type=parter，角色等级，查出包名参数填写的roleLevel
    public String roleLevel;
    //type=parter，战力，查出包名参数填写的rolePower
    public String rolePower;
    //type=parter，角色创建时间，查出包名参数填写的roleCreate
    public String roleCreateTime;
    //type=parter，VIP等级， 查出包名参数填写的roleVip
    public String roleVipLevel;
    //type=parter，元宝，查出包名参数填写的roleIngot
    public String roleIngot;
    //type=parter，公会ID,查出包名参数填写的GuildID
    public String guildId;
    //type=parter，公会名称,查出包名参数填写的GuildName
    public String guildName;
    //type=parter，职业ID，查出包名参数填写的professionId
    public String professionId;
    //type=parter，职业名称，查出包名参数填写的professionName
    public String professionName;
    //type=parter，性别，查出包名参数填写的roleGender
    public String roleGender;
    //type=parter，好友数，查出包名参数填写的friendCount
    public String friendCount;
    //type=event，事件名称
    public String eventName;
    //公共参数
    protected HashMap<String, Object> paramMaps = new HashMap<>();
    //私有参数
    protected HashMap<String, Object> contentMaps = new HashMap<>();
    //其他私有参数
    protected HashMap<String, Object> otherContentMaps = new HashMap<>();

    /**
     * Leaves platformName and platformId null, so toJson omits both keys unless they are set
     * afterwards. The time is whole seconds since the epoch, cut by integer division: 12345678 ms
     * gives "12345".
     */
    public CheckDataBean() {
        this.gameId = String.valueOf(AQSDK.getInstance().getSDKAppID());
        this.subId = String.valueOf(AQSDK.getInstance().getSubSDKAppId());
        this.channelId = String.valueOf(AQSDK.getInstance().getCurrChannel());
        this.deviceId = AQSDK.getInstance().getAID();

        this.time = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Also records the platform name and id; a null for either still makes toJson leave that key
     * out.
     */
    public CheckDataBean(String platformName, String platformId) {
        this.platformName = platformName;
        this.platformId = platformId;

        this.gameId = String.valueOf(AQSDK.getInstance().getSDKAppID());
        this.subId = String.valueOf(AQSDK.getInstance().getSubSDKAppId());
        this.channelId = String.valueOf(AQSDK.getInstance().getCurrChannel());
        this.deviceId = AQSDK.getInstance().getAID();

        this.time = String.valueOf(System.currentTimeMillis() / 1000);
    }

    //公共参数
    public void addParam(String key, Object value) {
        // Entries added here share a map with the fixed keys that toJson writes, and toJson runs
        // later, so a non-null field wins: addParam("time", "x") is replaced by the time field
        // once toJson is called.
        this.putNotNull(key, value);
    }

    /**
     * Fixed keys such as gameID are put into the map only by toJson, so before that this returns
     * null for them, just as for an absent key.
     */
    public Object getParam(String key) {
        return paramMaps.get(key);
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    //私有参数
    public void addContentParam(String key, Object value) {
        // The same overwrite rule applies inside the content map: addContentParam("token", "a")
        // survives toJson only while the token field is null.
        this.contentPutNotNull(key, value);
    }

    public Object getContentParam(String key) {
        return contentMaps.get(key);
    }

    //其他私有参数
    public void addOtherContentParams(String key, Object value) {
        // toJson writes no fixed keys into otherContent, so whatever is added here is sent as it
        // was added.
        this.otherContentPutNotNull(key, value);
    }

    public Object getOtherContentParam(String key) {
        return otherContentMaps.get(key);
    }

    /**
     * Fills the maps on every call and never clears them, so a second call puts the same keys
     * again and gives the same JSON if no field has changed.
     */
    public String toJson() {

        // The platform key is always set to the literal "1", and no field changes it.
        this.putNotNull(CheckContants.PLATFORM, "1");

        this.putNotNull(CheckContants.PLATFORM_NAME, this.platformName);
        this.putNotNull(CheckContants.PLATFORM_ID, this.platformId);
        this.putNotNull(CheckContants.GAME_ID, this.gameId);
        this.putNotNull(CheckContants.SUB_ID, this.subId);
        this.putNotNull(CheckContants.CHANNEL_ID, this.channelId);
        this.putNotNull(CheckContants.DEVICE_ID, this.deviceId);
        this.putNotNull(CheckContants.TIME, this.time);
        this.putNotNull(CheckContants.EVENT_TYPE, this.eventType);


        // Everything from type through eventName goes into the content map, not the top level.
        // Fields never set are null and are dropped, while empty strings are kept.
        this.contentPutNotNull(CheckContants.TYPE, this.type);
        this.contentPutNotNull(CheckContants.UID, this.uid);
        this.contentPutNotNull(CheckContants.TOKEN, this.token);

        this.contentPutNotNull(CheckContants.CURRENCY, this.currency);
        this.contentPutNotNull(CheckContants.PRICE, this.price);
        this.contentPutNotNull(CheckContants.ORDER_ID, this.orderID);

        this.contentPutNotNull(CheckContants.INTERFACE_NUMBER, this.interfaceNumber);
        this.contentPutNotNull(CheckContants.INTERFACE_NAME, this.interfaceName);
        this.contentPutNotNull(CheckContants.RESULT_CODE, this.resultCode);
        this.contentPutNotNull(CheckContants.MESSAGE, this.message);
        this.contentPutNotNull(CheckContants.CALLBACK, this.callback);

        this.contentPutNotNull(CheckContants.PRODUCT_ID, this.productId);
        this.contentPutNotNull(CheckContants.PRODUCT_NAME, this.productName);
        this.contentPutNotNull(CheckContants.EXTENSION, this.extension);
        this.contentPutNotNull(CheckContants.ZONE_ID, this.zoneId);
        this.contentPutNotNull(CheckContants.ZONE_NAME, this.zoneName);
        this.contentPutNotNull(CheckContants.SERVER_ID, this.serverId);
        this.contentPutNotNull(CheckContants.SERVER_NAME, this.serverName);
        this.contentPutNotNull(CheckContants.ROLE_ID, this.roleId);
        this.contentPutNotNull(CheckContants.ROLE_NAME, this.roleName);
        this.contentPutNotNull(CheckContants.ROLE_LEVEL, this.roleLevel);
        this.contentPutNotNull(CheckContants.ROLE_POWER, this.rolePower);
        this.contentPutNotNull(CheckContants.ROLE_CREATE_TIME, this.roleCreateTime);
        this.contentPutNotNull(CheckContants.ROLE_VIP_LEVEL, this.roleVipLevel);
        this.contentPutNotNull(CheckContants.ROLE_INGOT, this.roleIngot);
        this.contentPutNotNull(CheckContants.GUILD_ID, this.guildId);
        this.contentPutNotNull(CheckContants.GUILD_NAME, this.guildName);
        this.contentPutNotNull(CheckContants.PROFESSION_ID, this.professionId);
        this.contentPutNotNull(CheckContants.PROFESSION_NAME, this.professionName);
        this.contentPutNotNull(CheckContants.ROLE_GENDER, this.roleGender);
        this.contentPutNotNull(CheckContants.FRIEND_COUNT, this.friendCount);

        this.contentPutNotNull(CheckContants.EVENT_NAME, this.eventName);

        // The two map objects themselves are stored here. They are never null, so content and
        // otherContent always appear, as {} when empty, and the JSONObject constructor turns them
        // into nested objects.
        this.putNotNull(CheckContants.CONTENT, contentMaps);
        this.putNotNull(CheckContants.OTHER_CONTENT, otherContentMaps);

        // Key order in the output follows the HashMap, not the order of the put calls.
        return new JSONObject(paramMaps).toString();
    }

    private void putNotNull(String key, Object value) {
        // Guard shared by all three put helpers: a null or empty key, or a null value, is skipped
        // without being stored.
        if (!TextUtils.isEmpty(key) && value != null) {
            this.paramMaps.put(key, value);
        }
    }

    private void contentPutNotNull(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.contentMaps.put(key, value);
        }
    }

    private void otherContentPutNotNull(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.otherContentMaps.put(key, value);
        }
    }

}
