package com.lorlenix.wygamesdk.bean.result;

import java.util.Map;

/**
 * 支付宝支付结果 (the result map of the Alipay app).
 */
public class ResultAliPay {

    private String resultStatus;

    public ResultAliPay(Map<String, String> result) {
        if (result != null) {
            resultStatus = result.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
