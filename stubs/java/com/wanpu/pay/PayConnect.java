/* Stand-in for the Wanpu pay SDK (billing, not rebuilt): every payment answers unpaid, unless a test's own call
 * lets the next one succeed. */
package com.wanpu.pay;

import android.content.Context;

public class PayConnect {
    private static PayConnect instance;
    private static boolean nextPaid;

    public static synchronized PayConnect getInstance(Context context) {
        if (instance == null) {
            instance = new PayConnect();
        }
        return instance;
    }

    /** Only tests call it: the next payment succeeds. */
    public static void succeedNextPayment() {
        nextPaid = true;
    }

    public String getDeviceId(Context context) {
        return "";
    }

    public void pay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
                    String notifyUrl, PayResultListener listener) {
        // Answers before pay returns; the SDK shows its payment screen first.
        if (nextPaid) {
            nextPaid = false;
            listener.onPayFinish(context, orderId, 0, "支付成功", 1, price, goodsName);
        } else {
            listener.onPayFinish(context, orderId, -1, "支付未完成，未扣款", 1, price, goodsName);
        }
    }

    public void closePayView(Context context) {
    }

    public void confirm(String orderId, int payType) {
    }

    public void close() {
    }
}
