/*
 * Empty class with no fields or methods.
 */
package com.norvidor.treasureonline.net.interf;

public class PostUtils {


}
