package com.zalsalin.beforemarriage.event;

/**
 * Posted when a WeChat payment has succeeded.
 */
public class WechatPaySuccess {
}
