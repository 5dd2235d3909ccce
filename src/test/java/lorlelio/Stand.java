/*
 * Starts an snmpd agent and the program once per JVM, and gives tests helpers to poll, run code on
 * the Swing thread, capture standard output and find windows or components. app() launches snmpd
 * with switch.conf and probes with snmpget until it answers. It then writes the settings file,
 * runs Application.main and waits for the first status fill. Later calls return the same
 * Application, so every test shares its settings, R1000 and log. withSettings changes settings for
 * one step and then restores them.
 */
package lorlelio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Starts the switch stand-in (snmpd with stubs/switch.conf on 127.0.0.1:161) and LorleLio through
 * its main, once for all tests, with a saved settings file that points it at this machine.
 */
class Stand {
    /**
     * settings(more) appends extra key=value lines after this text, which already ends in a
     * newline.
     */
    static final String SETTINGS = "ipAddress=127.0.0.1\nnRacks=2\nsnmpTimeout=500\nsnmpRetries=1\n"
        + "snmpUseSwitchNames=true\nipMonitorInterval=3600\npingCmdStart=ping -c 1 -W 1 \n"
        + "pingResponseSuccess=64 bytes from\n";
    private static Application app;

    interface Step {
        void run() throws Exception;
    }

    static synchronized Application app() throws Exception {
        if(app == null) {
            File conf = new File(System.getProperty("basedir", ".."), "stubs/switch.conf");
            // -f keeps snmpd in the foreground, so the Process is the agent itself and the
            // shutdown hook can stop it. -C skips the default config files.
            Process snmpd = new ProcessBuilder("snmpd", "-f", "-Lo", "-C", "-c", conf.getPath(),
                "udp:127.0.0.1:161").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(snmpd::destroy));
            // Each probe waits one second with no retry. The program starts only after the agent
            // answers.
            waitFor(() -> run("snmpget", "-v1", "-cpublic", "-t1", "-r0", "127.0.0.1",
                ".1.3.6.1.2.1.1.1.0") == 0);
            new File(Application.EVENTS_FILE).delete();
            settings("");
            app = start();
            // Both labels hold names from the agent, so seeing them means the first refresh has
            // filled the window.
            waitFor(() -> app.rows[2][1].getText().equals("Rack 2")
                    && app.switches[15].getText().equals("Switch 16"));
        }
        return app;
    }

    static void settings(String more) throws Exception {
        Files.writeString(new File(Application.SETTINGS_FILE).toPath(), SETTINGS + more);
    }

    /** Runs main as a user starts the program, and gives the window it opens. */
    static Application start(String... args) throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Application.main(args);
        return window(Application.class, f -> !before.contains(f));
    }

    /** Runs the step with these settings applied to the program, then puts the old ones back. */
    static void withSettings(Step s, String... keysAndValues) throws Exception {
        Application a = app();
        // old holds key and previous-value pairs in the same layout, so keysAndValues needs an
        // even length; an odd one fails at i + 1.
        String old[] = new String[keysAndValues.length];
        for(int i = 0; i < old.length; i += 2) {
            old[i] = keysAndValues[i];
            old[i + 1] = a.parms.getProperty(old[i]);
            a.parms.setProperty(old[i], keysAndValues[i + 1]);
        }
        edt(a::applySettings);
        try {
            s.run();
        } finally {
            for(int i = 0; i < old.length; i += 2) a.parms.setProperty(old[i], old[i + 1]);
            // Besides reapplying, the status and switch views are refreshed, so later tests see
            // values under the old settings.
            edt(() -> { a.applySettings(); a.refreshStatus(); a.refreshSwitches(); });
        }
    }

    static int run(String... command) {
        try {
            ProcessBuilder b = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
            b.environment().put("MIBS", "");
            return b.start().waitFor();
        } catch(Exception e) {
            // Unchecked, so callers without a throws clause, such as the trap sender, can use it.
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 15 seconds for a value that is neither null nor false. */
    static <T> T waitFor(Callable<T> s) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The deadline is checked only after a failing call, so there is always at least one call
        // and a late good value still counts. Polls are 50 ms apart.
        for(T v = s.call() ; ; v = s.call()) {
            if(v != null && !Boolean.FALSE.equals(v))
                return v;
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    static void edt(Step s) throws Exception {
        // The array carries the step's exception out of the Runnable to be rethrown on the calling
        // thread. invokeAndWait refuses to run from the Swing thread itself.
        Exception e[] = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                s.run();
            } catch(Exception x) {
                e[0] = x;
            }
        });
        if(e[0] != null)
            throw e[0];
    }

    /** What the step prints. */
    static String out(Step s) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // This replaces System.out for the whole JVM, so other threads' output during the step is
        // captured too. The finally restores the old stream even if the step throws.
        System.setOut(new PrintStream(b, true));
        try {
            s.run();
        } finally {
            System.setOut(old);
        }
        return b.toString();
    }

    /**
     * A window that shows, looked for on the Swing thread: a window in the making is listed and
     * counts as showing for a moment before it is set up.
     */
    static <T extends Window> T window(Class<T> c, Predicate<T> p) throws Exception {
        return waitFor(() -> {
            List<T> found = new java.util.ArrayList<>();
            edt(() -> {
                for(Window w : Window.getWindows())
                    if(c.isInstance(w) && w.isShowing() && w.isDisplayable() && p.test(c.cast(w)))
                        found.add(c.cast(w));
            });
            // Null keeps waitFor polling.
            return found.isEmpty() ? null : found.get(0);
        });
    }

    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        // Searches depth first in component order, testing a component before its children, and
        // returns null when nothing matches.
        for(Component x : c.getComponents()) {
            if(type.isInstance(x) && p.test(type.cast(x)))
                return type.cast(x);
            if(x instanceof Container) {
                T t = find((Container) x, type, p);
                if(t != null)
                    return t;
            }
        }
        return null;
    }

    /** The component laid out after the label with this text. */
    static Component after(Container c, String label) {
        return after(find(c, JLabel.class, x -> label.equals(x.getText())));
    }

    static Component after(Component c) {
        Container p = c.getParent();
        // A missing label makes c null and this throws NullPointerException; a last child gives an
        // index error.
        return p.getComponent(Arrays.asList(p.getComponents()).indexOf(c) + 1);
    }

    static javax.swing.JButton button(Container c, String text) {
        return find(c, javax.swing.JButton.class, b -> text.equals(b.getText()));
    }

    static int count(String text, String s) {
        // Limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // non-overlapping occurrences: "x rx y rx" split on "rx" gives three pieces, count 2.
        return text.split(java.util.regex.Pattern.quote(s), -1).length - 1;
    }
}
