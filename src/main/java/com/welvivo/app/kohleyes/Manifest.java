/*
 * Holds the app's messaging permission name as a string constant.
 */
package com.welvivo.app.kohleyes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welvivo.app.kohleyes.permission.C2D_MESSAGE";
    }
}
