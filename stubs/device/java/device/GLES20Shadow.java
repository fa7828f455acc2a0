// Stand-in for the device's OpenGL ES (Robolectric has none): besides the shader and texture
// creation that Robolectric's ShadowGLES20 answers, the version string, and compile and link
// status read through an IntBuffer (success; no active attributes or uniforms).
package device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {
    static final String VERSION = "OpenGL ES 2.0";

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? VERSION : "";
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
}
