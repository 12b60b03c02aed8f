package com.belsanex.cn.ganga.base;

/**
 * STAND-IN for the channel SDK's utilities. bytesToString gives the bytes as hex digits and does
 * not decode them, so a class name hidden in bytes is never found here.
 */
public final class IUtils {

    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
