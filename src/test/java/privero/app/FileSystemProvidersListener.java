package privero.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.spi.FileSystemProvider;

/**
 * Loads the JVM's installed file-system providers (sshd-sftp's among them) once, outside Robolectric's sandbox:
 * Robolectric unpacks its fonts through FileSystems.newFileSystem, which would otherwise load them with its own
 * class loader and fail. Surefire names it as a listener, so every run (tests and the start command) gets it.
 */
public class FileSystemProvidersListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        FileSystemProvider.installedProviders();
    }
}
