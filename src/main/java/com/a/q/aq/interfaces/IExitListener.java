package com.a.q.aq.interfaces;

public interface IExitListener {

    /** The game shows its own exit dialog. */
    void showExit();

    void onFinish();

    void onCancle();
}
