/*
 * Passes when src equals compareTo under String.equals, so the comparison is case-sensitive and
 * "a" differs from "A".
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 验证相等
 */
public class ValidatorEqual extends Validator {
  /**
   * 比较的目标
   */
  private String target;
  private String target2;
  public ValidatorEqual(String msg,String src,String compareTo){
    this.error = msg;
    this.target = src;
    this.target2 = compareTo;
  }

  @Override
  protected boolean isValid() {
    return target.equals(target2);
  }
}
