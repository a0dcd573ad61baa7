package com.zalsalin.beforemarriage.jpush;

public class ExampleUtil {

    /**
     * Whether the push service accepts the string as a tag or an alias: letters, digits and
     * _ @ ! # $ & * + = . | only.
     */
    public static boolean isValidTagAndAlias(String s) {
        return s.matches("[0-9A-Za-z_@!#$&*+=.|]+");
    }
}
