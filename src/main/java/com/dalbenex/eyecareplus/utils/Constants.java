/*
 * Fixed integer codes for the tests and trainings, plus two mutable static values shared across
 * the whole process.
 */
package com.dalbenex.eyecareplus.utils;

/**
 * Type codes of the tests (1 to 7, the glasses checker above them) and the trainings, as passed
 * in "testType" and "resultFor".
 */
public class Constants {

	public static final int VISUAL_ACUITY_TEST = 1;
	public static final int CONTRAST_TEST = 2;
	public static final int ASTIGMATISM_TEST = 3;
	public static final int CENTRAL_VISION_TEST = 4;
	public static final int RED_DESATURATION_TEST = 5;
	public static final int COLOR_BLINDNESS_TEST = 6;
	public static final int DUOCHROME_TEST = 7;

	public static final int RANDOM_MOVE_TRAINING = 8;
	public static final int LEFT_RIGHT_MOVE_TRAINING = 9;
	public static final int CIRCLE_FOCUS_TRAINING = 10;
	public static final int BLINKING_TRAINING = 11;
	public static final int CLOSING_TIGHT_TRAINING = 12;
	public static final int CLOSED_EYE_MOVE_TRAINING = 13;
	public static final int PALMING_TRAINING = 14;
	public static final int GLASSESS_TEST = 15;
	public static final int TWO_OBJECTS = 16;
	public static final int TIBETAN_TRAINING = 17;
	/**
	 * ComplexActivity subtracts COMPLEXONE from a training code to pick its step list, so
	 * COMPLEXTWO, one higher, selects the second list.
	 */
	public static final int COMPLEXONE = 18;
	public static final int COMPLEXTWO = 19;
	public static final int FIVE_MINUTE_TRAINING = 20;

	/**
	 * Not final: any code can change these, and they keep their values for the life of the
	 * process.
	 */
	public static boolean CALLED_FROM_STATUS = false;
	public static int glassesAnswerCounter = 0;
}
