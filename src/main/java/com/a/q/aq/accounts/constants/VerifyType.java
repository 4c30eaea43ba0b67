/*
 * Verification channels with fixed indexes: PHONE 1, EMAIL 2, IMAGE 3.
 */
package com.a.q.aq.accounts.constants;

public enum VerifyType {

    PHONE(1), EMAIL(2), IMAGE(3);

    public int index;

    VerifyType(int index) {
        this.index = index;
    }

}
