/*
 * Downloads a feed over HTTP, parses it into a DOM and turns every item element into an RSSItem,
 * with getValue pulling the text of each field from that item.
 */
package com.dalbenex.eyecareplus.utils.rss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** Fetches an RSS feed and reads its items. */
public class RSSParser {

	private static final String TAG_ITEM = "item";

	/**
	 * Returns the items of the feed at url. A feed that can't be fetched or read gives an empty
	 * list.
	 */
	public List<RSSItem> getRSSFeedItems(String url) {
		List<RSSItem> itemsList = new ArrayList<RSSItem>();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			Document doc;
			try {
				// The finally block closes the response stream whether parsing succeeds or throws.
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			NodeList items = doc.getElementsByTagName(TAG_ITEM);
			for (int i = 0; i < items.getLength(); i++) {
				Element e = (Element) items.item(i);
				// Tags are matched by their full written name because the default factory is not
				// namespace aware, so slash:comments matches the prefixed element literally.
				itemsList.add(new RSSItem(getValue(e, "title"), getValue(e, "link"), getValue(e, "description"),
						getValue(e, "pubDate"), getValue(e, "comments"), getValue(e, "slash:comments")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemsList;
	}

	/** The text of the item's first child element with this tag, or null without one. */
	private String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// The search covers all descendants, not only direct children, and the text is trimmed of
		// surrounding whitespace.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
