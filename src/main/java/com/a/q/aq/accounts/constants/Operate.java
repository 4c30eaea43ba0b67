/*
 * Account operation kinds, each carrying a fixed index from 1 (REGISTER) to 5 (ONE_REGISTER).
 */
package com.a.q.aq.accounts.constants;

public enum Operate {
    REGISTER(1), MODIFY_PASSWORD(2), BIND_EMAIL(3), UN_BIND_EMAIL(4), ONE_REGISTER(5);

    public int index;

    Operate(int index) {
        this.index = index;
    }
}
