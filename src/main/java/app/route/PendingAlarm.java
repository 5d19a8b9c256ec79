/*
 * Holds a named alarm time plus fired and dismissed flags; isDue needs a positive time and no
 * earlier markDismissed call, so a time of 0 is never due.
 */
package app.route;

public class PendingAlarm {

    private String name;
    private long timeMillis;
    private Boolean fired = false;
    private Boolean dismissed = false;
    public PendingAlarm(String name, long timeMillis) {
        this.name = name;
        this.timeMillis = timeMillis;
    }

    public long getTime() {
        return timeMillis;
    }
    public String getName() {
        return name;
    }

    public boolean isDue() {
        return (timeMillis > 0 && !dismissed);
    }

    public void markFired() {
        this.fired = true;
    }

    public void markDismissed() {
        this.dismissed = true;
    }
}
