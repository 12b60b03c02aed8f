package com.belsanex.cn.ganga.helper;

/**
 * STAND-IN for the channel SDK: the user that a channel login gives.
 */
public final class SFOnlineUser {
    private final String token;
    private final String channelId;
    private final String channelUserId;

    public SFOnlineUser(String token, String channelId, String channelUserId) {
        this.token = token;
        this.channelId = channelId;
        this.channelUserId = channelUserId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }
}
