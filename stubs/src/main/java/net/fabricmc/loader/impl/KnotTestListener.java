// Part of the Fabric Loader stand-in: boots it and makes it the context class loader, so JUnit
// loads the test classes through it.
package net.fabricmc.loader.impl;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public final class KnotTestListener implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(final LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(FabricLoaderImpl.boot());
        } catch (final Exception error) {
            throw new IllegalStateException("Could not boot the loader", error);
        }
    }
}
