/*
 * Checks how GangEvent reads and writes its space-separated text: 12 numbers without the type, 13
 * with it. It also checks that toFile always writes the 13-number form and that the port, hour and
 * minute setters return 0 to accept and 1 to reject a value.
 */
package lorlelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GangEventTest {
    @Test
    public void parsesBothFormsAndSavesWhatItLoads() {
        GangEvent port = new GangEvent("3 1 9 5 1 0 1 1 1 1 1 0");
        assertEquals("Port 3: Switch to A at 9:05 on Mo Tu We Th Fr , One time", port.toString());
        // The 12-number form is read as type 0, and toFile adds that 0 in front.
        assertEquals("0 3 1 9 5 1 0 1 1 1 1 1 0", port.toFile());
        assertTrue(port.getPending());

        GangEvent rack = new GangEvent("1 12 2 16 30 2 1 0 0 0 0 0 1");
        // The last seven numbers are the days from Su to Sa. Repeat 2 reads as Repeating, 1 as One
        // time and 0 as Disabled.
        assertEquals("Rack 12: Switch to B at 16:30 on Su Sa , Repeating", rack.toString());
        assertEquals("1 12 2 16 30 2 1 0 0 0 0 0 1", new GangEvent(rack.toFile()).toFile());
        assertEquals("System: Switch to D at 0:00 on Su , Disabled",
                new GangEvent("2 0 4 0 0 0 1 0 0 0 0 0 0").toString());
    }

    @Test
    public void aBadTokenCountGivesADisabledEventThatIsNotPending() {
        // Three numbers fit neither form.
        GangEvent g = new GangEvent("1 2 3");
        assertFalse(g.getPending());
        assertEquals("Port 0: Switch to invalid at 0:00 on , Disabled", g.toString());
    }

    @Test
    public void portLimitsFollowTheType() {
        GangEvent g = new GangEvent();
        // A port event takes 1 to 4080. A rejected value leaves the port as it was.
        assertEquals(0, g.setPort(4080));
        assertEquals(1, g.setPort(4081));
        assertEquals(1, g.setPort(0));
        assertEquals(1, g.setPort("port"));
        assertEquals(4080, g.getPort());
        g.setType(1);
        // A rack event takes 1 to 255.
        assertEquals(0, g.setPort("255"));
        assertEquals(1, g.setPort(256));
        g.setType(2);
        assertEquals(1, g.setPort(1));
        assertEquals(255, g.getPort());
    }

    @Test
    public void hourAndMinuteLimits() {
        GangEvent g = new GangEvent();
        // Text is trimmed. Hours run 0 to 23 and minutes 0 to 59.
        assertEquals(0, g.setHour(" 23 "));
        assertEquals(1, g.setHour(24));
        assertEquals(1, g.setHour("nine"));
        assertEquals(0, g.setMin("59"));
        assertEquals(1, g.setMin(60));
        assertEquals(1, g.setMin(-1));
        assertEquals("23:59", g.timeToString());
    }
}
