package com.facebook.ads.internal.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InternalFacebookTest {
	private HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final AtomicInteger status = new AtomicInteger(200);
	private String base;

	@Before
	public void serve() throws Exception {
		// An image 80x2: the left half red, the right half blue.
		BufferedImage image = new BufferedImage(80, 2, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 2; y++) {
				image.setRGB(x, y, x < 40 ? 0xffff0000 : 0xff0000ff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Ad"));
			byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : new byte[0];
			exchange.sendResponseHeaders(status.get(), body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static void finish(android.os.AsyncTask<?, ?, ?> task) throws Exception {
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void imageTaskLoadsIntoAViewOrACallbackWithTheBlurredCopy() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ImageView view = new ImageView(context);
		ImageDownloadTask viewTask = new ImageDownloadTask(view);
		final boolean[] told = new boolean[1];
		viewTask.listener = () -> told[0] = true;
		viewTask.start(base + "/view.png");
		finish(viewTask);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		assertEquals(0xffff0000, shown.getPixel(0, 0));
		assertTrue(told[0]);

		final Bitmap[] got = new Bitmap[2];
		ImageDownloadTask callbackTask = new ImageDownloadTask(new com.facebook.ads.internal.f.ImageReceiver() {
			@Override
			public Context getContext() {
				return context;
			}

			@Override
			public void setImages(Bitmap original, Bitmap blurred) {
				got[0] = original;
				got[1] = blurred;
			}
		});
		callbackTask.start(base + "/callback.png");
		finish(callbackTask);
		assertEquals(0xff0000ff, got[0].getPixel(79, 0));
		assertNotSame(got[0], got[1]);
		// Radius 80 / 40 = 2: far from the edge the colours stay, beside it they mix.
		assertEquals(0xffff0000, got[1].getPixel(10, 1));
		assertEquals(0xff0000ff, got[1].getPixel(70, 1));
		assertEquals(0xff990066, got[1].getPixel(39, 1));
		assertEquals(2, requests.size());
	}

	@Test
	public void beaconSendsParamsAndHeadersTriesTwiceAndSkipsPlaceholders() throws Exception {
		String analog = "analog=" + URLEncoder.encode(Helpers.toJson(DeviceData.get()), "UTF-8");
		Map<String, String> params = new LinkedHashMap<>();
		params.put("event", "show ad");
		params.put("empty", "");
		status.set(500);
		finish(new BeaconRequestTask(params, Collections.singletonMap("X-Ad", "1")).execute(new String[] {base + "/beacon?id=7"}));
		String failed = "/beacon?id=7&" + analog + "&event=show+ad 1";
		assertEquals(List.of(failed, failed), requests);

		requests.clear();
		status.set(200);
		finish(new BeaconRequestTask().execute(new String[] {base + "/beacon"}));
		assertEquals(List.of("/beacon?" + analog + " null"), requests);

		requests.clear();
		ShadowLog.clear();
		for (String url : new String[] {"", "#", "null"}) {
			finish(new BeaconRequestTask().execute(new String[] {url}));
		}
		assertEquals(0, requests.size());
		assertEquals(0, ShadowLog.getLogsForTag("BeaconRequestTask").size());
	}

	@Test
	public void threadFactoryNamesThreadsInTurnWithTheBuildersPriority() throws Exception {
		Thread.currentThread().setPriority(7);
		NamedThreadFactory factory = new NamedThreadFactory();
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		final boolean[] ran = new boolean[1];
		Thread first = factory.newThread(() -> ran[0] = true);
		Thread second = factory.newThread(() -> { });
		String when = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
		assertTrue(first.getName(), first.getName().matches("com\\.facebook\\.ads thread-1 " + when));
		assertTrue(second.getName(), second.getName().matches("com\\.facebook\\.ads thread-2 " + when));
		assertEquals(7, second.getPriority());
		first.start();
		first.join();
		assertTrue(ran[0]);
	}

	@Test
	public void textIsEmptyOnlyWhenNullOrBlankAndHashesToMd5Hex() {
		assertTrue(StringUtils.isNullOrEmpty(null));
		assertTrue(StringUtils.isNullOrEmpty(""));
		assertFalse(StringUtils.isNullOrEmpty(" "));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
	}

	@Test
	public void volumeParamsGiveTheMusicVolumeAsAFraction() {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		Map<String, String> expected = new HashMap<>();
		expected.put("inline", "1");
		expected.put("autoplay", "0");
		expected.put("vlm", "0.46666667");
		expected.put("vla", "0.46666667");
		assertEquals(expected, VolumeParams.get(context, false, true));

		shadowOf(audio).setStreamMaxVolume(0);
		assertEquals("0.0", VolumeParams.get(context, true, false).get("vlm"));
	}

	@Test
	public void weakRunnableLetsItsTargetGo() throws Exception {
		Object target = new Object();
		WeakRunnable<Object> runnable = new WeakRunnable<Object>(target) {
			@Override
			public void run() {
			}
		};
		assertSame(target, runnable.target.get());
		target = null;
		for (int i = 0; i < 50 && runnable.target.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}
		assertNull(runnable.target.get());
	}
}
