/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * 动画资源文件
 *
 */
 
public final class R$anim {
  private R$anim() {}
}
