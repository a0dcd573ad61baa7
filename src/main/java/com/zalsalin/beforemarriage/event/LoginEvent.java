package com.zalsalin.beforemarriage.event;

/**
 * Posted when the user has logged in.
 */
public class LoginEvent {
}
