package com.a.q.aq.interfaces;

import com.a.q.aq.domain.AQPayParams;

/** Pay plugin, type 2. */
public interface IPay {

    void pay(AQPayParams params);
}
