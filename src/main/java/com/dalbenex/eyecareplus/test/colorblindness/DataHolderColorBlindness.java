/*
 * Singleton for one colour blindness run. It keeps a single answer count instead of per-eye
 * counters and has no hint or LONG flags. getQuestions hands out the live plate list, and
 * clearData leaves that list alone, so plates loaded once are reused by later runs.
 */
package com.dalbenex.eyecareplus.test.colorblindness;

import java.util.ArrayList;

/**
 * Shared state of the colour blindness test: the plates filled by the loader, the current plate
 * number and the count of right answers. ResultActivity reads answerCounter before it calls
 * clearData, so clearData resets the position, the count and the flag.
 */
public class DataHolderColorBlindness {

	private static final DataHolderColorBlindness instance = new DataHolderColorBlindness();

	/**
	 * Never replaced or emptied here; nothing in this class removes plates, so loading twice
	 * leaves duplicates.
	 */
	private ArrayList<QuestionColorBlindness> questions = new ArrayList<QuestionColorBlindness>();

	/**
	 * Index of the current plate in questions; not checked against the list's size.
	 */
	private int questionNumber = 0;
	private int answerCounter = 0;

	private boolean active = false;

	private DataHolderColorBlindness() {
	}

	public static DataHolderColorBlindness getInstance() {
		return instance;
	}

	/**
	 * Resets the position, the answer count and the active flag for a new run. The plates are
	 * kept.
	 */
	public void clearData() {
		questionNumber = 0;
		answerCounter = 0;
		active = false;
	}

	public ArrayList<QuestionColorBlindness> getQuestions() {
		return questions;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getAnswerCounter() {
		return answerCounter;
	}

	public void setAnswerCounter(int answerCounter) {
		this.answerCounter = answerCounter;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
