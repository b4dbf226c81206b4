package com.sollarel.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.game.booster.BoosterManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * loaded turns true only through markFullAdReady, and only while adInfo is set.
 */
public final class FullAdLoader {
	public boolean loaded;
	public Listener listener;
	public AdInfo adInfo;

	public static interface Listener {
		void onAdClicked(AdInfo adInfo);
		void onLoadStart();
		void onFullAdReady();
		void onLoadFailed();
		void onLinkReceived(String jsonLink);
		void onLinksComplete();
	}

	public FullAdLoader(Context context) {
		if (!isNetworkAvailable(context)) {
			return;
		}

	}

	/**
	 * Scales to fill the screen height in liveMode, or the width otherwise, keeping the aspect
	 * ratio. A 600x400 source with a screen height of 1080 gives ratio 1.5 and 1620x1080. The int
	 * cast truncates.
	 */
	static Bitmap resizeBitmap(final Bitmap oldBitmap) {
		Bitmap bitmap;
		if(AdCatalog.liveMode) {
			float ratio = (float) oldBitmap.getWidth() / (float) oldBitmap.getHeight();
			log("bitmap w " + oldBitmap.getWidth() + " h " + oldBitmap.getHeight() + " ratio " + ratio);
			int rWidth = (int) (FullAdManager.screenHeight * ratio);
			bitmap = Bitmap.createScaledBitmap(oldBitmap, rWidth, FullAdManager.screenHeight, true);
			log("aftr bitmap w "+bitmap.getWidth()+" h "+bitmap.getHeight() + " sWidth "+ FullAdManager.screenWidth+ " sHeight "+ FullAdManager.screenHeight);
		} else {
			float ratio = (float) oldBitmap.getHeight() / (float) oldBitmap.getWidth();
			log("bitmap w " + oldBitmap.getWidth() + " h " + oldBitmap.getHeight() + " ratio " + ratio);
			int rHeight = (int) (FullAdManager.screenWidth * ratio);
			bitmap = Bitmap.createScaledBitmap(oldBitmap, FullAdManager.screenWidth, rHeight, true);
			log("aftr bitmap w " + bitmap.getWidth() + " h " + bitmap.getHeight() + " sWidth " + FullAdManager.screenWidth + " sHeight " + FullAdManager.screenHeight);
		}
		return bitmap;
	}

	/**
	 * Streams the file at params[0] line by line. onLinkReceived is called on the worker thread,
	 * not the UI thread. onLinksComplete follows on the UI thread, but only after a full read.
	 */
	final class FetchLinksTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			// Callers must pass a String[]; only the first element is used.
			return this.fetchLinks((String[])params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Boolean status = (Boolean) result;
			super.onPostExecute(status);
			try {
				if (status && listener != null) {
					listener.onLinksComplete();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private Boolean fetchLinks(String... params) {
			log("links json "+params[0]);
			if (params[0] == null) {
				return false;
			}
			URL url;

			try {
				url = new URL(params[0]);
				if(params[0].equals("")) {
					return false;
				}

				try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
					String str;
					while ((str = reader.readLine()) != null) {
						log("links str "+str);
						if (listener != null) {
							listener.onLinkReceived(str);
						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
			return true;
		}
	}

	/**
	 * Does nothing while adInfo is null, so loaded and onFullAdReady stay untouched.
	 */
	public final void markFullAdReady() {
		log("setFullAd adInfo "+adInfo);
		if(adInfo == null) {
			return;
		}
		loaded = true;
		if(listener != null) {
			listener.onFullAdReady();
		}
	}

	/**
	 * Downloads the ad image, saves the unscaled original to disk, and keeps a screen-sized copy
	 * in adInfo.bitmap.
	 */
	final class RequestFullAdTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return this.downloadImage((String[])params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Boolean status = (Boolean) result;
			super.onPostExecute(status);
			try {
				log("RequestFullAd onPostExecute "+status);
				if(status) {
					markFullAdReady();
				} else if (listener != null) {
					listener.onLoadFailed();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private Boolean downloadImage(String... params) {
			log("RequestFullAd imagelink "+params[0]+" adInfo "+adInfo);
			if (params[0] == null) {
				return false;
			}
			URL url;

			try {
				url = new URL(params[0]);
				if(params[0].equals("")) {
					return false;
				}
				Bitmap oldBitmap;
				try (InputStream is = url.openConnection().getInputStream()) {
					oldBitmap = BitmapFactory.decodeStream(is);
				}

				// The save result is ignored; the resized copy is stored either way.
				BitmapUtils.saveBitmap(oldBitmap, "sollarel", AdCatalog.getImageFileName(adInfo));
				adInfo.bitmap = resizeBitmap(oldBitmap);
			} catch (Exception ex) {
				log("Exception " + ex.getMessage());
				ex.printStackTrace();
				return false;
			}
			return true;
		}
	}

	//Load Fullscreen Ad From DISK
	final class LoadFullAdTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return this.loadBitmap((String[])params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Boolean status = (Boolean)result;
			super.onPostExecute(status);
			try {
				log("LoadFullAd onPostExecute "+status);
				// A failed disk load falls back to downloading from the catalog URL.
				if(status) {
					markFullAdReady();
				} else {
					RequestFullAdTask requestFullAdTask = new RequestFullAdTask();
					requestFullAdTask.execute(new String[] { AdCatalog.getImageUrl(adInfo)});
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Two-pass decode: the first pass reads only the dimensions, so a sample size can be
		 * chosen before pixels are allocated.
		 */
		private Boolean loadBitmap(String... params) {
			log("LoadFull "+params[0]+" adInfo "+adInfo);
			if (params[0] == null) {
				return false;
			}

			try {
				String path = params[0];
				int reqWidth = FullAdManager.screenWidth;
				int reqHeight = FullAdManager.screenHeight;

				// First decode with inJustDecodeBounds=true to check dimensions
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// Applies to the second decode, since the same options are reused. It uses 2 bytes
				// per pixel instead of 4 and has no alpha.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				BitmapFactory.decodeFile(path, options);

				// Calculate inSampleSize
				options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);

				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				// A missing or undecodable file gives null here. resizeBitmap then throws, the
				// catch returns false, and that triggers the download.
				Bitmap oldBitmap = BitmapFactory.decodeFile(path, options);
				adInfo.bitmap = resizeBitmap(oldBitmap);
			} catch (Exception ex) {
				log("Exception " + ex.getMessage());
				ex.printStackTrace();
				return false;
			}
			return true;
		}
	}

	public static void log(String str) {
		if(BoosterManager.logEnabled) {
			Log.e("GBANDFullAd", str);
		}
	}

	/**
	 * True only when an active network exists and is both available and connected. Any exception
	 * reports false.
	 */
	private static boolean isNetworkAvailable(final Context context) {
		boolean isNetAvailable = false;
		ConnectivityManager connectionManager;
		try {
			connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectionManager.getActiveNetworkInfo() != null &&
					connectionManager.getActiveNetworkInfo().isAvailable() && 
					connectionManager.getActiveNetworkInfo().isConnected()) {
				isNetAvailable = true;
			} else {
				isNetAvailable = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isNetAvailable;
	}
}
