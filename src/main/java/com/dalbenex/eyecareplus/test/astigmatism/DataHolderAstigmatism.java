package com.dalbenex.eyecareplus.test.astigmatism;

/**
 * Shared state of the astigmatism test. SHOW_HINT is true while the left (first) eye is tested.
 * ResultActivity reads the LONG flags before it calls clearData, so clearData resets everything.
 */
public class DataHolderAstigmatism {

	private static final DataHolderAstigmatism instance = new DataHolderAstigmatism();

	private int questionNumber = 0;

	private int leftEyeAnswerCounter = 0;
	private int rightEyeAnswerCounter = 0;

	private boolean _LEFT_EYE_LONG = false;
	private boolean _RIGHT_EYE_LONG = false;

	private boolean SHOW_HINT = true;
	private boolean active = false;

	private DataHolderAstigmatism() {
	}

	public static DataHolderAstigmatism getInstance() {
		return instance;
	}

	/**
	 * Resets the position, the counters and the flags for a new run. SHOW_HINT goes back to the
	 * left eye.
	 */
	public void clearData() {
		questionNumber = 0;
		leftEyeAnswerCounter = 0;
		rightEyeAnswerCounter = 0;
		_LEFT_EYE_LONG = false;
		_RIGHT_EYE_LONG = false;
		SHOW_HINT = true;
		active = false;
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

	public boolean is_RIGHT_EYE_LONG() {
		return _RIGHT_EYE_LONG;
	}

	public void set_RIGHT_EYE_LONG(boolean _RIGHT_EYE_LONG) {
		this._RIGHT_EYE_LONG = _RIGHT_EYE_LONG;
	}

	public boolean isSHOW_HINT() {
		return SHOW_HINT;
	}

	public void setSHOW_HINT(boolean SHOW_HINT) {
		this.SHOW_HINT = SHOW_HINT;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
