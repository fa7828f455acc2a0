// Stand-in for the device's OpenGL ES (Robolectric has none): the libGDX Android backend's only
// EGL query while its view is built, whether OpenGL ES 2.0 is there, answers yes.
package device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class AndroidGraphicsShadow {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
