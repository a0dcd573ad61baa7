/*
 * Contract for types reporting a user's access level as a non-negative integer.
 */
package com.zalsalin.beforemarriage.common;

import androidx.annotation.IntRange;

/**
 * 代表当前用户访问权限等级
 */

public interface UserAccessLevel {

    @IntRange(from = 0)
    int accessLevel();

}
