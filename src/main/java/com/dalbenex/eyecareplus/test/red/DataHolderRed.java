package com.dalbenex.eyecareplus.test.red;

/**
 * Shared state of the red desaturation test: per eye, how often the user answered "not sure",
 * "all look the same" or another (wrong) answer. SHOW_HINT is true while the left (first) eye is
 * tested, and playSound is true until the first answer. ResultActivity reads the wrong counters
 * before it calls clearData, so clearData resets everything.
 */
public class DataHolderRed {

	private static final DataHolderRed instance = new DataHolderRed();

	private int leftEyeNotSureCounter = 0;
	private int rightEyeNotSureCounter = 0;
	private int leftEyeSameCounter = 0;
	private int rightEyeSameCounter = 0;
	private int leftEyeWrongCounter = 0;
	private int rightWrongCounter = 0;

	private boolean SHOW_HINT = true;
	private boolean playSound = true;
	private boolean active = false;

	private DataHolderRed() {
	}

	public static DataHolderRed getInstance() {
		return instance;
	}

	/**
	 * Resets the counters and the flags for a new run. SHOW_HINT goes back to the left eye and
	 * playSound is set again.
	 */
	public void clearData() {
		leftEyeNotSureCounter = 0;
		rightEyeNotSureCounter = 0;
		leftEyeSameCounter = 0;
		rightEyeSameCounter = 0;
		leftEyeWrongCounter = 0;
		rightWrongCounter = 0;
		SHOW_HINT = true;
		playSound = true;
		active = false;
	}

	public int getLeftEyeNotSureCounter() {
		return leftEyeNotSureCounter;
	}

	public void setLeftEyeNotSureCounter(int leftEyeNotSureCounter) {
		this.leftEyeNotSureCounter = leftEyeNotSureCounter;
	}

	public int getRightEyeNotSureCounter() {
		return rightEyeNotSureCounter;
	}

	public void setRightEyeNotSureCounter(int rightEyeNotSureCounter) {
		this.rightEyeNotSureCounter = rightEyeNotSureCounter;
	}

	public int getLeftEyeSameCounter() {
		return leftEyeSameCounter;
	}

	public void setLeftEyeSameCounter(int leftEyeSameCounter) {
		this.leftEyeSameCounter = leftEyeSameCounter;
	}

	public int getRightEyeSameCounter() {
		return rightEyeSameCounter;
	}

	public void setRightEyeSameCounter(int rightEyeSameCounter) {
		this.rightEyeSameCounter = rightEyeSameCounter;
	}

	public int getLeftEyeWrongCounter() {
		return leftEyeWrongCounter;
	}

	public void setLeftEyeWrongCounter(int leftEyeWrongCounter) {
		this.leftEyeWrongCounter = leftEyeWrongCounter;
	}

	public int getRightWrongCounter() {
		return rightWrongCounter;
	}

	public void setRightWrongCounter(int rightWrongCounter) {
		this.rightWrongCounter = rightWrongCounter;
	}

	public boolean isSHOW_HINT() {
		return SHOW_HINT;
	}

	public void setSHOW_HINT(boolean SHOW_HINT) {
		this.SHOW_HINT = SHOW_HINT;
	}

	public boolean isPlaySound() {
		return playSound;
	}

	public void setPlaySound(boolean playSound) {
		this.playSound = playSound;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
