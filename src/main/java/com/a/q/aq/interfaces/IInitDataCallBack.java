/*
 * Gets either the parsed InitDataBean or a failure message for init data.
 */
package com.a.q.aq.interfaces;

import com.a.q.aq.domain.InitDataBean;

public interface IInitDataCallBack {

    void onSuccess(InitDataBean initDataBean);

    void onFailed(String msg);
}
