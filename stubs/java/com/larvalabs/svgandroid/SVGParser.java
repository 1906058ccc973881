// Replacement for svg-android's SVGParser (com.larvalabs.svgandroid, not served here). It reads
// only what the app's assets/tibetan.svg uses: the svg element's width and height, and circle
// elements filled with a #rrggbb colour. Everything is recorded into a Picture.
package com.larvalabs.svgandroid;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
				} else if (canvas != null && name.equals("circle")) {
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(Color.parseColor(parser.getAttributeValue(null, "fill")));
					canvas.drawCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), paint);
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

	/**
	 * A value such as "10px" throws NumberFormatException here, where svg-android strips the "px"
	 * first. A missing attribute reads as 0.
	 */
	private static float number(XmlPullParser parser, String attribute) {
		String value = parser.getAttributeValue(null, attribute);
		return value == null ? 0 : Float.parseFloat(value);
	}
}
