package com.lanrirex.mithaq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;

/**
 * Starts the stand-in web service once per test JVM (unless mithaq.base.url already names one),
 * starts the app as its launcher activity, and waits on real threads with the main looper idled.
 */
public class AppTestSupport {

	public static final File STAND_IN_LOG = new File("target/standin.log");
	/** The stand-in serves this copy of stubs/server/data, which a test may change and then restore. */
	public static final Path STAND_IN_DATA = Paths.get("target/standin-data");

	public static synchronized void startStandIn() throws Exception {
		if (System.getProperty("mithaq.base.url") != null) {
			return;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		resetStandInData();
		String java = System.getProperty("java.home") + "/bin/java";
		final Process server = new ProcessBuilder(java, "stubs/server/MithaqServer.java", String.valueOf(port),
				STAND_IN_DATA.toString()).redirectErrorStream(true).redirectOutput(STAND_IN_LOG).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				System.setProperty("mithaq.base.url", "http://localhost:" + port + "/");
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in web service did not start");
	}

	public static void resetStandInData() throws IOException {
		Path source = Paths.get("stubs/server/data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = STAND_IN_DATA.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Makes the stand-in answer the file with this content, or with 404 when content is null. */
	public static void setStandInFile(String name, String content) throws IOException {
		Path file = STAND_IN_DATA.resolve(name);
		Files.deleteIfExists(file);
		if (content != null) {
			Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static MainActivity startApp() throws Exception {
		startStandIn();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Taps the views with these ids one after another, then lets the main looper run. */
	public static void tap(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
		idle();
	}

	public static Fragment current(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.linearLayout1);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets real threads and the main looper's clock run until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 800; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
