/*
 * Plain holder for one first-aid card, filled field by field by FIrstAidJsonParser from the feed's
 * string values; no field is checked or defaulted, so each getter returns null until its setter
 * has run.
 */
package com.dalbenex.eyecareplus.guide.firstaid;

/**
 * One first-aid card: its name, pictures, description, causes and actions.
 */
public class FirstAid {

	private String name;
	private String thumb;
	private String banner;
	/**
	 * Filled from the feed's "description" key; the field and its accessors keep this spelling, so
	 * callers use getDecsription.
	 */
	private String decsription;
	private String causes;
	private String actions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getDecsription() {
		return decsription;
	}

	public void setDecsription(String decsription) {
		this.decsription = decsription;
	}

	public String getCauses() {
		return causes;
	}

	public void setCauses(String causes) {
		this.causes = causes;
	}

	public String getActions() {
		return actions;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}
}
