// Replacement for svg-android's SVGParser (com.larvalabs.svgandroid, not served here). It reads
// only what the app's assets/tibetan.svg uses: the svg element's width and height, and rect,
// circle, line and path (M, L and Z, absolute coordinates) elements with fill, stroke and
// stroke-width attributes (colours as #rrggbb or "none"). Everything is recorded into a Picture.
package com.larvalabs.svgandroid;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SVGParser {

	public static SVG getSVGFromAsset(AssetManager assetMngr, String svgPath) throws IOException {
		InputStream in = assetMngr.open(svgPath);
		try {
			return parse(in);
		} finally {
			in.close();
		}
	}

	private static SVG parse(InputStream in) throws IOException {
		Picture picture = new Picture();
		Canvas canvas = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("svg")) {
					canvas = picture.beginRecording((int) number(parser, "width"),
							(int) number(parser, "height"));
				} else if (canvas != null) {
					Path path = new Path();
					if (name.equals("rect")) {
						float x = number(parser, "x");
						float y = number(parser, "y");
						path.addRect(x, y, x + number(parser, "width"), y + number(parser, "height"),
								Path.Direction.CW);
					} else if (name.equals("circle")) {
						path.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"),
								Path.Direction.CW);
					} else if (name.equals("line")) {
						path.moveTo(number(parser, "x1"), number(parser, "y1"));
						path.lineTo(number(parser, "x2"), number(parser, "y2"));
					} else if (name.equals("path")) {
						addPathData(path, parser.getAttributeValue(null, "d"));
					} else {
						continue;
					}
					draw(canvas, path, parser);
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
		if (canvas == null) {
			throw new IOException("no svg element");
		}
		picture.endRecording();
		return new SVG(picture);
	}

	/** Fills, then strokes the shape; SVG's default is a black fill and no stroke. */
	private static void draw(Canvas canvas, Path path, XmlPullParser parser) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		String fill = parser.getAttributeValue(null, "fill");
		if (fill == null || !fill.equals("none")) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fill == null ? Color.BLACK : Color.parseColor(fill));
			canvas.drawPath(path, paint);
		}
		String stroke = parser.getAttributeValue(null, "stroke");
		if (stroke != null && !stroke.equals("none")) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor(stroke));
			String width = parser.getAttributeValue(null, "stroke-width");
			paint.setStrokeWidth(width == null ? 1 : Float.parseFloat(width));
			canvas.drawPath(path, paint);
		}
	}

	/** Path data of M x y, L x y and Z commands; a pair after a pair repeats the last command. */
	private static void addPathData(Path path, String d) {
		String[] tokens = d.replaceAll("([MLZ])", " $1 ").replace(',', ' ').trim().split("\\s+");
		char command = 'M';
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			if (token.equals("Z")) {
				path.close();
			} else if (token.equals("M") || token.equals("L")) {
				command = token.charAt(0);
			} else {
				float x = Float.parseFloat(token);
				float y = Float.parseFloat(tokens[++i]);
				if (command == 'M') {
					path.moveTo(x, y);
					command = 'L';
				} else {
					path.lineTo(x, y);
				}
			}
		}
	}

	private static float number(XmlPullParser parser, String attribute) {
		String value = parser.getAttributeValue(null, attribute);
		return value == null ? 0 : Float.parseFloat(value);
	}
}
