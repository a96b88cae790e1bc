package com.lorlenix.wygamesdk.bean.result;

public class ResultContent<T> {
}
