package landeria.enterprises;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Runs the stand-in web service of stubs/ and waits on the app's work on other threads. */
class Test_Helper {
    static Process service;

    /** Serves the data file on a free port, the same one each time, since ProjectConfig reads it once. */
    static void startService(String dataFile) throws Exception {
        stopService();
        if (System.getProperty("landeria.main_url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("landeria.main_url", "http://127.0.0.1:" + socket.getLocalPort() + "/shop_admin/webservice/");
            }
        }
        int port = new URL(System.getProperty("landeria.main_url")).getPort();
        service = new ProcessBuilder("python3", "stubs/shop_service.py", dataFile, "" + port)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        waitUntil(() -> {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    static void stopService() throws InterruptedException {
        if (service != null) {
            service.destroy();
            service.waitFor();
            service = null;
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Glide keeps one static instance, bound to the first test's application: drop it. */
    static void resetGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
