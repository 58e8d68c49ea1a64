/*
 * Checks that the string is one or more ASCII digits, optionally followed by spaces.
 */
package com.elvalin.youandme.lib.util.valid;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字类型验证
 */
public class ValidatorNumber extends Validator {

  private String target;
  
  public ValidatorNumber(String msg,String theString){
    this.error = msg;
    this.target = theString;
  }
  
  public boolean isNumber(String str){
    // The whole string must match, so "123" and "123 " pass while " 123", "-1" and "1.5" fail; the
    // pattern is compiled again on every call.
    Pattern p = Pattern.compile("\\d+ *");
    Matcher m = p.matcher(str);
    if (m.matches()) {
      return true;
    } else {
      return false;
    }
  }
  @Override
  protected boolean isValid() {
    return isNumber(target);
  }

}
