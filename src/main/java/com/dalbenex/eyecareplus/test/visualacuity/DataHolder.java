/*
 * Keeps one process-wide visual-acuity state object that the test screens share through getters
 * and setters. The loader fills the five chart lists in place, and a caller points questions at
 * one of them. The screens move questionNumber and the level counters on. clearData clears that
 * progress for the next eye or run, while the chart lists and both eye results stay. Nothing here
 * checks values, so every range rule belongs to the callers.
 */
package com.dalbenex.eyecareplus.test.visualacuity;

import java.util.ArrayList;

/**
 * Shared state of the visual acuity test. The five chart lists are filled by the loader, and
 * questions points at the one chosen for this run. SHOW_HINT is true while the left (first) eye
 * is tested. The eye results survive clearData, because the left eye result must outlive the
 * reset between eyes and ResultActivity reads both before resetting them itself.
 */
public class DataHolder {

	/**
	 * Eager singleton: built when the class loads, the only instance because of the private
	 * constructor, and alive for the whole process.
	 */
	private static final DataHolder instance = new DataHolder();

	/**
	 * Starts as an empty list. After setQuestions it is the passed list itself, so it shares its
	 * Question objects with whichever chart list it came from.
	 */
	private ArrayList<Question> questions = new ArrayList<Question>();
	/**
	 * Each chart list stays the same object for the holder's life, as there are no setters; the
	 * loader clears and refills these same lists.
	 */
	private ArrayList<Question> letters = new ArrayList<Question>();
	private ArrayList<Question> numbers = new ArrayList<Question>();
	private ArrayList<Question> landolts = new ArrayList<Question>();
	private ArrayList<Question> leas = new ArrayList<Question>();
	private ArrayList<Question> echarts = new ArrayList<Question>();

	private int questionNumber = 0;

	/**
	 * Level counters that callers set. All start at 0 and clearData zeroes them; level seven has
	 * only a wrong count here.
	 */
	private int SEVEN_COUNTER_WRONG = 0;
	private int EIGHT_COUNTER = 0;
	private int EIGHT_COUNTER_WRONG = 0;
	private int NINE_COUNTER = 0;
	private int NINE_COUNTER_WRONG = 0;
	private int TEN_COUNTER = 0;
	private int TEN_COUNTER_WRONG = 0;

	/**
	 * Doubles, unlike the int eye values of the contrast holder, and they start at 0. clearData
	 * leaves them alone, so resetting them takes the setters.
	 */
	private double leftEyeAnswerCounter = 0;
	private double rightEyeAnswerCounter = 0;

	private boolean SHOW_HINT = true;
	private boolean active = false;
	private boolean HAS_FAILED = false;

	private DataHolder() {
	}

	public static DataHolder getInstance() {
		return instance;
	}

	/**
	 * Resets the position, the level counters and the flags for a new eye or a new run. SHOW_HINT
	 * goes back to the left eye. The chart lists and the eye results are kept.
	 */
	public void clearData() {
		questionNumber = 0;
		SEVEN_COUNTER_WRONG = 0;
		EIGHT_COUNTER = 0;
		EIGHT_COUNTER_WRONG = 0;
		NINE_COUNTER = 0;
		NINE_COUNTER_WRONG = 0;
		TEN_COUNTER = 0;
		TEN_COUNTER_WRONG = 0;
		SHOW_HINT = true;
		active = false;
		HAS_FAILED = false;
	}

	public ArrayList<Question> getQuestions() {
		return questions;
	}

	/**
	 * Stores the reference, not a copy, so later changes made through either name are seen through
	 * both.
	 */
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}

	public ArrayList<Question> getLetters() {
		return letters;
	}

	public ArrayList<Question> getNumbers() {
		return numbers;
	}

	public ArrayList<Question> getLandolts() {
		return landolts;
	}

	public ArrayList<Question> getLeas() {
		return leas;
	}

	public ArrayList<Question> getEcharts() {
		return echarts;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getSEVEN_COUNTER_WRONG() {
		return SEVEN_COUNTER_WRONG;
	}

	public void setSEVEN_COUNTER_WRONG(int SEVEN_COUNTER_WRONG) {
		this.SEVEN_COUNTER_WRONG = SEVEN_COUNTER_WRONG;
	}

	public int getEIGHT_COUNTER() {
		return EIGHT_COUNTER;
	}

	public void setEIGHT_COUNTER(int EIGHT_COUNTER) {
		this.EIGHT_COUNTER = EIGHT_COUNTER;
	}

	public int getEIGHT_COUNTER_WRONG() {
		return EIGHT_COUNTER_WRONG;
	}

	public void setEIGHT_COUNTER_WRONG(int EIGHT_COUNTER_WRONG) {
		this.EIGHT_COUNTER_WRONG = EIGHT_COUNTER_WRONG;
	}

	public int getNINE_COUNTER() {
		return NINE_COUNTER;
	}

	public void setNINE_COUNTER(int NINE_COUNTER) {
		this.NINE_COUNTER = NINE_COUNTER;
	}

	public int getNINE_COUNTER_WRONG() {
		return NINE_COUNTER_WRONG;
	}

	public void setNINE_COUNTER_WRONG(int NINE_COUNTER_WRONG) {
		this.NINE_COUNTER_WRONG = NINE_COUNTER_WRONG;
	}

	public int getTEN_COUNTER() {
		return TEN_COUNTER;
	}

	public void setTEN_COUNTER(int TEN_COUNTER) {
		this.TEN_COUNTER = TEN_COUNTER;
	}

	public int getTEN_COUNTER_WRONG() {
		return TEN_COUNTER_WRONG;
	}

	public void setTEN_COUNTER_WRONG(int TEN_COUNTER_WRONG) {
		this.TEN_COUNTER_WRONG = TEN_COUNTER_WRONG;
	}

	public double getLeftEyeAnswerCounter() {
		return leftEyeAnswerCounter;
	}

	public void setLeftEyeAnswerCounter(double leftEyeAnswerCounter) {
		this.leftEyeAnswerCounter = leftEyeAnswerCounter;
	}

	public double getRightEyeAnswerCounter() {
		return rightEyeAnswerCounter;
	}

	public void setRightEyeAnswerCounter(double rightEyeAnswerCounter) {
		this.rightEyeAnswerCounter = rightEyeAnswerCounter;
	}

	public boolean isSHOW_HINT() {
		return SHOW_HINT;
	}

	public void setSHOW_HINT(boolean SHOW_HINT) {
		this.SHOW_HINT = SHOW_HINT;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setHAS_FAILED(boolean HAS_FAILED) {
		this.HAS_FAILED = HAS_FAILED;
	}
}
