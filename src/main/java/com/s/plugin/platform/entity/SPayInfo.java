/*
 * Carries what a payment needs: the role fields inherited from SRoleInfo plus product and in-game
 * currency details. These are read from a string map in the constructor and written back to one by
 * getPropertys.
 */
package com.s.plugin.platform.entity;

import java.util.Map;

public final class SPayInfo extends SRoleInfo {

    /**
     * Allowed values for productType.
     */
    public static final int PRODUCT_DEFAULT = 0;
    public static final int PRODUCT_MONTH = 1;
    public static final int PRODUCT_WEEK = 2;
    public static final int PRODUCT_QUARTER = 3;
    public static final int PRODUCT_YEAR = 4;
    public static final int PRODUCT_TERMLESS = 5;

    public String productId;
    public String productName;
    public String productDesc;
    public float productPrice;
    public int productCount;
    public int productType;
    public int coinRate;
    public String coinName;

    public String extendInfo; // 扩展信息

    /**
     * productPrice, productCount, productType and coinRate must be present and numeric. Otherwise
     * parseFloat or parseInt throws and construction fails, while the other product fields may
     * simply be null.
     */
    public SPayInfo(Map<String, String> infos) {
        super(infos);
        productId = infos.get("productId");
        productName = infos.get("productName");
        productDesc = infos.get("productDesc");
        productPrice = Float.parseFloat(infos.get("productPrice"));
        productCount = Integer.parseInt(infos.get("productCount"));
        productType = Integer.parseInt(infos.get("productType"));
        coinRate = Integer.parseInt(infos.get("coinRate"));
        coinName = infos.get("coinName");
        extendInfo = infos.get("extendInfo");
    }

    @Override
    public Map<String, String> getPropertys() {
        // Starts from the role map built by SRoleInfo and adds the product keys, so one map holds
        // both. Numbers become text through String.valueOf, so a price of 6 becomes "6.0".
        Map<String, String> propertys = super.getPropertys();
        propertys.put("productId", productId);
        propertys.put("productName", productName);
        propertys.put("productDesc", productDesc);
        propertys.put("productPrice", String.valueOf(productPrice));
        propertys.put("productCount", String.valueOf(productCount));
        propertys.put("productType", String.valueOf(productType));
        propertys.put("coinRate", String.valueOf(coinRate));
        propertys.put("coinName", coinName);
        propertys.put("extendInfo", extendInfo);
        return propertys;
    }

    @Override
    public String toString() {
        return getPropertys().toString();
    }
}
