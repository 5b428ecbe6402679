/*
 * Interface with no members; it declares no methods or constants.
 */
package com.garbedex.sport.Data;

public interface PostServices {

}
