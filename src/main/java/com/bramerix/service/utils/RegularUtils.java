/*
 * Checks email addresses and phone numbers with whole-string regex matches; null or empty input
 * returns false.
 */
package com.bramerix.service.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        // Word characters, optionally joined by - + or ., then @, then a domain that needs at
        // least one dot followed by more word characters.
        String regx = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;
        // Accepts exactly 11 digits: one of the listed three-digit prefixes followed by eight more
        // digits.
        String regx = "^(13[0-9]|15[0236789]|18[89]|17[0-9])\\d{8}$";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }
}
