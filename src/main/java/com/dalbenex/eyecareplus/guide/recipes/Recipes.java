/*
 * Plain data holder for one recipe, filled by RecipesJsonParser. Every field starts null. The
 * parser sets all of them, including a vitamins list that it always creates, so a parsed recipe
 * has no null fields. A Recipes made elsewhere has only what its setters were given.
 */
package com.dalbenex.eyecareplus.guide.recipes;

import java.util.ArrayList;

/**
 * One recipe card: its name, pictures, description, ingredients, vitamin share, facts, steps and
 * vitamin codes.
 */
public class Recipes {

	private String name;
	private String thumb;
	private String banner;
	/**
	 * Filled from the feed's "description" key; the field and its accessors keep this spelling.
	 */
	private String decsription;
	/**
	 * Filled from the feed's "ingridients" key, which uses the same spelling.
	 */
	private String ingridients;
	/**
	 * Filled from the feed's "vitamin_share" key.
	 */
	private String vitaminShare;
	private String facts;
	private String steps;
	/**
	 * Stored and returned as the same list object, so a change made through getVitamins is seen by
	 * every holder of that list.
	 */
	private ArrayList<String> vitamins;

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

	public String getIngridients() {
		return ingridients;
	}

	public void setIngridients(String ingridients) {
		this.ingridients = ingridients;
	}

	public String getVitaminShare() {
		return vitaminShare;
	}

	public void setVitaminShare(String vitaminShare) {
		this.vitaminShare = vitaminShare;
	}

	public String getFacts() {
		return facts;
	}

	public void setFacts(String facts) {
		this.facts = facts;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public ArrayList<String> getVitamins() {
		return vitamins;
	}

	public void setVitamins(ArrayList<String> vitamins) {
		this.vitamins = vitamins;
	}
}
