/*
 * Parses the server's reply to an order-creation request into the order number, a server id and
 * optional sdk settings, including whether to pay through a web page.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SHttpEntityBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class SPayOrder extends SHttpEntityBase {

    public static final int PAY_CLOSED = 30010;

    public String title;

    public String orderId;
    public String customServerId;
    public String payCode;
    public JSONObject jsonSDK;

    public boolean isUseWebPay;
    public String webPayURL;

    public SPayOrder(String jsonStr) {
        super(jsonStr);
        title = jsonResponse.optString("title");
        // Only code 0 is parsed further; for any other code only title and the inherited fields
        // are set.
        if (code == 0) {
            if (jsonData != null) {
                // If orderno is missing, the exception also skips sid, leaving both null.
                try {
                    orderId = jsonData.getString("orderno");
                    customServerId = jsonData.getString("sid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // sdk其他参数
                if (jsonData.has("sdk")) {
                    jsonSDK = jsonData.optJSONObject("sdk");
                    payCode = jsonSDK.optString("code");

                    webPayURL = jsonSDK.optString("web_pay_url");
                    // use_web_pay defaults to 0 when absent, so web payment is chosen only when
                    // the server sends 1.
                    isUseWebPay = (1 == jsonSDK.optInt("use_web_pay", 0) && webPayURL != null);
                }
            }
        }
    }
}
