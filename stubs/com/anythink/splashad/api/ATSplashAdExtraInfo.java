package com.anythink.splashad.api;

/**
 * STAND-IN for the TopOn/AnyThink SDK's splash dismissal details; the stand-in has none to give.
 */
public class ATSplashAdExtraInfo {
}
