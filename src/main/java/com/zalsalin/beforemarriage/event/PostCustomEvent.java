package com.zalsalin.beforemarriage.event;

/**
 * Posted when a personal customisation has been submitted.
 */
public class PostCustomEvent {
}
