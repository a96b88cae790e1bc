/*
 * Serves one shared instance that reports the SDK version from SdkConfig and reads the wlan0
 * hardware address by scanning the network interfaces. The address is printed as upper-case hex
 * pairs joined by colons. A missing wlan0 interface, an unreadable address or any exception all
 * yield "".
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.config.SdkConfig;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备 MAC 地址与 SDK 版本
 */
public class MacAddressProvider {

    private static final MacAddressProvider instance = new MacAddressProvider();

    public static MacAddressProvider getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return SdkConfig.sdkVersion;
    }

    /**
     * wlan0 的硬件地址（如 02:00:00:00:00:00 形式），读不到时返回 ""
     */
    public String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte gets a trailing colon that is cut below. %X treats a negative byte
                    // as unsigned, so -1 prints as FF, and a six-byte address becomes 17
                    // characters.
                    sb.append(String.format("%02X:", b));
                }
                // Guards an empty address array, on which deleteCharAt would fail.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.log("mac error: " + e);
        }
        return "";
    }
}
