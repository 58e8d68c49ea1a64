package com.elvalin.youandme.lib.util.valid;

import java.util.regex.Pattern;

/**
 * 邮箱格式检测
 */
public class ValidatorEmail extends Validator {
  private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
  /**
   * 检测的邮箱
   */
  private String email;
  @Override
  protected boolean isValid() {
    return email != null && EMAIL.matcher(email.trim()).matches();
  }
  public ValidatorEmail(String msg, String email){
    this.error = msg;
    this.email = email;
  }
}
