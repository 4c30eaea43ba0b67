/*
 * Posted on a Handler, each run hands the upload work to a low-priority thread pool and then
 * reschedules itself. The background task stops if there is no network. It purges old events when
 * the last successful upload is older than AQEventDaoDbImpl.dates days before today's zero time.
 * It then uploads batches of ten, deleting each batch once the server replies with a resultCode of
 * 0 or more, and keeps going while batches are full. selectEventByCount and uploadEvent share the
 * result field, so they must run in that order on one thread.
 */
package com.a.q.aq.event;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQTimeUtils;
import com.a.q.aq.utils.AqUrl;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.AQHttpPostUtil;
import com.a.q.aq.utils.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：打点数据轮询
 */
public class UploadEventRunable implements Runnable {
    private static final String TAG = UploadEventRunable.class.getSimpleName();
    private final int count = 10;
    /**
     * Milliseconds in one day. Multiplied by AQEventDaoDbImpl.dates, it gives the gap after which
     * old events are purged.
     */
    private final int time_count = 86400000;
    private Context mContext;
    private JSONArray result;
    //handler
    private Handler handler;

    public UploadEventRunable(Handler handler, Context mContext) {
        this.handler = handler;
        this.mContext = mContext;
    }

    @Override
    public void run() {
        //在线程池里面运行
        ThreadManager.getMinPriority().execute(new Runnable() {
            @Override
            public void run() {
                if (!AQDeviceUtil.isNetWorkAvailable(mContext)) {
                    return;
                }

                long uploadTime = SPStoreUtil.getLong(mContext, "uploadTime", 0);
                long zeroTime = AQTimeUtils.getZeroTime();
                // If dates were 7, the purge runs when more than 604,800,000 ms lie between
                // today's zero time and the last upload. With no stored uploadTime the value is 0,
                // so the check passes.
                if ((zeroTime - uploadTime) > (AQEventDaoDbImpl.dates * time_count)) {
                    delOldEvent();
                }

                //找到几条数据上传
                uploadEvent();
            }
        });
    // Runs right after the task is submitted, so the next run is scheduled no matter how long the
    // upload takes.
    excuteDelayed();
    }

    private void excuteDelayed() {
        //触发间隔时间（分钟），默认3分钟
        int event_interval = SPStoreUtil.getInt(mContext,"event_interval",-1);
        // A missing, zero or negative stored interval falls back to 3 minutes. That includes a 0
        // saved from a reply that lacked "time".
        if (event_interval <= 0) {
            event_interval = 3;
        }
        // Converts minutes to milliseconds: 3 becomes 180,000 ms.
        handler.postDelayed(UploadEventRunable.this, event_interval * 60000);
    }
    private void delOldEvent(){
        //清空历史消息
        int count = AQEventDaoDbImpl.getInstance(mContext).finEventCountByTime();
        if (count < 1) {
            AQLogUtil.iT(TAG, "未查询到N天前的相关数据");
            return;
        }
        AQLogUtil.iT(TAG, "查询到" + "天前数据长度 ："+count+"并进行删除");
        AQEventDaoDbImpl.getInstance(mContext).delOldEvent();
    }
    private void uploadEvent() {

        //先查询后删除
        String postData = selectEventByCount();
        if (postData == null) return ;


        // Read from the field that selectEventByCount has just filled. This is the batch size
        // later passed to delEventByCount.
        int size = result.length();

        //如果url为空，则直接return掉
        if (TextUtils.isEmpty(AqUrl.getEventUrl())) return ;

        //上传结果
        JSONObject jsonObject = AQHttpPostUtil.doHttpPostReturnJsonObjects(mContext, AqUrl.EventUrl, postData);
        if (jsonObject == null){
            //如果未返回值，则直接return避免删除数据
            return ;
        }
        int code = jsonObject.optInt("resultCode");
        // Any resultCode of 0 or more counts as accepted. A reply without resultCode reads as 0
        // through optInt and also counts.
        if (code >=0){
            //如果resultCode不小于0,说明上传成功，则删除数据
        try {
            JSONObject result = jsonObject.getJSONObject("result");
            int time = result.optInt("time");
            //重新赋值频率
            SPStoreUtil.setInt(mContext,"event_interval",time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uploadTime is updated only on an accepted upload, and it drives the purge check in run.
        SPStoreUtil.setLong(mContext,"uploadTime",System.currentTimeMillis());
        AQEventDaoDbImpl.getInstance(mContext).delEventByCount(size);

        //如果上传的条数等于10继续删除数据
        if (size == count){
            AQLogUtil.iT(TAG, "继续查找删除数据");
            uploadEvent();
        }


        }


    }

    //查询要上传的数据
    private String selectEventByCount() {
        // Asks the DAO for count (10) events as a JSON array and keeps it in the field so
        // uploadEvent can read its length.
        result = AQEventDaoDbImpl.getInstance(mContext).findEventsByCount( count);
        if (result == null || result.length() == 0) {
            AQLogUtil.iT(TAG, "未查询到相关数据");
            return null;
        }
        AQLogUtil.iT(TAG, "查询到的数据条数为==" + result.length());

        return result.toString();
    }
}
