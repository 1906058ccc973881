/*
 * All four values are set only through the constructor, and only ANSWER can change afterwards.
 * OPTIONS and IMAGE are stored and returned as given, so outside changes to that list or drawable
 * show through the getters.
 */
package com.dalbenex.eyecareplus.test.colorblindness;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One colour blindness plate: its TYPE ("new" uses the text answers layout), the correct ANSWER,
 * the answer OPTIONS and the plate picture IMAGE, which the test screen sets as a background.
 * The answers screen localizes ANSWER in place, hence the setter.
 */
public class QuestionColorBlindness {

	private String TYPE;
	private String ANSWER;
	private ArrayList<String> OPTIONS;
	private Drawable IMAGE;

	public QuestionColorBlindness(String TYPE, String ANSWER, ArrayList<String> OPTIONS, Drawable IMAGE) {
		this.TYPE = TYPE;
		this.ANSWER = ANSWER;
		this.OPTIONS = OPTIONS;
		this.IMAGE = IMAGE;
	}

	public String getTYPE() {
		return TYPE;
	}

	public String getANSWER() {
		return ANSWER;
	}

	/**
	 * The only mutator; it replaces the stored answer string in this object.
	 */
	public void setANSWER(String ANSWER) {
		this.ANSWER = ANSWER;
	}

	public ArrayList<String> getOPTIONS() {
		return OPTIONS;
	}

	public Drawable getIMAGE() {
		return IMAGE;
	}
}
