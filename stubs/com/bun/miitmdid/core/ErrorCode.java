package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA OAID SDK (device identifier service): result codes of MdidSdkHelper.InitSdk.
 */
public class ErrorCode {
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 2;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 3;
    public static final int INIT_ERROR_RESULT_DELAY = 4;
    public static final int INIT_HELPER_CALL_ERROR = 5;
}
