/*
 * Passes when the string's length is exactly len, so "abcd" with len 4 passes and with len 3
 * fails.
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 长度验证
 */
public class ValidatorEqualLength extends Validator {

  private int target2;
  private String target;
  
  public ValidatorEqualLength(String msg,String theString, int len){
    this.error = msg;
    this.target2 = len;
    this.target = theString;
  }
  @Override
  protected boolean isValid() {
    return (target.length()==target2);
  }

}
