// Stand-in for org.osmdroid.bonuspack.kml.KmlDocument (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import org.osmdroid.util.GeoPoint;

/**
 * Reads KML: the first Document or Folder becomes mKmlRoot, nested ones become KmlFolders, and
 * Placemarks keep their name, description and Point, LineString or MultiGeometry. Other elements
 * are skipped.
 */
public class KmlDocument {

	private static final String TAG = "KmlDocument";

	public KmlFolder mKmlRoot = new KmlFolder();

	/** Parses the stream into mKmlRoot; false when the KML is malformed. The KMZ container is not used. */
	public boolean parseKMLStream(InputStream stream, ZipFile kmzContainer) {
		KmlFolder root = new KmlFolder();
		try {
			// This stub parses with an XmlPullParser and never reads kmzContainer, while
			// OSMBonusPack uses the KMZ archive to load files it references, such as style icons.
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(stream, null);
			parser.nextTag();
			if (isFolder(parser.getName())) {
				readFolder(parser, root);
			} else {
				boolean rootRead = false;
				while (nextChild(parser)) {
					if (!rootRead && isFolder(parser.getName())) {
						rootRead = true;
						readFolder(parser, root);
					} else {
						readItem(parser, root);
					}
				}
			}
		} catch (XmlPullParserException | IOException | IllegalArgumentException | IndexOutOfBoundsException e) {
			Log.w(TAG, "KML could not be parsed", e);
			return false;
		}
		mKmlRoot = root;
		return true;
	}

	private static boolean isFolder(String name) {
		return "Document".equals(name) || "Folder".equals(name);
	}

	private void readFolder(XmlPullParser parser, KmlFolder folder) throws XmlPullParserException, IOException {
		while (nextChild(parser)) {
			String name = parser.getName();
			if ("name".equals(name)) {
				folder.mName = readText(parser);
			} else if ("description".equals(name)) {
				folder.mDescription = readText(parser);
			} else {
				readItem(parser, folder);
			}
		}
	}

	private void readItem(XmlPullParser parser, KmlFolder folder) throws XmlPullParserException, IOException {
		String name = parser.getName();
		if (isFolder(name)) {
			KmlFolder subFolder = new KmlFolder();
			readFolder(parser, subFolder);
			folder.mItems.add(subFolder);
		} else if ("Placemark".equals(name)) {
			folder.mItems.add(readPlacemark(parser));
		} else {
			// Styles, ground overlays and any other elements are dropped here, while OSMBonusPack
			// keeps styles in the document's style map and reads ground overlays into features.
			skip(parser);
		}
	}

	private KmlPlacemark readPlacemark(XmlPullParser parser) throws XmlPullParserException, IOException {
		KmlPlacemark placemark = new KmlPlacemark();
		while (nextChild(parser)) {
			String name = parser.getName();
			if ("name".equals(name)) {
				placemark.mName = readText(parser);
			} else if ("description".equals(name)) {
				placemark.mDescription = readText(parser);
			} else {
				KmlGeometry geometry = readGeometry(parser);
				if (geometry != null) {
					placemark.mGeometry = geometry;
				}
			}
		}
		return placemark;
	}

	/** Reads a Point, LineString or MultiGeometry; skips any other element and returns null. */
	private KmlGeometry readGeometry(XmlPullParser parser) throws XmlPullParserException, IOException {
		String name = parser.getName();
		if ("MultiGeometry".equals(name)) {
			KmlMultiGeometry multiGeometry = new KmlMultiGeometry();
			while (nextChild(parser)) {
				KmlGeometry geometry = readGeometry(parser);
				if (geometry != null) {
					multiGeometry.mItems.add(geometry);
				}
			}
			return multiGeometry;
		}
		KmlGeometry geometry;
		if ("Point".equals(name)) {
			geometry = new KmlPoint();
		} else if ("LineString".equals(name)) {
			geometry = new KmlLineString();
		} else {
			// Any other geometry, such as Polygon or gx:Track, is skipped here and gives null,
			// while OSMBonusPack builds KmlPolygon and KmlTrack objects for them.
			skip(parser);
			return null;
		}
		while (nextChild(parser)) {
			if ("coordinates".equals(parser.getName())) {
				geometry.mCoordinates = parseCoordinates(readText(parser));
			} else {
				skip(parser);
			}
		}
		return geometry;
	}

	/** Parses whitespace-separated "lon,lat[,alt]" tuples. */
	private static ArrayList<GeoPoint> parseCoordinates(String text) {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		String normalized = text.replaceAll("\\s*,\\s*", ",").trim();
		if (normalized.isEmpty()) {
			return points;
		}
		for (String tuple : normalized.split("\\s+")) {
			String[] values = tuple.split(",");
			double longitude = Double.parseDouble(values[0]);
			double latitude = Double.parseDouble(values[1]);
			double altitude = values.length > 2 ? Double.parseDouble(values[2]) : 0.0;
			points.add(new GeoPoint(latitude, longitude, altitude));
		}
		return points;
	}

	/** Moves to the next child START_TAG of the current element; false at its END_TAG. */
	private static boolean nextChild(XmlPullParser parser) throws XmlPullParserException, IOException {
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

	private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		return parser.nextText().trim();
	}

	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		while (nextChild(parser)) {
			skip(parser);
		}
	}
}
