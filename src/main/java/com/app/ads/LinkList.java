/*
 * Holds the parsed playlist of ad links for one ad type. The playlist is downloaded as a text file
 * whose name is built from the type name, with a separate variant on iOS. parse splits the text on
 * commas, quotes and line breaks and groups the fields four at a time into AdLink entries. Every
 * getter indexes straight into the list and throws for an index outside it.
 */
package com.app.ads;

import com.a.g.DownloadListener;
import com.a.g.Downloader;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public final class LinkList {

  public ArrayList<AdLink> links;
  private boolean ready;
  public Downloader downloader;

  public LinkList(Downloader downloader) {
    this.links = new ArrayList<>();
    this.ready = false;
    this.downloader = downloader;
  }

  public final AdLink getLink(int index) {
    return links.get(index);
  }

  public final void download(HouseAdListener.AdType kind, DownloadListener listener) {
    String fileName = kind.name();
    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
      // For example, GBBanner gives linksiOSGBBanner.txt on iOS and linksGBBanner.txt elsewhere.
      fileName = "linksiOS" + fileName + ".txt";
    } else {
      fileName = "links" + fileName + ".txt";
    }
    downloader.download(AdManager.baseUrl, fileName, Downloader.ContentType.TEXT, listener);
  }

  public final void parse(String content) {
    try {
      links.clear();
      // Runs of separators collapse into one, so an empty field disappears and shifts every later
      // field.
      String[] parts = content.split("[,\"\\r\\n]+");
      // a leading quote leaves an empty first part, which is not a field
      for (int i = parts.length > 0 && parts[0].isEmpty() ? 1 : 0; i < parts.length; i += 4) {
        links.add(new AdLink(parts[i], parts[i + 1], parts[i + 2], parts[i + 3]));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final boolean matchesAt(int idx, String appTag) {
    return getLink(idx).name.equals(appTag);
  }

  public final String getName(int index) {
    return getLink(index).name;
  }

  public final String getPkgName(int index) {
    return getLink(index).pkgName;
  }

  public final String getAdId(int index) {
    return getLink(index).adId;
  }
}
