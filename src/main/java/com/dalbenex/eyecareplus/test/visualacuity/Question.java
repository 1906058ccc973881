/*
 * Plain holder for one visual-acuity chart entry built by the loader. It has no setters, but the
 * options list it returns is the one it was given, not a copy.
 */
package com.dalbenex.eyecareplus.test.visualacuity;

import java.util.ArrayList;

/**
 * One visual acuity chart symbol: its chart TYPE ("letter", "number", "landolt", "lea" or
 * "echart"), the correct ANSWER, the four answer OPTIONS, the acuity level VISION (0.1 to 1.0)
 * and the symbol SIZE in millimetres. IMAGE is only checked for null by the callers.
 * VISION is a double because callers compare VISION*10 with whole levels; for 0.1 to 1.0 a
 * double gives exactly 1.0 to 10.0.
 */
public class Question {

	private String TYPE;
	private String ANSWER;
	private ArrayList<String> OPTIONS;
	private double VISION;
	private float SIZE;
	private String IMAGE;

	/**
	 * Takes its values straight from the loader: SIZE arrives already cast from the file's double,
	 * and IMAGE is null when the entry has no image or holds JSON null.
	 */
	public Question(String TYPE, String ANSWER, ArrayList<String> OPTIONS, double VISION, float SIZE, String IMAGE) {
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

	public ArrayList<String> getOPTIONS() {
		return OPTIONS;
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
