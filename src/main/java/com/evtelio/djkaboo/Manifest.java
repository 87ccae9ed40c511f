/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.evtelio.djkaboo;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.evtelio.djkaboo.permission.C2D_MESSAGE";
    }
}
