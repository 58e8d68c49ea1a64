/*
 * Inverts ValidatorEqual, so it passes only when src and compareTo differ.
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 验证不相等
 */
public class ValidatorEqualNot extends ValidatorEqual {
  public ValidatorEqualNot(String msg,String src,String compareTo){
    super(msg,src,compareTo);
  }
  @Override
  protected boolean isValid() {
    boolean flag = !super.isValid();
    return flag;
  }
}
