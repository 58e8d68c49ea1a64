/*
 * Fails for null and for a String that is empty after trim, so "  " fails; any other object,
 * including one that is not a String, passes.
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 为空检测
 */
public class ValidatorNotEmpty extends Validator {
  /**
   * 比较的目标
   */
  private Object target;
  @Override
  protected boolean isValid() {
    if (target==null) {
      return false;
    }else if (target.getClass().equals(String.class)&&((String)target).trim().length()==0){
      return false;
    }
    return true;
  }
  public ValidatorNotEmpty(String msg, Object obj){
    this.error = msg;
    this.target = obj;
  }
}
