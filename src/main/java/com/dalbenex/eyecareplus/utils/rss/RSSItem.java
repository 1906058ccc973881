/*
 * Holds the six text fields read from one feed item and has no setters; RSSParser fills it through
 * the constructor and passes null for any element the item lacks, so any getter may return null.
 */
package com.dalbenex.eyecareplus.utils.rss;

/** One item of an RSS feed. */
public class RSSItem {

	private String title;
	private String link;
	private String description;
	private String pubdate;
	private String comments;
	/**
	 * Holds the text of the item's slash:comments element, which is found by its prefixed tag
	 * name.
	 */
	private String slashComments;

	public RSSItem(String title, String link, String description, String pubdate, String comments, String slashComments) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.pubdate = pubdate;
		this.comments = comments;
		this.slashComments = slashComments;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getComments() {
		return comments;
	}

	public String getSlashComments() {
		return slashComments;
	}
}
