/*
 * Base for validators: subclasses set error and implement isValid.
 */
package com.elvalin.youandme.lib.util.valid;

/**
 * 验证器基类
 */
public abstract class Validator {
  public String error;
  public String getError(){
    return this.error;
  }
  protected abstract boolean isValid();
}
