// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks is not served as a jar here).
package com.google.android.gms.tasks;

public abstract class Task<T> {

	public abstract boolean isComplete();

	public abstract boolean isSuccessful();

	public abstract T getResult();

	public abstract Exception getException();

	public abstract Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener);

	public abstract Task<T> addOnFailureListener(OnFailureListener listener);
}
