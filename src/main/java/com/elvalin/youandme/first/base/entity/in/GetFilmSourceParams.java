/*
 * Empty and not derived from BaseParams, so it carries none of the common fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetFilmSourceParams {
}
