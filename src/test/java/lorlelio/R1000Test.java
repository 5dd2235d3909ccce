/*
 * Drives the program's own R1000 against the snmpd agent that Stand starts: it reads status
 * values, switches and renames racks, and sends generic gets and sets by OID. Every test shares
 * one R1000. A test that changes the agent or the object therefore puts the value back, in a
 * finally block where a failed assertion could otherwise leave later tests facing the change.
 */
package lorlelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mctech.snmp.Asn1Object;

import org.junit.Test;

/** R1000 as the program sets it up, against the switch stand-in. */
public class R1000Test {
    private final R1000 r;

    /**
     * JUnit builds a new instance for each test method. Stand.app() starts the agent and the
     * program only on its first call and returns the same Application afterwards.
     */
    public R1000Test() throws Exception {
        r = Stand.app().r1000;
    }

    @Test
    public void readsTheStatusAndKeepsEveryReply() {
        assertEquals("LorleLio switch stand-in (net-snmp)", r.getSysDescr());
        assertEquals("1", r.getSystemGangPort());
        assertEquals("ON", r.getRackKeyStat(1));
        assertEquals("Two Supplies", r.getRackPowerStat(2));
        assertEquals("2.1", r.getRackSoftwareVersion(2));
        assertEquals("OK", r.getRackHealth(1));
        assertEquals("AAAAAAAABBBBBBBB", r.getRackCards(2));
        // Each of fifty identical reads must still return the rack's name, not just the first few.
        for(int i = 0; i < 50; i++) assertEquals("Rack 2", r.getRackName(2));
    }

    @Test
    public void switchesARackAndReadsItBack() {
        // Gang position 2 reads back as the letter B and position 1 as A. The second set also
        // restores the starting state.
        r.setRack(2, 2);
        assertEquals("B", r.getRackGangPort(2));
        r.setRack(2, 1);
        assertEquals("A", r.getRackGangPort(2));
    }

    @Test
    public void renamesARackAndASwitch() {
        r.setRackName(2, "Spare");
        r.setCardName(17, "Uplink");
        assertEquals("Spare", r.getRackName(2));
        assertEquals("Uplink", r.getCardName(17));
        r.setRackName(2, "Rack 2");
        r.setCardName(17, "Switch 17");
    }

    @Test
    public void anAgentErrorAndATimeoutGiveNoResponse() throws Exception {
        String out = Stand.out(() -> {
            assertEquals("no response", r.getByOid("mctech 1.9.9"));
            assertEquals("failed", r.getByOid3("mctech 1.4.1", "mctech 1.9.9", "system 1.0"));
            // Nothing listens on this loopback address, so the next two requests get no reply.
            r.setIpAddress("127.0.0.2");
            try {
                assertEquals("no response", r.getByOid("system 1.0"));
                assertEquals("failed", r.getNextByOid("system"));
                java.lang.reflect.Field socket = R1000.class.getDeclaredField("socket");
                socket.setAccessible(true);
                assertTrue(((java.net.DatagramSocket) socket.get(r)).isClosed());
            } finally {
                r.setIpAddress("127.0.0.1");
            }
        });
        // The two requests to the silent address match the two expected rx Exception lines.
        assertTrue(out, out.contains("result of send() 200"));
        assertEquals(out, 2, Stand.count(out, "rx Exception"));
    }

    @Test
    public void setsLettersOnAnR7000() {
        // Under the R7000 model, numeric positions read back as letters: rack 1 set to 3 gives C,
        // system 4 gives D, and card 1 set to 2 gives B.
        r.setSwitchModel("4 - R7000");
        try {
            r.setRack(1, 3);
            r.setSystem(4);
            r.setCard(1, 2);
            assertEquals("C", r.getByOid("mctech 1.8.2.1.2.1"));
            assertEquals("D", r.getByOid("mctech 1.8.1"));
            assertEquals("B", r.getCard(1));
        } finally {
            r.setSwitchModel("2 - R6000");
        }
    }

    @Test
    public void genericCalls() {
        assertEquals("2.1", r.getNextByOid("mctech 1.4.2.1.5"));
        assertEquals("2.1", r.getByOid3("mctech 1.4.2.1.5.1", "mctech 1.4.2.1.6.1", "system 1.0"));
        // One request sets both racks' groups and rack 2's key status to 2, which reads back as
        // OFF. Setting it to 1 below gives ON.
        r.setByOid3("mctech 1.4.2.1.8.1", new Asn1Object("g1"), "mctech 1.4.2.1.8.2",
                new Asn1Object("g2"), "mctech 1.4.2.1.3.2", new Asn1Object(2));
        assertEquals("g1", r.getRackGroups(1));
        assertEquals("g2", r.getRackGroups(2));
        assertEquals("OFF", r.getRackKeyStat(2));
        r.setByOid("mctech 1.4.2.1.3.2", new Asn1Object(1));
        assertEquals("ON", r.getRackKeyStat(2));
        r.setRackGroups(1, "1");
        r.setRackGroups(2, "1");
    }
}
