package com.lorlenix.wygamesdk.bean.result;

public class ResultCheckUserPhoneBody {
}
