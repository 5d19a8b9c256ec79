package app.route;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

import java.io.Serializable;

/**
 * A single mode index shared across the process and persisted as the stored index.
 */
public class NavigationMode implements Serializable {

  private int mode;
  private static NavigationMode instance;

  private NavigationMode(int mode) {
    this.mode = mode;
  }

  /**
   * Loaded lazily from storage on first use, so the mode survives an app restart.
   */
  public static synchronized NavigationMode getInstance() {
    if (instance == null) {
      // make sure the navigation mode is restored after an app restart
      SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
      int storedIndex = sharedPreferencesEditor.getStoredIndex();
      instance = new NavigationMode(storedIndex);
    }
    return instance;
  }

  public int getMode() {
    return mode;
  }

  /**
   * Modes 2, 5 and 8.
   */
  public boolean isSpecialMode() {
    return isMode2() || isMode5() || isMode8();
  }

  public boolean isMode2() {
    return mode == 2;
  }

  public boolean isMode3() {
    return mode == 3;
  }

  public boolean isMode4() {
    return mode == 4;
  }

  public boolean isMode0() {
    return mode == 0;
  }

  public boolean isMode6() {
    return mode == 6;
  }

  public boolean isMode7() {
    return mode == 7;
  }

  public boolean isMode5() {
    return mode == 5;
  }

  public boolean isMode1() {
    return mode == 1;
  }

  public boolean isMode8() {
    return mode == 8;
  }

  /**
   * Reloads from storage, replacing the value held in memory.
   */
  public synchronized void refresh() {
    SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
    this.mode = sharedPreferencesEditor.getStoredIndex();
  }

  /**
   * Updates memory and storage together, with no range check on the index.
   */
  public synchronized void setMode(int index) {
    mode = index;
    SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
    sharedPreferencesEditor.setStoredIndex(index);
  }

}
