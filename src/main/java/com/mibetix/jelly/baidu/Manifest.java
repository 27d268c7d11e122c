/*
 * Holds one custom permission name as a string constant for use in code.
 */
package com.mibetix.jelly.baidu;

public final class Manifest {
    public static final class permission {
        public static final String baidu="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.mfp.jelly.baidu";
    }
}
