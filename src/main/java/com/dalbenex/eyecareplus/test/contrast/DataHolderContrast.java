/*
 * Keeps one process-wide contrast-test state object that the test screens read and change through
 * getters and setters; nothing here drives the test itself. The loader fills the chart lists in
 * place, and a caller points questions at one of them. clearData then resets per-eye progress,
 * while the chart lists and both eye results stay. Getters hand out the live lists, so a caller
 * that changes a returned list changes the holder.
 */
package com.dalbenex.eyecareplus.test.contrast;

import java.util.ArrayList;

/**
 * Shared state of the contrast test. The five chart lists are filled by the loader, and
 * questions points at the one chosen for this run. SHOW_HINT is true while the left (first) eye
 * is tested. opacity is a percentage that starts at 100 and drops while OPACITY_ENABLED is set.
 * The eye results hold the last opacity the eye read; they start at 100 (nothing read) and
 * survive clearData, which runs between the eyes.
 */
public class DataHolderContrast {

	/**
	 * Created eagerly when the class loads. With the private constructor this is the only
	 * instance, so its state lasts as long as the process.
	 */
	private static final DataHolderContrast instance = new DataHolderContrast();

	/**
	 * Starts as its own empty list. After setQuestions it is the list passed in, so if that is one
	 * of the chart lists below, both names reach the same objects.
	 */
	private ArrayList<QuestionContrast> questions = new ArrayList<QuestionContrast>();
	private ArrayList<QuestionContrast> letters = new ArrayList<QuestionContrast>();
	private ArrayList<QuestionContrast> numbers = new ArrayList<QuestionContrast>();
	private ArrayList<QuestionContrast> landolts = new ArrayList<QuestionContrast>();
	private ArrayList<QuestionContrast> leas = new ArrayList<QuestionContrast>();
	private ArrayList<QuestionContrast> echarts = new ArrayList<QuestionContrast>();

	/**
	 * Index into questions; clearData sets it back to 0, and nothing here checks it against the
	 * list size.
	 */
	private int questionNumber = 0;

	/**
	 * Both start at 100 and clearData never touches them, so any other value can only come from a
	 * setter.
	 */
	private int leftEyeAnswerCounter = 100;
	private int rightEyeAnswerCounter = 100;

	private int opacity = 100;
	private boolean OPACITY_ENABLED = false;
	private boolean PLAY_SOUND = true;

	private boolean SHOW_HINT = true;
	private boolean active = false;
	private boolean HAS_FAILED = false;

	private DataHolderContrast() {
	}

	public static DataHolderContrast getInstance() {
		return instance;
	}

	/**
	 * Resets the position, the opacity state, the sound flag and the other flags to their
	 * starting values. SHOW_HINT goes back to the left eye. The chart lists and the eye results
	 * are kept.
	 */
	public void clearData() {
		questionNumber = 0;
		// Goes back to 100 together with OPACITY_ENABLED false, so the next eye starts at full
		// opacity with the drop switched off.
		opacity = 100;
		OPACITY_ENABLED = false;
		PLAY_SOUND = true;
		SHOW_HINT = true;
		active = false;
		HAS_FAILED = false;
	}

	public ArrayList<QuestionContrast> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<QuestionContrast> questions) {
		this.questions = questions;
	}

	public ArrayList<QuestionContrast> getLetters() {
		return letters;
	}

	public ArrayList<QuestionContrast> getNumbers() {
		return numbers;
	}

	public ArrayList<QuestionContrast> getLandolts() {
		return landolts;
	}

	public ArrayList<QuestionContrast> getLeas() {
		return leas;
	}

	public ArrayList<QuestionContrast> getEcharts() {
		return echarts;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getLeftEyeAnswerCounter() {
		return leftEyeAnswerCounter;
	}

	public void setLeftEyeAnswerCounter(int leftEyeAnswerCounter) {
		this.leftEyeAnswerCounter = leftEyeAnswerCounter;
	}

	public int getRightEyeAnswerCounter() {
		return rightEyeAnswerCounter;
	}

	public void setRightEyeAnswerCounter(int rightEyeAnswerCounter) {
		this.rightEyeAnswerCounter = rightEyeAnswerCounter;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public boolean isOPACITY_ENABLED() {
		return OPACITY_ENABLED;
	}

	public void setOPACITY_ENABLED(boolean OPACITY_ENABLED) {
		this.OPACITY_ENABLED = OPACITY_ENABLED;
	}

	public boolean isPLAY_SOUND() {
		return PLAY_SOUND;
	}

	public void setPLAY_SOUND(boolean PLAY_SOUND) {
		this.PLAY_SOUND = PLAY_SOUND;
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
