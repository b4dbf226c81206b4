/*
 * Serves files under stubs/adserver, relative to the working directory, from one JDK HttpServer on
 * an OS-chosen loopback port. The server is started lazily by the first url() call and never
 * stopped. Every request, found or not, bumps requests for its path; tests compare counts before
 * and after to prove a cached file was used. until is the polling loop tests use to wait on
 * background work.
 */
package com.garbetia.crossy.blocks;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves stubs/adserver (the house-ad server stand-in) on 127.0.0.1, counting requests by path. */
final class AdsServer {
	/**
	 * Written by server threads and read by tests, hence ConcurrentHashMap; never cleared, so
	 * tests compare counts rather than expect fixed values.
	 */
	static final Map<String, Integer> requests = new ConcurrentHashMap<>();
	private static String url;

	/**
	 * Synchronized so concurrent first calls cannot start two servers.
	 */
	static synchronized String url() throws IOException {
		if (url == null) {
			Path root = Paths.get("stubs/adserver").toAbsolutePath();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", ex -> {
				String path = ex.getRequestURI().getPath();
				requests.merge(path, 1, Integer::sum);
				// Normalized and required to stay under root, so a path with .. gets a 404 instead
				// of a file outside the stub folder.
				Path f = root.resolve(path.substring(1)).normalize();
				byte[] body = f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
				// A length of -1 sends the 404 with no body.
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) ex.getResponseBody().write(body);
				ex.close();
			});
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		}
		return url;
	}

	/** Draws frames (letting the network and loader threads run) until the condition holds. */
	static void until(AppHarness app, java.util.function.BooleanSupplier done) {
		// At most 400 rounds of a frame, a looper idle and a 10 ms sleep, roughly 4 s plus frame
		// time, before failing with "timed out".
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			app.frame(1 / 30f);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
	}
}
