package com.lt.sdk.base.model;

/**
 * 登录用户信息
 */
public class UserInfo {
}
