/*
 * Checks when a PendingAlarm counts as due.
 */
package app.route;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PendingAlarmTest {

    @Test
    public void dueUntilDismissedAndOnlyWithATime() {
        PendingAlarm alarm = new PendingAlarm("checkpoint", 1000L);
        assertTrue(alarm.isDue());
        // Firing alone leaves the alarm due; only dismissing it ends that.
        alarm.markFired();
        assertTrue(alarm.isDue());
        alarm.markDismissed();
        assertFalse(alarm.isDue());
        // An alarm with time 0 is not due even while new.
        assertFalse(new PendingAlarm("none", 0L).isDue());
    }
}
