/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package pmy.serialvideostatus2018;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="pmy.serialvideostatus2018.permission.C2D_MESSAGE";
    }
}
