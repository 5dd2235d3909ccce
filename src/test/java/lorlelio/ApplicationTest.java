/*
 * Drives the main window through its buttons, dialogs and fields, with the settings the tests set,
 * and checks the labels, colours, log lines and saved files that result. Each test takes its
 * window from Stand.app(). The tests share the settings file, the events file and the switch
 * positions. A test that moves a switch, rack or setting puts it back, so the other tests can go
 * on expecting rack 2 at A, cards 18 and 20 at 1 and two racks.
 */
package lorlelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/** The main window, started through main against the switch stand-in. */
public class ApplicationTest {
    private final Application app;

    public ApplicationTest() throws Exception {
        app = Stand.app();
    }

    private Color color(String state) {
        // Reads the same btn<state>Color setting that the window's colour lookup reads, so these
        // checks follow whatever colours the settings carry.
        return Color.decode(app.parms.getProperty("btn" + state + "Color"));
    }

    @Test
    public void refreshShowsTheStatusInStateColours() throws Exception {
        // Refresh runs both refreshStatus and refreshSwitches.
        Stand.edt(() -> Stand.button(app, "Refresh").doClick());
        assertEquals("LorleLio switch stand-in (net-snmp)", app.sysDescr.getText());
        assertEquals("A", app.rows[0][0].getText());
        // Fields in rackField order: position (shown as its letter), name, key lock, power,
        // version, health, groups.
        String rack2[] = {"A", "Rack 2", "ON", "Two Supplies", "2.1", "OK", "1"};
        for(int f = 0; f < 7; f++) assertEquals(rack2[f], app.rows[2][f].getText());
        assertEquals(color("A"), app.rows[2][0].getBackground());
    }

    @Test
    public void aRackButtonSwitchesTheRack() throws Exception {
        // The panel after the Groups label holds the "Switch to" buttons of rack 2: component 0 is
        // A, component 1 is B. Each button switches the rack and then refreshes the status itself,
        // so no Refresh click is needed.
        JPanel buttons = (JPanel) Stand.after(app.rows[2][6]);
        Stand.edt(() -> ((JButton) buttons.getComponent(1)).doClick());
        assertEquals("B", app.rows[2][0].getText());
        assertEquals(color("B"), app.rows[2][0].getBackground());
        // Puts rack 2 back at A, which the other tests expect.
        Stand.edt(() -> ((JButton) buttons.getComponent(0)).doClick());
        assertEquals("A", app.rows[2][0].getText());
    }

    @Test
    public void autoRefreshReadsTheStatusAgain() throws Exception {
        // An autoRefreshTime of 1 gives a timer delay of 1000 ms, so the rack name should reappear
        // within about a second.
        Stand.withSettings(() -> Stand.waitFor(() -> app.rows[2][1].getText().equals("Rack 2")),
                "autoRefreshEnable", "true", "autoRefreshTime", "1");
    }

    @Test
    public void skipOnErrorEndsARefreshAtTheFirstNoResponse() throws Exception {
        Stand.withSettings(() -> {
            String out = Stand.out(() -> Stand.edt(app::refreshStatus));
            assertEquals("no response", app.sysDescr.getText());
            assertEquals(out, 1, Stand.count(out, "rx Exception"));
        }, "snmpSkipOnError", "true", "ipAddress", "127.0.0.2");
    }

    @Test
    public void siteSetupOkSavesTheSettingsAndAppliesThem() throws Exception {
        // siteSetup blocks in its modal dialog, so it is queued rather than run here, and the
        // dialog is then found as a window.
        SwingUtilities.invokeLater(app::siteSetup);
        SiteSetup setup = Stand.window(SiteSetup.class, d -> true);
        Stand.edt(() -> {
            ((JTextField) Stand.after(setup, "Number of Racks:")).setText("1");
            Stand.button(setup, "OK").doClick();
        });
        try {
            // One rack gives two rows: the system row and rack 1.
            Stand.waitFor(() -> app.rows.length == 2);
            // Reading the settings file back shows that nRacks was saved and that the address was
            // kept.
            assertEquals("1", Application.loadSettings().getProperty("nRacks"));
            assertEquals("127.0.0.1", Application.loadSettings().getProperty("ipAddress"));
        } finally {
            // Puts back two racks and rebuilds the rows, since the other tests use rack 2.
            app.parms.setProperty("nRacks", "2");
            Stand.settings("");
            Stand.edt(app::applySettings);
            Stand.edt(app::refreshStatus);
        }
    }

