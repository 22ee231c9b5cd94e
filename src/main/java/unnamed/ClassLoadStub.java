/*
 * Reports the tag "ca" to MultiME.classLoaded when loaded and when staticClinitSuperClone is
 * called.
 */
package unnamed;

import multime.MultiME;

public final class ClassLoadStub {
    static {
        MultiME.classLoaded("ca");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("ca");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
