/*
 * Holds a single mutable static switch, false by default.
 */
package com.dalbenex.eyecareplus.developer;

public class DeveloperConstants {

	public static boolean DEVELOPER_MODE = false;
}
