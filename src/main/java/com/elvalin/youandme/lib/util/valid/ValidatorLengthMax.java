/*
 * Passes when the given number nm is at most len, so nm 5 with len 5 passes and nm 6 fails.
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 长度验证
 */
public class ValidatorLengthMax extends Validator {

  private int maxLen = 0;
  private int target;
  
  public ValidatorLengthMax(String msg,int nm,int len){
    this.error = msg;
    this.maxLen = len;
    this.target = nm;
  }
  @Override
  protected boolean isValid() {
    return target <= maxLen;
  }

}
