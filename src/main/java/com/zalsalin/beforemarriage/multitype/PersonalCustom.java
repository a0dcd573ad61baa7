package com.zalsalin.beforemarriage.multitype;

/**
 * 私人定制Model类
 */

public class PersonalCustom {
}
