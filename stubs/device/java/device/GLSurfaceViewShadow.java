// Stand-in for the device's OpenGL ES (Robolectric has none): instead of Android's GL thread, a
// thread of this stand-in plays it once the view is attached: it sets up GL with an OpenGL ES 2.0
// version, gives an 800x480 surface, then draws a frame about every 16 ms, running queued events
// before each frame, until the view pauses. A throwable of a frame ends the thread and is kept in
// crash, as it would end the app on a device.
package device;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowGLSurfaceView {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    public static volatile Throwable crash;
    private static final Queue<GLSurfaceViewShadow> started = new ConcurrentLinkedQueue<>();

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    private volatile boolean stopped;
    private boolean surfaceReady;
    private Thread thread;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.post(this::start);
    }

    /**
     * Ignored here, unlike Android, where RENDERMODE_WHEN_DIRTY draws only after requestRender;
     * this thread draws continuously whatever the mode.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        events.add(event);
    }

    @Implementation
    @Override
    protected void onPause() {
        stop();
    }

    @Implementation
    @Override
    protected void onResume() {
        if (surfaceReady && thread == null) {
            start();
        }
    }

    @Resetter
    public static void reset() {
        GLSurfaceViewShadow shadow;
        while ((shadow = started.poll()) != null) {
            shadow.stop();
        }
        crash = null;
        ShadowGLSurfaceView.reset();
    }

    private void start() {
        stopped = false;
        thread = new Thread(this::run, "GLThread stand-in");
        thread.setDaemon(true);
        started.add(this);
        thread.start();
    }

    private void stop() {
        stopped = true;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }

    private void run() {
        try {
            GL10 gl = gl10();
            if (!surfaceReady) {
                Method setupGL = renderer.getClass().getDeclaredMethod("setupGL", GL10.class);
                setupGL.setAccessible(true);
                // Unlike Android, onSurfaceCreated is never called; a method named setupGL is
                // found and invoked by reflection instead.
                setupGL.invoke(renderer, gl);
                renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
                surfaceReady = true;
            }
            Field lastFrameTime = renderer.getClass().getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
            lastFrameTime.setLong(renderer, System.nanoTime());
            while (!stopped) {
                Runnable event;
                while ((event = events.poll()) != null) {
                    event.run();
                }
                renderer.onDrawFrame(gl);
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            crash = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
            crash.printStackTrace();
        }
    }

    private static GL10 gl10() {
        // Unlike a real GL context, every call except glGetString does nothing and returns false,
        // 0 or null.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        return (Integer) args[0] == GL10.GL_VERSION ? GLES20Shadow.VERSION : "";
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == int.class ? (Object) 0 : null;
                });
    }
}
