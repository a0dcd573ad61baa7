package com.zalsalin.beforemarriage.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends alias requests to the push service. Each request carries its own sequence number.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * The sequence number of the next request.
     */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        TagAliasOperatorHelper.sequence = sequence + 1;
        if (bean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else if (bean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
