/*
 * Accepts only eleven-digit strings with first digit 1 and second digit 3 to 9; matches() requires
 * the whole string to fit.
 */
package com.lannolia.sdk.rebuild.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidator {
    public static boolean isMobileNumber(String mobiles){
        Pattern p = Pattern.compile("[1][3-9]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
