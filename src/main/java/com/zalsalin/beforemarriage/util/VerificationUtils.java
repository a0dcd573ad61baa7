package com.zalsalin.beforemarriage.util;

public class VerificationUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }
}
