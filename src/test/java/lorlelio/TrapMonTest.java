/*
 * Sends real SNMP traps with snmptrap to port 162 and polls the program's log area until the trap
 * monitor's decoded line shows. The @Before step empties the log on the Swing thread, so each test
 * sees only its own traps. The filter and the refresh-on-trap options are switched on for one test
 * at a time through Stand.withSettings.
 */
package lorlelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/** The program's trap monitor, fed by snmptrap as the switch sends its traps. */
public class TrapMonTest {
    private final Application app;

    public TrapMonTest() throws Exception {
        app = Stand.app();
    }

    @Before
    public void clearTheLog() throws Exception {
        Stand.edt(() -> app.logArea.setText(""));
    }

    /** The switch's trap: rack 1's gang switched to pos, sent from the address from. */
    private static void rackGangTrap(String pos, String from) {
        // A version 1 enterprise-specific trap (generic 6, specific 2) with one integer varbind
        // for rack 1's gang. --clientaddr sets the sender address that the filter sees.
        assertEquals(0, Stand.run("snmptrap", "--clientaddr=" + from, "-v", "1", "-c", "public",
                "127.0.0.1:162", ".1.3.6.1.4.1.32473", "127.0.0.1", "6", "2", "",
                ".1.3.6.1.4.1.32473.1.4.2.1.2.1", "i", pos));
    }

    @Test
    public void decodesARackGangChangeIntoTheLog() throws Exception {
        rackGangTrap("2", "127.0.0.1");
        // MULTILINE lets ^ and $ match a single log line. Position 2 must decode as B, after a
        // timestamp and the sender.
        Pattern line = Pattern.compile(
                "^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 127.0.0.1: Rack gang switch change: rack 1 pos = B$",
                Pattern.MULTILINE);
        Stand.waitFor(() -> line.matcher(app.logArea.getText()).find());
    }

    @Test
    public void refusesAV2cTrap() throws Exception {
        assertEquals(0, Stand.run("snmptrap", "-v", "2c", "-c", "public", "127.0.0.1:162", "",
                ".1.3.6.1.4.1.32473.0.2", ".1.3.6.1.4.1.32473.1.4.2.1.2.1", "i", "2"));
        Stand.waitFor(() -> app.logArea.getText().contains(" invalid trap version.\n"));
    }

    @Test
    public void theFilterKeepsOnlyTheSwitchsTraps() throws Exception {
        Stand.withSettings(() -> {
            // Only the trap from the configured switch address may be logged. The other trap is
            // sent first, so by the time B shows, A has had time to arrive.
            rackGangTrap("1", "127.0.0.1");
            rackGangTrap("2", "127.0.0.2");
            Stand.waitFor(() -> app.logArea.getText().contains("pos = B"));
            assertFalse(app.logArea.getText().contains("pos = A"));
        }, "trapFilter", "true", "ipAddress", "127.0.0.2");
    }

    @Test
    public void aTrapRefreshesTheStatusAndSwitchesWhenAsked() throws Exception {
        Stand.withSettings(() -> {
            // The changed names reach the window only if the trap makes the program re-read status
            // and switches. The finally restores them.
            app.r1000.setRackName(1, "Renamed");
            app.r1000.setCardName(1, "Renamed switch");
            try {
                rackGangTrap("2", "127.0.0.1");
                Stand.waitFor(() -> app.rows[1][1].getText().equals("Renamed")
                        && app.switches[0].getText().equals("Renamed switch"));
            } finally {
                app.r1000.setRackName(1, "Rack 1");
                app.r1000.setCardName(1, "Switch 1");
            }
        }, "trapUpdateStatusOnTrap", "true", "trapUpdateSwitchDisplayOnTrap", "true");
    }
}
