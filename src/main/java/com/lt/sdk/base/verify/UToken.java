package com.lt.sdk.base.verify;

/**
 * 登录验证结果
 */
public class UToken {
}
