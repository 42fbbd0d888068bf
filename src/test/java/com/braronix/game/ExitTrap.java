/*
 * Test helper that intercepts System.exit. It briefly installs a SecurityManager whose checkExit
 * throws, runs the code, and reports the exit status. The previous manager is always put back,
 * whether the code exits, returns or throws something else.
 */
package com.braronix.game;

import java.security.Permission;

/** Runs code that ends the process (System.exit) and returns the status instead of exiting. */
public final class ExitTrap {

    /**
     * A SecurityException subclass, because checkExit can only refuse by throwing one; the status
     * travels inside it.
     */
    private static final class Exited extends SecurityException {
        final int status;

        Exited(int status) {
            this.status = status;
        }
    }

    /** The status passed to System.exit, or -1 if the code did not exit. */
    @SuppressWarnings("removal")
    public static int statusOf(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exited(status);
            }

            // Allowing every other permission keeps the code under test running and lets the
            // finally block restore the previous manager.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            code.run();
            // -1 means the code returned without calling System.exit.
            return -1;
        } catch (RuntimeException e) {
            // the exit may come back wrapped by the code that ran the click
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exited) {
                    return ((Exited) cause).status;
                }
            }
            // Any other runtime exception is passed on unchanged.
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
