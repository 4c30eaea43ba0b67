/*
 * Named integer order result codes; zero is success, as in checkOrderCode.
 */
package com.a.q.aq;

public class OrderCode {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_PRICE = 1;//金额错误
    public static final int CODE_INVALID_ORDER_ID = 4003;
}
