/*
 * Holds the logged-in account's ids, session token and extra JSON data. SLoginVerify fills the
 * public fields directly, and getPropertys flattens them into a string map.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SEntityBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SUser extends SEntityBase {

    public String userId;
    public String platformUserId;
    public String token;
    public int platformId;
    public int appId;

    public JSONObject extend;

    @Override
    public Map<String, String> getPropertys() {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("userId", userId);
        propertys.put("platformUserId", platformUserId);
        propertys.put("token", token);
        propertys.put("platformId", String.valueOf(platformId));
        propertys.put("appId", String.valueOf(appId));
        // The extra data is passed as JSON text, or as null when the login reply had no custom
        // object.
        propertys.put("extend", extend != null ? extend.toString() : null);
        return propertys;
    }
}
