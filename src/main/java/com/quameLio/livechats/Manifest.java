/*
 * Holds the app's C2D_MESSAGE permission name as a string constant under Manifest.permission.
 */
package com.quameLio.livechats;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quameLio.livechats.permission.C2D_MESSAGE";
    }
}
