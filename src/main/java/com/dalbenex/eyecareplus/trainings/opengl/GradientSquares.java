/*
 * Draws one centred square with per-vertex colours through the fixed-function GL client arrays.
 * The colour buffer is filled once in the constructor, while the vertex buffer is rewritten on
 * every draw from the current half side.
 */
package com.dalbenex.eyecareplus.trainings.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A square round the centre, filled with a colour gradient. Every draw grows it (direction 1) or
 * shrinks it (direction -1) by its step, never below nothing. Colour 0 is light and colour 1 dark,
 * so squares drawn one over another alternate.
 */
public class GradientSquares {

	private static final float[] LIGHT = { 1f, 1f, 1f, 1f, 0.8f, 0.95f, 1f, 1f, 0.8f, 0.95f, 1f, 1f, 1f, 1f, 1f, 1f };
	private static final float[] DARK = { 0f, 0.64f, 0.7f, 1f, 0f, 0.3f, 0.45f, 1f, 0f, 0.3f, 0.45f, 1f, 0f, 0.64f, 0.7f, 1f };

	private float step;
	private float half = 0;
	private FloatBuffer vertices;
	private FloatBuffer colors;

	/** step: how much the half side changes per draw, in thousandths of a unit; color: 0 or 1. */
	public GradientSquares(int step, int color) {
		this.step = step / 1000f;
		// Direct buffers in native byte order, as GL client arrays need: 4 vertices of 3 floats
		// and 4 RGBA colours, at 4 bytes per float.
		vertices = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		colors = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Any color other than 0 picks DARK; position(0) rewinds so GL reads from the first value.
		colors.put(color == 0 ? LIGHT : DARK).position(0);
	}

	public void draw(GL10 gl, int direction) {
		// Example: with step 5, half grows by 0.005 per draw and reaches 1.0 after 200 draws;
		// shrinking stops at 0.
		half = Math.max(0, half + direction * step);
		// The order is bottom-left, bottom-right, top-left, top-right, which a triangle strip
		// turns into two triangles covering the square.
		vertices.put(new float[] { -half, -half, 0, half, -half, 0, -half, half, 0, half, half, 0 }).position(0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
