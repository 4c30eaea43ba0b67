package com.a.q.aq.accounts.domain;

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

        public String userId;

        /*
       * 用户昵称
       */
        public String nickname;

        /*
         * 用户名
         */
        public String username;

        /*
         * 用户邮箱
         */
        public String email;

        /**手机号码*/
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

    }

    public static class Session{
        
        /*
         * 会话token
         */
        public String token;
        
        /*
         * 会话id
         */
        public String id;
        
        public String secret;

    }
    
    public static class Result {
        
        /*
         * 返回结果代码
         */
        public int code;
        
        /*
         * 返回描述信息
         */
        public String msg;
        
    }
    
}
