/*
 * Callback the protocol dialog runs when the user taps agree.
 */
package com.lt.sdk.base.dpp;

/**
 * 协议弹窗回调：用户同意协议
 */
public interface IProtocolListener {
    void onAgreed();
}
