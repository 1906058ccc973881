/*
 * Holds one contrast chart entry as the loader builds it; the options list is stored by reference,
 * not copied.
 */
package com.dalbenex.eyecareplus.test.contrast;

import java.util.ArrayList;

/**
 * One contrast test symbol: chart TYPE ("letter", "number", "landolt", "lea" or "echart"), the
 * correct ANSWER, the four answer OPTIONS, the level VISION and the symbol SIZE in millimetres.
 * In opacity mode the test screen replaces ANSWER and OPTIONS with a random symbol, hence the
 * setters. VISION is a double so that VISION*10 compares exactly with 6.
 */
public class QuestionContrast {

	private String TYPE;
	private String ANSWER;
	private ArrayList<String> OPTIONS;
	private double VISION;
	private float SIZE;
	private String IMAGE;

	/**
	 * All six values come straight from the loader, which passes a null IMAGE when the file's
	 * entry has none.
	 */
	public QuestionContrast(String TYPE, String ANSWER, ArrayList<String> OPTIONS, double VISION, float SIZE, String IMAGE) {
		this.TYPE = TYPE;
		this.ANSWER = ANSWER;
		this.OPTIONS = OPTIONS;
		this.VISION = VISION;
		this.SIZE = SIZE;
		this.IMAGE = IMAGE;
	}

	public String getTYPE() {
		return TYPE;
	}

	public String getANSWER() {
		return ANSWER;
	}

	/**
	 * This object is the same one kept in the holder's chart list, so a new ANSWER or OPTIONS
	 * stays in that list until the loader refills it.
	 */
	public void setANSWER(String ANSWER) {
		this.ANSWER = ANSWER;
	}

	public ArrayList<String> getOPTIONS() {
		return OPTIONS;
	}

	public void setOPTIONS(ArrayList<String> OPTIONS) {
		this.OPTIONS = OPTIONS;
	}

	public double getVISION() {
		return VISION;
	}

	public float getSIZE() {
		return SIZE;
	}

	public String getIMAGE() {
		return IMAGE;
	}
}
