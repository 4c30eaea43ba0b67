package com.a.q.aq.accounts.domain;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * One server reply. Callers branch on success() before reading result, data or the other parts.
 */
public class ResponseResult {

    public Session session;
    
    public User user;
    
    public Result result;

    public CreatorCodeData data;
    
    /**
     * True only when result is present and its code is exactly 2000; a reply with no result counts
     * as failure instead of throwing.
     */
    public boolean success(){
    	return result != null && result.code == 2000;
    }

    public BanDisplay banDisplay;

    public Business business;

    public static class Business {
        /**
         * Each entry is a string-to-string map; this class does not fix which keys it holds.
         */
        public List<HashMap<String, String>> fbUids;
    }

    public static class BanDisplay {
        public String message;
        public String contactDetails;
        public int timeLeft;
    }

    public static class User{

        @SerializedName("n")
        public String userId;

        /*
       * 用户昵称
       */
        @SerializedName("b")
        public String nickname;

        /*
         * 用户名
         */
        @SerializedName("a")
        public String username;

        /*
         * 用户邮箱
         */
        @SerializedName("d")
        public String email;

        /**手机号码*/
        @SerializedName("e")
        public String mobile;

        /*
         * 头像
         */
        public String avatar;

        /**
         * 性别
         */
        public int gender;

        /*
         * 注册时间
         */
        public long createTime;

        /*
         * 生日
         */
        public String birthday;

        /*
         * 认证状态
         */
        public int verified;

        /*
         * 区域国家
         */
        public String region;

        /*
         * 用户状态
         */
        public int status;

        /**
         * 用户语言
         */
        public String language;

        /**
         * 最近登录IP
         */
        public String lastLoginIp;

        /**登录次数*/
        public int loginCount;

        /** Bound platforms, one bit each (AQCommonUtils.bindBit); 0 for a guest. */
        @SerializedName("o")
        public long bindState;

        /** Logins of an unbound account after which the bind tips show. */
        @SerializedName("q")
        public int bindTipsLoginCount;

        /** When the bind tips may show (AQCommonUtils.getCurrTime). */
        @SerializedName("r")
        public String bindTipsTime;

        /** 1 when the account was made by this request. */
        @SerializedName("s")
        public int newAccount;

    }

    public static class Session{
        
        /*
         * 会话token
         */
        @SerializedName("a")
        public String token;
        
        /*
         * 会话id
         */
        public String id;
        
        public String secret;

        /** Token of the next automatic login (loginWithToken). */
        @SerializedName("d")
        public String loginToken;

    }
    
    public static class Result {
        
        /*
         * 返回结果代码
         */
        @SerializedName("a")
        public int code;
        
        /*
         * 返回描述信息
         */
        @SerializedName("b")
        public String msg;
        
    }
    
}
