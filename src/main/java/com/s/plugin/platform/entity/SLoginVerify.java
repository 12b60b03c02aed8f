/*
 * Parses the login-verification reply into a user, an optional activation prompt, extra sdk
 * settings and, for the new-version code, update details. It reads the inherited code, message,
 * jsonResponse and jsonData fields, and each block has its own catch, so a missing key leaves only
 * that part null.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SAppUpdateInfo;
import com.s.core.entity.SHttpEntityBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class SLoginVerify extends SHttpEntityBase {

    /**
     * Server result codes for an expired login token, a login restriction and an available new
     * version; SLoginVerifyHandler branches on each of them.
     */
    public static final int LOGIN_TOKEN_TIME_OUT = 30000;
    public static final int LOGIN_LIMIT = 30001;
    public static final int LOGIN_NEW_VERSION = 30002;

    public static final int OPEN_TYPE_BROWSER = 0;
    public static final int OPEN_TYPE_IN_APP = 1;

    public SUser user;

    /**
     * 防沉迷状态
     */
    public int antiAddictionEnabledStatus;

    /**
     * 激活信息
     */
    public SLoginActivate activate;

    /**
     * Filled from the "activate" object. The handler shows an activation-code prompt only when
     * status equals STATUS_ENABLED.
     */
    final public class SLoginActivate {
        public String title;
        public String message;
        public String confirmTitle;
        public String cancelTitle;
        public String url;
        public int status;
        public final int STATUS_DISABLED = 0;
        public final int STATUS_ENABLED = 1;
    }

    public String title;

    // sdk其他参数
    public JSONObject jsonSDK;

    public SAppUpdateInfo appUpdateInfo;
    public boolean isUpdateBySelf;
    public int openType;

    public SLoginVerify(String jsonStr) {
        super(jsonStr);
        title = jsonResponse.optString("title");
        // The new-version code still carries a login payload, so it is parsed like a plain success
        // and then also gets update details.
        if (code == 0 || LOGIN_NEW_VERSION == code) {
            if (jsonData != null) {
                antiAddictionEnabledStatus = jsonData.optInt("anti_addiction", 0);

                // uid, puid, pfid and token are required. If any is absent, getString or getInt
                // throws, the half-filled SUser is dropped and user stays null. appid defaults to
                // 0 and custom defaults to null.
                try {
                    SUser loginUser = new SUser();
                    loginUser.userId = jsonData.getString("uid");
                    loginUser.platformUserId = jsonData.getString("puid");
                    loginUser.platformId = jsonData.getInt("pfid");
                    loginUser.token = jsonData.getString("token");
                    loginUser.appId = jsonData.optInt("appid", 0);
                    loginUser.extend = jsonData.optJSONObject("custom");
                    user = loginUser;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // sdk其他参数
                if (jsonData.has("sdk")) {
                    jsonSDK = jsonData.optJSONObject("sdk");
                }

                if (jsonData.has("activate")) {
                    final JSONObject jsonActivate = jsonData.optJSONObject("activate");
                    try {
                        SLoginActivate loginActivate = new SLoginActivate();
                        // status, title, message and url are required, and a missing one leaves
                        // activate null. The two button labels use optString, so they fall back to
                        // empty strings.
                        loginActivate.status = jsonActivate.getInt("status");
                        loginActivate.title = jsonActivate.getString("title");
                        loginActivate.message = jsonActivate.getString("message");
                        loginActivate.confirmTitle = jsonActivate.optString("ok_btn_text");
                        loginActivate.cancelTitle = jsonActivate.optString("cancel_btn_text");
                        loginActivate.url = jsonActivate.getString("url");
                        activate = loginActivate;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Update details are read from the top-level response, not from jsonData. A missing
            // key leaves appUpdateInfo null, but isUpdateBySelf and openType keep any values read
            // before the failure.
            if (LOGIN_NEW_VERSION == code) {
                try {
                    isUpdateBySelf = jsonResponse.getInt("is_update_by_self") == 1;
                    openType = jsonResponse.getInt("open_type");
                    SAppUpdateInfo loginAppUpdateInfo = new SAppUpdateInfo();
                    loginAppUpdateInfo.versionCode = jsonResponse.getInt("vcode");
                    loginAppUpdateInfo.versionName = jsonResponse.getString("vname");
                    // The update notes come from the response message with each "|" turned into a
                    // line break, so "fix|new map" becomes two lines.
                    loginAppUpdateInfo.content = message.replace("|", "\n");
                    loginAppUpdateInfo.url = jsonResponse.getString("updateurl");
                    loginAppUpdateInfo.isForce = jsonResponse.getInt("isforce") == 1;
                    appUpdateInfo = loginAppUpdateInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
