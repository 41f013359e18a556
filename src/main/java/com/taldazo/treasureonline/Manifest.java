/*
 * Permission name constants, each a string built on this package.
 */
package com.taldazo.treasureonline;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.taldazo.treasureonline.permission.JPUSH_MESSAGE";
    }
}
