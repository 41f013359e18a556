/*
 * Stand-in for the payment SDK's PayTask (com.alipay.sdk.app), written from this app's caller
 * (main/pay/ChongZhiPayActivity). No payment service is reached and no money moves: every payment
 * answers unpaid, in the SDK's result form "resultStatus={6001};memo={用户取消};result={}".
 * The only way to get a paid answer ("9000") is to replace the static answer hook, which only
 * test code does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Answers a payment request with an SDK-style result string. */
    public interface Answer {
        String pay(String orderInfo);
    }

    /** The unpaid answer: the user left the payment without paying. */
    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    /** Replaceable by test code only; answers unpaid by default. */
    public static Answer answer = new Answer() {
        @Override
        public String pay(String orderInfo) {
            return UNPAID;
        }
    };

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK call, so callers run it off the main thread. */
    public String pay(String orderInfo) {
        Answer current = answer;
        return current == null ? UNPAID : current.pay(orderInfo);
    }
}
