// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase is not served as a jar here).
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

	/** Hands the connection back unchanged. */
	public static Object instrument(Object urlConnection) {
		return urlConnection;
	}
}
