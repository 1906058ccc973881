/*
 * Keeps one process-wide duochrome-test state object that the test screens share through getters
 * and setters. The loader adds screens to questions. The screens advance questionNumber and set
 * the counters and the four short/long flags. clearData returns all of those to their start
 * without touching questions.
 */
package com.dalbenex.eyecareplus.test.glasseschecker;

import java.util.ArrayList;

/**
 * Shared state of the duochrome test: the screens filled by the loader, the current number, the
 * "no difference" count and the short/long flags per eye. SHOW_HINT is true while the left
 * (first) eye is tested. ResultActivity reads the flags before it calls clearData, so clearData
 * resets everything but the screens.
 */
public class DataHolderDuochrome {

	/**
	 * Created eagerly when the class loads. The private constructor keeps it the single instance,
	 * so its state outlives any one screen.
	 */
	private static final DataHolderDuochrome instance = new DataHolderDuochrome();

	/**
	 * Has no setter, so it is always this one list; getQuestions returns it live, both for filling
	 * and for reading.
	 */
	private ArrayList<QuestionDuochrome> questions = new ArrayList<QuestionDuochrome>();

	private int questionNumber = 0;

	/**
	 * Start at 0 and go back to 0 in clearData, unlike the contrast holder, whose eye values start
	 * at 100.
	 */
	private int leftEyeAnswerCounter = 0;
	private int rightEyeAnswerCounter = 0;

	/**
	 * Four independent flags; nothing here stops one eye from being marked both long and short.
	 */
	private boolean _LEFT_EYE_LONG = false;
	private boolean _LEFT_EYE_SHORT = false;
	private boolean _RIGHT_EYE_LONG = false;
	private boolean _RIGHT_EYE_SHORT = false;

	private boolean SHOW_HINT = true;
	private boolean active = false;

	private DataHolderDuochrome() {
	}

	public static DataHolderDuochrome getInstance() {
		return instance;
	}

	/**
	 * Resets the position, the counters and the flags for a new run. SHOW_HINT goes back to the
	 * left eye. The screens are kept.
	 */
	public void clearData() {
		// Every field but questions is reset, so one call readies the holder for a fresh run.
		questionNumber = 0;
		leftEyeAnswerCounter = 0;
		rightEyeAnswerCounter = 0;
		_LEFT_EYE_LONG = false;
		_LEFT_EYE_SHORT = false;
		_RIGHT_EYE_LONG = false;
		_RIGHT_EYE_SHORT = false;
		SHOW_HINT = true;
		active = false;
	}

	public ArrayList<QuestionDuochrome> getQuestions() {
		return questions;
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

	public boolean is_LEFT_EYE_LONG() {
		return _LEFT_EYE_LONG;
	}

	public void set_LEFT_EYE_LONG(boolean _LEFT_EYE_LONG) {
		this._LEFT_EYE_LONG = _LEFT_EYE_LONG;
	}

	public boolean is_LEFT_EYE_SHORT() {
		return _LEFT_EYE_SHORT;
	}

	public void set_LEFT_EYE_SHORT(boolean _LEFT_EYE_SHORT) {
		this._LEFT_EYE_SHORT = _LEFT_EYE_SHORT;
	}

	public boolean is_RIGHT_EYE_LONG() {
		return _RIGHT_EYE_LONG;
	}

	public void set_RIGHT_EYE_LONG(boolean _RIGHT_EYE_LONG) {
		this._RIGHT_EYE_LONG = _RIGHT_EYE_LONG;
	}

	public boolean is_RIGHT_EYE_SHORT() {
		return _RIGHT_EYE_SHORT;
	}

	public void set_RIGHT_EYE_SHORT(boolean _RIGHT_EYE_SHORT) {
		this._RIGHT_EYE_SHORT = _RIGHT_EYE_SHORT;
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
}
