/*
 * Empty class with no fields that does not extend BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

public class Diary {

}
