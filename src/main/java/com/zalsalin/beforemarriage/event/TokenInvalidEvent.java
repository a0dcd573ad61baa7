package com.zalsalin.beforemarriage.event;

/**
 * Posted when the server reports the login token invalid.
 */
public class TokenInvalidEvent {
}
