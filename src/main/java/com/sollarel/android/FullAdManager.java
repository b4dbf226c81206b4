/*
 * Runs a full-screen ad rotation. The constructor stores the screen size, creates a loader and a
 * catalog, wires the loader callbacks and starts an asynchronous fetch of the link list. Link
 * lines become AdInfo entries in the catalog. When the links complete, loadCurrentAd picks an
 * entry and either loads its cached image from external storage or requests it from the network.
 * Loader events are forwarded to an optional FullAdListener, and an ad click opens the store page
 * for the ad's package.
 */
package com.sollarel.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.pushad.advertiser.config.AdConfig;

import java.io.File;
import java.io.IOException;

public final class FullAdManager {

	/**
	 * These are static, so the most recently constructed manager sets them, and the ad activity
	 * reads them to size and place its close button.
	 */
	public static int          screenWidth, screenHeight;
	public AdCatalog           adCatalog;
	public FullAdLoader        adLoader;
	
	public Context             context;
	private boolean            initialized;
	public FullAdListener      fullAdListener;
	
	private int                adIndex;
	private String             placementName;

	public FullAdManager(Context context, String placementName) {
		this.context = context;
		if (!initialized) {
			initialized = true;
			this.placementName = placementName;
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
			
			adLoader = new FullAdLoader(context);
	    	adCatalog = new AdCatalog();	    	
	    	FullAdLoader.log("adPlatform " + "GBFull");
			
	    	adLoader.listener = new FullAdLoader.Listener() {

				// The loader callbacks map to listener events under different names: ready is
				// reported as completed, and load start is reported as displayed.
				@Override
				public void onFullAdReady() {
					if (fullAdListener != null)
						fullAdListener.onAdCompleted();
				}

				@Override
				public void onLoadStart() {
					if (fullAdListener != null)
						fullAdListener.onAdDisplayed();				
				}

				@Override
				public void onLoadFailed() {
					if (fullAdListener != null)
						fullAdListener.onAdFailed();				
				}

				@Override
				public void onLinkReceived(String linkLine) {
					AdCatalog catalog = adCatalog;
					try {
						// Split takes the delimiter as a regex. An input that leaves an incomplete
						// final group throws out of bounds, which is caught here, so the ads added
						// before that point stay in the catalog.
						String[] elements = linkLine.split(catalog.delimiter);
						// every ad takes four fields; the third one is not used. A leading quote leaves
						// an empty first part, which is not a field.
						for (int i = elements.length > 0 && elements[0].isEmpty() ? 1 : 0; i < elements.length; i += 4) {
							catalog.ads.add(new AdInfo(elements[i], elements[i + 1], elements[i + 3]));
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onLinksComplete() {
		    		loadCurrentAd();
				}
				
				@Override
				public void onAdClicked(AdInfo adInfo) {
					logDebug("openGame " + adInfo.pkgName);
				    Uri uri = Uri.parse("market://details?id=" + adInfo.pkgName + "&referrer=utm_source%3DGBFullAndroid%26utm_medium%3Dgameredirect%26utm_term%3D"
				    		+ context.getPackageName() + "%26utm_content%3Dgbadvert%26utm_campaign%3D");
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);		
				}};
	    	// The ads can only be loaded after onLinksComplete fires, once this task finishes.
	    	adLoader.new FetchLinksTask().execute(new String[] { AdCatalog.getLinksUrl("GBFull") });
		}
	}
		
    /**
     * First skips entries whose name equals the placement, then skips entries whose package is
     * installed. It never goes past the last index, so the last entry is returned even if it
     * matches. Example: with three ads, where ad 0 has the placement name and ad 1 is installed,
     * starting at 0 returns 2.
     */
    private int skipToPlayableAd(int startIndex) {
    	int newIndex = startIndex;
    	int i = newIndex;
    	while (i < adCatalog.ads.size() - 1 && adCatalog.getAd(i).name.equals(placementName))
    		i++;
    	
    	for (; i < adCatalog.ads.size() - 1 && isAppInstalled(adCatalog.getAd(i).pkgName); i++)
    		;
    	
    	newIndex = i;
    	return newIndex;
    }
	
	public void advanceAd() {
    	// Re-skipping before the increment moves past the ad that was just chosen. Once adIndex
    	// passes the end, loadCurrentAd does nothing.
    	adIndex = skipToPlayableAd(adIndex);
    	adIndex++;
    	loadCurrentAd();
	}	
	
	final void loadCurrentAd() {		
		if (adCatalog.ads.size() > 0) {
			logDebug("parsedAdIndex " + adIndex + " uriParser size " + adCatalog.ads.size());
			if (adIndex <= adCatalog.ads.size() - 1) {
				adIndex = skipToPlayableAd(adIndex);
				boolean resourceAvailable = false;
				adLoader.loaded = false;
				adLoader.adInfo = adCatalog.getAd(adIndex);
				FullAdLoader.log("loadingNewAd " + adLoader.adInfo);
				if (adLoader.adInfo != null) {
			    	// The canonical-path check rejects image names that resolve outside the
			    	// sollarel folder, and it returns without making any network request.
			    	File adFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sollarel/");
			    	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sollarel/" + AdCatalog.getImageFileName(adLoader.adInfo);
					FullAdLoader.log("path " + path);
		    		File imageFile = new File(path);
		    		if (!isInsideFolder(adFolder, imageFile)) {
		    			FullAdLoader.log("invalid ad file name");
		    			return;
		    		}
		    		if (imageFile.exists()) {
		    			FullAdLoader.log("file exists " + imageFile.length());
		    			// Files of 1000 bytes or less count as faulty and fall through to a
		    			// network request.
		    			if (imageFile.length() > 1000) {
		    				FullAdLoader.log("LoadFullAd " + path);
		    				resourceAvailable = true;
		    			    adLoader.new LoadFullAdTask().execute(new String[] { path });
		    			}
		    			else FullAdLoader.log("faulty file");
		    		}
		    		else FullAdLoader.log("file doesn't exist");
			
					if (!resourceAvailable) {
						FullAdLoader.log("RequestFullAd " + AdCatalog.getImageUrl(adLoader.adInfo));
						adLoader.new RequestFullAdTask().execute(new String[] {AdCatalog.getImageUrl(adLoader.adInfo)} );
					}
				}
			}
		}
	}
	
	/**
	 * Appending the separator stops a sibling folder such as sollarel2 from matching the prefix.
	 * An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e) {
			return false;
		}
	}
	
	public static void logDebug(String msg) {
		if (AdConfig.debug)
		    Log.e("GBANDFullManager", msg);
		
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not present, which is how
	 * a missing app is detected.
	 */
	private boolean isAppInstalled(String packageName) {
	    PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    try
	    {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    	logDebug("app_installed " + packageName);
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        app_installed = false;
	    	logDebug("app_not_installed " + packageName);
	    }
	    return app_installed ;
	}
		

	public static interface FullAdListener {
		public void onAdDisplayed();
		public void onAdCompleted();
		public void onAdFailed();
	}
}
