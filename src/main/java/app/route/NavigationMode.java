/*
 * Single process-wide holder of the navigation state as an int code, kept in step with
 * SharedPreferencesEditor. getInstance loads the stored code on first use, so the state survives
 * restarts. setMode updates memory and storage together, and refresh reloads from storage. The is*
 * methods map codes 0 to 8 onto states.
 */
package app.route;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

import java.io.Serializable;

public class NavigationMode implements Serializable {

  private int mode;
  private static NavigationMode instance;

  private NavigationMode(int mode) {
    this.mode = mode;
  }

  public static synchronized NavigationMode getInstance() {
    if (instance == null) {
      // make sure the navigation mode is restored after an app restart
      instance = new NavigationMode(new SharedPreferencesEditor().getNavigationState());
    }
    return instance;
  }

  public int getMode() {
    return mode;
  }

  /**
   * Stopped, ended, idle and route-loaded states all count as inactive; for example, mode 3
   * returns false.
   */
  public boolean isActive() {
    return isNavigating() || isRecording() || isSimulating();
  }

  public boolean isNavigating() {
    return mode == 2;
  }

  public boolean isNavigationStopped() {
    return mode == 3;
  }

  public boolean isNavigationEnded() {
    return mode == 4;
  }

  public boolean isIdle() {
    return mode == 0;
  }

  public boolean isRecordingStopped() {
    return mode == 6;
  }

  public boolean isRecordingEnded() {
    return mode == 7;
  }

  public boolean isRecording() {
    return mode == 5;
  }

  public boolean isRouteLoaded() {
    return mode == 1;
  }

  public boolean isSimulating() {
    return mode == 8;
  }

  public synchronized void refresh() {
    this.mode = new SharedPreferencesEditor().getNavigationState();
  }

  /**
   * The index is not range-checked, so a code outside 0 to 8 is stored and then every is* test
   * returns false.
   */
  public synchronized void setMode(int index) {
    mode = index;
    new SharedPreferencesEditor().setNavigationState(index);
  }

}
