/*
 * Passes when the given number nm is at least len, so nm 3 with len 3 passes and nm 2 fails.
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 长度验证
 */
public class ValidatorLengthMin extends Validator {

  /**
   * 最小长度
   */
  private int minLen = 0;
  private int target;
  
  public ValidatorLengthMin(String msg,int nm,int len){
    this.error = msg;
    this.minLen = len;
    this.target = nm;
  }
  @Override
  protected boolean isValid() {
    return target >= minLen;
  }

}
