// Stand-in for com.google.android.gms.tasks.OnFailureListener (play-services-tasks is not served as a jar here).
package com.google.android.gms.tasks;

public interface OnFailureListener {

	void onFailure(Exception e);
}
