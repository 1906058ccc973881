/*
 * Holds one duochrome screen as given. The two lists are stored by reference and the getters hand
 * back those same lists, so a caller that changes one changes the screen.
 */
package com.dalbenex.eyecareplus.test.glasseschecker;

import java.util.ArrayList;

/**
 * One duochrome screen: the two background colours (upper half, then footer; "yellow", "green"
 * or red), the symbol shown on both halves and the four answer texts.
 */
public class QuestionDuochrome {

	private ArrayList<String> colors;
	private String symbol;
	private ArrayList<String> answers;

	public QuestionDuochrome(ArrayList<String> colors, String symbol, ArrayList<String> answers) {
		this.colors = colors;
		this.symbol = symbol;
		this.answers = answers;
	}

	public ArrayList<String> getColors() {
		return colors;
	}

	public String getSymbol() {
		return symbol;
	}

	public ArrayList<String> getAnswers() {
		return answers;
	}
}
