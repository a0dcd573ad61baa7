/*
 * String keys for locally stored data such as the user record, account, clause texts and the
 * guided flag, plus the int constant FEEDBACK.
 */
package com.zalsalin.beforemarriage.common;

public interface PaperKeys {

    String CONFIG_KEY = "CONFIG_KEY";

    /** 用户信息 */
    String USER = "user";

    String USER_ACCOUNT = "user_tel";

    String REGISTER_CODE = "TYPE_CLAUS_REGISTER";

    String INVITE_CODE = "TYPE_CLAUS_INVITATION_RULE";

    String WEDDING_STYLE = "TYPE_STYLE";

    String TYPE_CLAUS_LOGO = "TYPE_CLAUS_LOGO";

    String GUIDED = "guided";

    int FEEDBACK = 100;
}