    @Test
    public void siteSetupCancelChangesNothing() throws Exception {
        File file = new File(Application.SETTINGS_FILE);
        byte saved[] = Files.readAllBytes(file.toPath());
        SwingUtilities.invokeLater(app::siteSetup);
        SiteSetup setup = Stand.window(SiteSetup.class, d -> true);
        Stand.edt(() -> {
            ((JTextField) Stand.after(setup, "Number of Racks:")).setText("1");
            Stand.button(setup, "Cancel").doClick();
        });
        // An empty task on the Swing thread lets the queued siteSetup return before the file is
        // compared.
        Stand.edt(() -> { });
        assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
        assertEquals("2", app.parms.getProperty("nRacks"));
        // Three rows: the system and both racks, unchanged.
        assertEquals(3, app.rows.length);
    }

    @Test
    public void aWrongAdminPasswordGivesAMonitoringOnlyWindow() throws Exception {
        // The constructor stops in the password dialog while the window is built, so another
        // thread answers it with a wrong password.
        Stand.settings("adminPassword=secret\n");
        new Thread(() -> {
            try {
                JDialog d = Stand.window(JDialog.class, x -> "Admin Password".equals(x.getTitle()));
                Stand.edt(() -> {
                    Stand.find(d, JPasswordField.class, x -> true).setText("wrong");
                    Stand.button(d, "OK").doClick();
                });
            } catch(Exception e) {
                e.printStackTrace();
            }
        }).start();
        Application monitor = Stand.start();
        try {
            assertFalse(monitor.admin);
            assertEquals("LorleLio - monitoring only", monitor.getTitle());
            // Reads still work without admin, so the first refresh still fills in rack 1.
            Stand.waitFor(() -> monitor.rows[1][1].getText().equals("Rack 1"));
            for(String b : new String[]{"Site Setup...", "Rack Name...", "Add Event...", "Delete Event"})
                assertFalse(b, Stand.button(monitor, b).isEnabled());
            assertFalse(monitor.switches[0].isEnabled());
            // The first "Switch to" button of rack 1 is disabled like the rest.
            assertFalse(((JButton) ((JPanel) Stand.after(monitor.rows[1][6])).getComponent(0)).isEnabled());
            assertTrue(Stand.button(monitor, "Help").isEnabled());
        } finally {
            Stand.settings("");
            monitor.dispose();
        }
    }

    @Test
    public void theIpMonitorTellsPresentAndAbsent() throws Exception {
        // ipCheck runs here, off the Swing thread, and only queues the label change. The empty
        // task that follows waits for that change.
        app.ipCheck();
        Stand.edt(() -> { });
        assertEquals("Switch present", app.ipStatus.getText());
        // No ping line starts with "never", so every try fails, and the change from present to
        // absent is logged with the address.
        Stand.withSettings(() -> {
            app.ipCheck();
            Stand.edt(() -> { });
            assertEquals("Switch absent", app.ipStatus.getText());
            assertTrue(app.logArea.getText().contains(" 127.0.0.1: Switch absent\n"));
        }, "pingResponseSuccess", "never");
    }

    @Test
    public void theSwitchDisplayNumbersAcrossRacksAndSetsASwitch() throws Exception {
        // Choosing rack 2 redraws the switches. Place 0 is card (2-1)*16+0+1 = 17 and place 15 is
        // card 32. With switch names on, the labels come from the card names.
        Stand.edt(() -> app.rackChoice.setValue(2));
        assertEquals("Switch 17", app.switches[0].getText());
        assertEquals("Switch 32", app.switches[15].getText());
        assertEquals(color("A"), app.switches[7].getBackground());
        assertEquals(color("B"), app.switches[8].getBackground());
        // Card 18 is set to B and reads back as "2". It is put back at 1 right after.
        assertEquals("2", app.setSwitch(18, 2));
        app.r1000.setCard(18, 1);
        Stand.withSettings(() -> {
            Stand.edt(() -> app.rackChoice.setValue(2));
            assertEquals("32", app.switches[15].getText());
        }, "snmpUseSwitchNames", "false");
    }

