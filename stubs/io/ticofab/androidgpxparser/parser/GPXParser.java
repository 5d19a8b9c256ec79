// Stand-in for io.ticofab.androidgpxparser.parser.GPXParser (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser;

import android.util.Xml;

import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import io.ticofab.androidgpxparser.parser.domain.Extensions;
import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Point;
import io.ticofab.androidgpxparser.parser.domain.Route;
import io.ticofab.androidgpxparser.parser.domain.RoutePoint;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import io.ticofab.androidgpxparser.parser.domain.WayPoint;

/**
 * Reads GPX 1.0 and 1.1: wpt, rte/rtept and trk/trkseg/trkpt with lat, lon, ele, time, name, desc
 * and a speed (GPX 1.0 element or inside extensions). Unknown elements are skipped. Malformed XML
 * throws XmlPullParserException; a malformed number or time throws IllegalArgumentException.
 */
public class GPXParser {

	public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		if (!"gpx".equals(parser.getName())) {
			throw new XmlPullParserException("Root element is <" + parser.getName() + ">, not <gpx>", parser, null);
		}
		Gpx gpx = new Gpx();
		while (nextChild(parser)) {
			String name = parser.getName();
			if ("wpt".equals(name)) {
				gpx.getWayPoints().add(readPoint(parser, new WayPoint()));
			} else if ("rte".equals(name)) {
				gpx.getRoutes().add(readRoute(parser));
			} else if ("trk".equals(name)) {
				gpx.getTracks().add(readTrack(parser));
			} else {
				// Any element here besides wpt, rte and trk, such as metadata, is skipped, and the
				// gpx version and creator attributes are not read, though the library reads them.
				skip(parser);
			}
		}
		return gpx;
	}

	private Route readRoute(XmlPullParser parser) throws XmlPullParserException, IOException {
		Route route = new Route();
		while (nextChild(parser)) {
			if ("rtept".equals(parser.getName())) {
				route.getRoutePoints().add(readPoint(parser, new RoutePoint()));
			} else {
				// A route's own name and description are skipped here, though the library keeps
				// them on the Route.
				skip(parser);
			}
		}
		return route;
	}

	private Track readTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
		Track track = new Track();
		while (nextChild(parser)) {
			if ("trkseg".equals(parser.getName())) {
				TrackSegment segment = new TrackSegment();
				while (nextChild(parser)) {
					if ("trkpt".equals(parser.getName())) {
						segment.getTrackPoints().add(readPoint(parser, new TrackPoint()));
					} else {
						skip(parser);
					}
				}
				track.getTrackSegments().add(segment);
			} else {
				// A track's own name and description are skipped here, though the library keeps
				// them on the Track.
				skip(parser);
			}
		}
		return track;
	}

	private <P extends Point> P readPoint(XmlPullParser parser, P point) throws XmlPullParserException, IOException {
		point.setLatitude(Double.valueOf(parser.getAttributeValue(null, "lat")));
		point.setLongitude(Double.valueOf(parser.getAttributeValue(null, "lon")));
		while (nextChild(parser)) {
			String name = parser.getName();
			if ("ele".equals(name)) {
				point.setElevation(Double.valueOf(readText(parser)));
			} else if ("time".equals(name)) {
				point.setTime(ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(readText(parser)));
			} else if ("name".equals(name)) {
				point.setName(readText(parser));
			} else if ("desc".equals(name)) {
				point.setDesc(readText(parser));
			} else if (point instanceof TrackPoint && ("speed".equals(name) || "extensions".equals(name))) {
				Double speed = readSpeed(parser);
				if (speed != null) {
					Extensions extensions = new Extensions();
					extensions.setSpeed(speed);
					((TrackPoint) point).setExtensions(extensions);
				}
			} else {
				skip(parser);
			}
		}
		return point;
	}

	/** The text of this element if it is a speed, else of the first speed element within it. */
	private Double readSpeed(XmlPullParser parser) throws XmlPullParserException, IOException {
		if ("speed".equals(parser.getName())) {
			return Double.valueOf(readText(parser));
		}
		Double speed = null;
		while (nextChild(parser)) {
			Double found = readSpeed(parser);
			if (speed == null) {
				speed = found;
			}
		}
		return speed;
	}

	/** Moves to the next child START_TAG of the current element; false at its END_TAG. */
	private boolean nextChild(XmlPullParser parser) throws XmlPullParserException, IOException {
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				return true;
			} else if (event == XmlPullParser.END_TAG) {
				return false;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document", parser, null);
			}
		}
	}

	private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		return parser.nextText().trim();
	}

	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		while (nextChild(parser)) {
			skip(parser);
		}
	}
}
