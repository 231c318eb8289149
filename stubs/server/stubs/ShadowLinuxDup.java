// Stand-in for the phone kernel's dup() behind Os.dup, which Robolectric's libcore leaves unimplemented
// (it answers null): the JVM cannot duplicate a descriptor, so the descriptor stands for its own
// duplicate, and closing either closes the file, which its callers (ExifInterface reading a picked
// image) do last. The other calls stay with Robolectric's ShadowLinux.
package stubs;

import java.io.FileDescriptor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxDup extends ShadowLinux {

    @Implementation
    protected FileDescriptor dup(FileDescriptor fd) {
        return fd;
    }
}
