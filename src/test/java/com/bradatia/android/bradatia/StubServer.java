/*
 * Tests call serve to switch the server's data, stop to kill it, and waitFor to wait for results
 * posted to the main looper. The server counts as up only when a TCP connection to its port
 * succeeds.
 */
package com.bradatia.android.bradatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in server (stubs/AppServer.java) at the port of R.string.api_url.
 */
class StubServer {
    /**
     * The file that serve rewrites; a server started by serve rereads it on each request.
     */
    private static final Path DATA = Path.of("target/stub-data.properties");
    private static Process process;

    /** Serves the given data, starting the server when it is down. */
    static void serve(String data) throws Exception {
        Files.writeString(DATA, data);
        start(DATA);
    }

    static void start(Path data) throws Exception {
        // A server that is already listening is kept as it is, even one launched on another data
        // file.
        if (listening()) {
            return;
        }
        // Runs the single-file source with the current JDK, passing the port and the data path;
        // inheritIO puts the server's output in the test log.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AppServer.java",
                String.valueOf(port()), data.toString()).inheritIO().start();
        // Kills the child process when this JVM exits, in case stop never runs.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 300 times at 50 ms, about 15 s, then returns whether or not the port
        // answers.
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    private static int port() {
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", port())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep and a looper idle, about 5 s, before the final check.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }
}