    /** An event for now, on every day, to position B. */
    private static GangEvent dueNow(int type, int port, int repeat) throws InterruptedException {
        // Close to the end of a minute, waits so the event's minute is still current when
        // checkEvents runs.
        if(Calendar.getInstance().get(Calendar.SECOND) > 55) Thread.sleep(5000);
        Calendar c = Calendar.getInstance();
        return new GangEvent(type, port, 2, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), repeat,
                1, 1, 1, 1, 1, 1, 1);
    }

    @Test
    public void anEventDueNowSwitchesItsPortAndIsThenDisabled() throws Exception {
        // A port event for card 20 with repeat 1 fires once, sets the card to B, is logged, turns
        // to repeat 0 (shown as Disabled) and is saved.
        GangEvent g = dueNow(0, 20, 1);
        Stand.edt(() -> { app.events.addElement(g); app.checkEvents(); });
        try {
            assertEquals("2", app.r1000.getCard(20));
            assertTrue(g.toString(), g.toString().endsWith(", Disabled"));
            assertTrue(app.logArea.getText().contains(" Scheduled event: Port 20: Switch to B at "));
            assertTrue(Files.readAllLines(new File(Application.EVENTS_FILE).toPath()).contains(g.toFile()));
        } finally {
            app.r1000.setCard(20, 1);
            Stand.edt(() -> app.events.removeElement(g));
        }
    }

    @Test
    public void aRepeatingEventStaysEnabledAndFiresOnceAMinute() throws Exception {
        GangEvent g = dueNow(1, 2, 2);
        // The second checkEvents in the same minute finds the event no longer pending, so rack 2
        // is switched and logged once.
        Stand.edt(() -> { app.logArea.setText(""); app.events.addElement(g); app.checkEvents(); app.checkEvents(); });
        try {
            assertEquals("B", app.r1000.getRackGangPort(2));
            assertEquals(1, Stand.count(app.logArea.getText(), "Scheduled event: Rack 2"));
            assertTrue(g.toString(), g.toString().endsWith(", Repeating"));
        } finally {
            app.r1000.setRack(2, 1);
            Stand.edt(() -> app.events.removeElement(g));
        }
    }

    @Test
    public void addedEventsAreSavedAndLoadedByTheNextStart() throws Exception {
        // Each pass accepts the Add Event dialog with its defaults, which adds and saves one
        // event.
        for(int i = 0; i < 2; i++) {
            SwingUtilities.invokeLater(() -> Stand.button(app, "Add Event...").doClick());
            Dialog2 d = Stand.window(Dialog2.class, x -> true);
            Stand.edt(() -> Stand.button(d, "OK").doClick());
        }
        Stand.edt(() -> { });
        // A second window loads the saved events file, so its list should match the first.
        Application next = Stand.start();
        next.dispose();
        assertEquals(2, next.events.size());
        assertEquals(app.events.toString(), next.events.toString());
        assertEquals("Port 1: Switch to A at 6:00 on Mo Tu We Th Fr , One time", next.events.get(0).toString());
        JList<?> list = Stand.find(app, JList.class, x -> true);
        Stand.edt(() -> {
            list.setSelectedIndex(0);
            // After the first event is deleted, the second moves to index 0. Deleting it too saves
            // an empty file.
            Stand.button(app, "Delete Event").doClick();
            list.setSelectedIndex(0);
            Stand.button(app, "Delete Event").doClick();
        });
        assertEquals(0, app.events.size());
        assertEquals(0, Files.readAllLines(new File(Application.EVENTS_FILE).toPath()).size());
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        Stand.edt(() -> Stand.button(app, "Help").doClick());
        HelpDisplay2 help = Stand.window(HelpDisplay2.class, x -> true);
        Document page = Stand.find(help, JTextPane.class, x -> true).getDocument();
        String text[] = {""};
        Stand.waitFor(() -> {
            // The page text is read under the document's render lock while it is still loading.
            page.render(() -> { // the page loads on a thread of its own
                try {
                    text[0] = page.getText(0, page.getLength());
                } catch(BadLocationException e) {
                    throw new IllegalStateException(e);
                }
            });
            return text[0].contains("Site Setup");
        });
        Stand.edt(help::dispose);
    }

    @Test
    public void eachClassMainRuns() throws Exception {
        // GangEvent.main prints a sample event. Each dialog's main is run on its own thread, its
        // window is waited for and disposed.
        assertTrue(Stand.out(() -> GangEvent.main(new String[0]))
                .contains("Port 3: Switch to A at 9:30 on Mo Tu We Th Fr , One time"));
        new Thread(() -> Dialog2.main(new String[0])).start();
        Stand.edt(Stand.window(Dialog2.class, x -> true)::dispose);
        new Thread(() -> HelpDisplay2.main(new String[0])).start();
        Stand.edt(Stand.window(HelpDisplay2.class, x -> true)::dispose);
        new Thread(() -> SiteSetup.main(new String[0])).start();
        SiteSetup setup = Stand.window(SiteSetup.class, x -> true);
        // SiteSetup is done once its address field shows 127.0.0.1.
        Stand.waitFor(() -> Stand.find(setup, JTextField.class, f -> f.getText().equals("127.0.0.1")));
        Stand.edt(setup::dispose);
    }
}
