/*
 * LorleLio's main window and its start. The window shows the status of the switch's system and
 * racks and the switches of one rack, each position in its state colour, and switches them through
 * R1000. Its log area shows the traps TrapMon receives and what the program did. It runs the
 * scheduled events (GangEvent) and watches the switch's IP address with ping. The settings are the
 * defaults in defaults.properties beside this class with the user's lorlelio.properties in the
 * working directory over them; Site Setup saves that file. The events are kept in lorlelio.events.
 */
package lorlelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class Application extends javax.swing.JFrame {
    static final String SETTINGS_FILE="lorlelio.properties";
    static final String EVENTS_FILE="lorlelio.events";
    private static final String STATES[]={"A","B","C","D"};

    Properties parms;
    R1000 r1000;
    TrapMon trapMon;
    /** Started with the argument bb: the BB model list and help. */
    private boolean bb;
    /** The admin password was given, or none is set: switching and changes are allowed. */
    boolean admin;

    /** The status: row 0 is the system, row r rack r; field 0 is the position. */
    JLabel rows[][];
    JLabel sysDescr=new JLabel(" ");
    JLabel ipStatus=new JLabel();
    JTextArea logArea=new JTextArea(8,80);
    private JPanel statusPanel=new JPanel();
    /** The rack whose switches are shown. */
    JSpinner rackChoice=new JSpinner();
    JButton switches[]=new JButton[16];
    DefaultListModel<GangEvent> events=new DefaultListModel<GangEvent>();
    private JList<GangEvent> eventList=new JList<GangEvent>(events);
    private javax.swing.Timer autoRefresh=new javax.swing.Timer(30000, e -> refreshStatus());
    private javax.swing.Timer eventTimer=new javax.swing.Timer(10000, e -> checkEvents());
    private Thread ipMonitor=new Thread(this::ipMonitor,"IP monitor");

    /**
     * Asks for the admin password when one is set; a wrong or cancelled entry leaves the program
     * for monitoring only.
     */
    public Application(Properties p, boolean bb, boolean diag){
        parms=p;
        this.bb=bb;
        String password=p.getProperty("adminPassword","");
        admin=password.length() == 0 || password.equals(askPassword());
        r1000=new R1000(this);
        trapMon=new TrapMon(this,logArea);
        if(diag){
            r1000.diagOn();
            trapMon.diagOn();
        }
        initComponents();
        applySettings();
        loadEvents();
        trapMon.start();
        if(admin) eventTimer.start();
        ipMonitor.setDaemon(true);
        ipMonitor.start();
    }

    private static String askPassword(){
        JPasswordField field=new JPasswordField(16);
        int r=JOptionPane.showConfirmDialog(null,field,"Admin Password",
                JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
        return r == JOptionPane.OK_OPTION ? String.valueOf(field.getPassword()) : null;
    }

    private void initComponents(){
        setTitle(admin ? "LorleLio" : "LorleLio - monitoring only");
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exit();
            }
        });

        JPanel top=new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        top.add(button("Refresh",true,e -> { refreshStatus(); refreshSwitches(); }));
        top.add(button("Site Setup...",admin,e -> siteSetup()));
        top.add(button("Help",true,e -> help()));
        top.add(button("Exit",true,e -> exit()));
        top.add(ipStatus);
        getContentPane().add(top,BorderLayout.NORTH);

        JPanel center=new JPanel();
        center.setLayout(new javax.swing.BoxLayout(center,javax.swing.BoxLayout.Y_AXIS));
        JPanel status=new JPanel(new BorderLayout());
        status.setBorder(javax.swing.BorderFactory.createTitledBorder("Status"));
        status.add(sysDescr,BorderLayout.NORTH);
        status.add(statusPanel,BorderLayout.CENTER);
        center.add(status);

        JPanel cards=new JPanel(new BorderLayout());
        cards.setBorder(javax.swing.BorderFactory.createTitledBorder("Switches"));
        JPanel rack=new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        rack.add(new JLabel("Rack:"));
        rackChoice.addChangeListener(e -> refreshSwitches());
        rack.add(rackChoice);
        rack.add(button("Rack Name...",admin,e -> editRack(false)));
        rack.add(button("Rack Groups...",admin,e -> editRack(true)));
        cards.add(rack,BorderLayout.NORTH);
        JPanel grid=new JPanel(new java.awt.GridLayout(2,8,2,2));
        for(int i=0; i < switches.length; ++i){
            final int n=i;
            switches[i]=button("",admin,e -> switchClicked(n));
            grid.add(switches[i]);
        }
        cards.add(grid,BorderLayout.CENTER);
        center.add(cards);

        JPanel scheduled=new JPanel(new BorderLayout());
        scheduled.setBorder(javax.swing.BorderFactory.createTitledBorder("Scheduled Events"));
        eventList.setVisibleRowCount(4);
        scheduled.add(new JScrollPane(eventList),BorderLayout.CENTER);
        JPanel eventButtons=new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        eventButtons.add(button("Add Event...",admin,e -> addEvent()));
        eventButtons.add(button("Delete Event",admin,e -> deleteEvent()));
        scheduled.add(eventButtons,BorderLayout.SOUTH);
        center.add(scheduled);
        getContentPane().add(center,BorderLayout.CENTER);

        logArea.setEditable(false);
        getContentPane().add(new JScrollPane(logArea),BorderLayout.SOUTH);
    }

    private static JButton button(String text, boolean enabled, ActionListener a){
        JButton b=new JButton(text);
        b.setEnabled(enabled);
        b.addActionListener(a);
        return b;
    }

    /** Applies the settings to R1000, TrapMon, the display and the timers. */
    void applySettings(){
        InetAddress host;
        try{
            host=InetAddress.getByName(parms.getProperty("ipAddress"));
        } catch(java.lang.Exception e){
            host=null;
        }
        r1000.setIpAddress(host);
        r1000.setReadCommunityName(parms.getProperty("readPassword"));
        r1000.setWriteCommunityName(parms.getProperty("writePassword"));
        r1000.setSwitchModel(parms.getProperty("switchModel"));
        r1000.setSnmpTimeout(setting("snmpTimeout",500));
        r1000.setSnmpRetries(setting("snmpRetries",3));
        trapMon.setIpAddress(host);
        trapMon.setTrapFilter(boolOf(parms.getProperty("trapFilter")));
        trapMon.trapUpdateStatusOnTrap(boolOf(parms.getProperty("trapUpdateStatusOnTrap")));
        trapMon.trapUpdateSwitchDisplayOnTrap(boolOf(parms.getProperty("trapUpdateSwitchDisplayOnTrap")));
        int n=setting("nRacks",1);
        buildStatusRows(n);
        rackChoice.setModel(new SpinnerNumberModel(1,1,n,1));
        autoRefresh.setDelay(1000*setting("autoRefreshTime",30));
        autoRefresh.setInitialDelay(autoRefresh.getDelay());
        if(boolOf(parms.getProperty("autoRefreshEnable"))) autoRefresh.restart();
        else autoRefresh.stop();
        ipMonitor.interrupt();  // pings again now, then at the new interval
        pack();
    }

    /** A whole number setting; one that is not positive gives def. */
    private int setting(String key, int def){
        int i=intOf(parms.getProperty(key));
        return i > 0 ? i : def;
    }

    private void buildStatusRows(int n){
        String head[]={"","Position","Name","Key Lock","Power","Version","Health","Groups","Switch to"};
        statusPanel.removeAll();
        statusPanel.setLayout(new java.awt.GridLayout(0,head.length,6,2));
        for(String h : head) statusPanel.add(new JLabel(h));
        rows=new JLabel[n+1][7];
        for(int r=0; r <= n; ++r){
            statusPanel.add(new JLabel(r == 0 ? "System" : "Rack "+r));
            for(int f=0; f < 7; ++f) statusPanel.add(rows[r][f]=new JLabel());
            rows[r][0].setOpaque(true);
            JPanel b=new JPanel(new java.awt.GridLayout(1,0));
            for(int state=1; state <= (r1000.isR7000() ? 4 : 2); ++state) b.add(switchButton(r,state));
            statusPanel.add(b);
        }
        statusPanel.revalidate();
    }

    private JButton switchButton(int r, int state){
        return button(STATES[state-1],admin,e -> {
            if(r == 0) r1000.setSystem(state);
            else r1000.setRack(r,state);
            refreshStatus();
        });
    }

    /** Reads the status; with snmpSkipOnError a "no response" ends the refresh. */
    void refreshStatus(){
        boolean skip=boolOf(parms.getProperty("snmpSkipOnError"));
        String s=r1000.getSysDescr();
        sysDescr.setText(s);
        if(skip && s.equals("no response")) return;
        showPosition(rows[0][0],r1000.getSystemGangPort());
        for(int r=1; r < rows.length; ++r){
            for(int f=0; f < 7; ++f){
                s=rackField(r,f);
                if(f == 0) showPosition(rows[r][0],s);
                else rows[r][f].setText(s);
                if(skip && s.equals("no response")) return;
            }
        }
    }

    private String rackField(int r, int f){
        return switch(f){
            case 0 -> r1000.getRackGangPort(r);
            case 1 -> r1000.getRackName(r);
            case 2 -> r1000.getRackKeyStat(r);
            case 3 -> r1000.getRackPowerStat(r);
            case 4 -> r1000.getRackSoftwareVersion(r);
            case 5 -> r1000.getRackHealth(r);
            default -> r1000.getRackGroups(r);
        };
    }

    /** Shows a position as its letter, "1" to "4" being A to D, in its state colour. */
    private void showPosition(JLabel l, String s){
        int i=intOf(s);
        l.setText(i >= 1 && i <= 4 ? STATES[i-1] : s);
        l.setBackground(colorOf(l.getText()));
    }

    private Color colorOf(String state){
        String c=parms.getProperty("btn"+state+"Color");
        return c == null ? null : Color.decode(c);
    }

    /** Shows the switches of the chosen rack, 16 a rack, numbered across the racks. */
    void refreshSwitches(){
        String s=r1000.getRackCards((Integer)rackChoice.getValue());
        boolean names=boolOf(parms.getProperty("snmpUseSwitchNames"));
        for(int i=0; i < switches.length; ++i){
            int card=cardOf(i);
            switches[i].setText(names ? r1000.getCardName(card) : String.valueOf(card));
            switches[i].setBackground(colorOf(i < s.length() ? s.substring(i,i+1) : "X"));
        }
    }

    /** The number of the switch shown at place i: rack r holds (r-1)*16+1 to r*16. */
    private int cardOf(int i){
        return ((Integer)rackChoice.getValue()-1)*16+i+1;
    }

    private void switchClicked(int i){
        int card=cardOf(i);
        String options[]=r1000.isR7000() ? new String[]{"A","B","C","D","Rename..."}
                : new String[]{"A","B","Rename..."};
        int c=JOptionPane.showOptionDialog(this,"Set switch "+card+" to:","Switch "+card,
                JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,null);
        if(c < 0) return;
        if(c == options.length-1){
            String name=JOptionPane.showInputDialog(this,"Name of switch "+card+":",r1000.getCardName(card));
            if(name != null) r1000.setCardName(card,name);
        }
        else setSwitch(card,c+1);
        refreshSwitches();
    }

    /** Sets a switch and reads its position back. */
    String setSwitch(int card, int state){
        r1000.setCard(card,state);
        String s=r1000.getCard(card);
        log("Switch "+card+" set to "+STATES[state-1]+", reads "+s);
        return s;
    }

    private void editRack(boolean groups){
        int r=(Integer)rackChoice.getValue();
        String s=JOptionPane.showInputDialog(this,(groups ? "Groups" : "Name")+" of rack "+r+":",
                groups ? r1000.getRackGroups(r) : r1000.getRackName(r));
        if(s == null) return;
        if(groups) r1000.setRackGroups(r,s);
        else r1000.setRackName(r,s);
        refreshStatus();
    }

    private void addEvent(){
        Dialog2 d=new Dialog2(this,true);
        if(r1000.isR7000()) d.initR7000SwitchTo();
        d.setVisible(true);
        if(d.getReturnStatus() == Dialog2.RET_OK){
            events.addElement(d.getGangEvent());
            saveEvents();
        }
    }

    private void deleteEvent(){
        int i=eventList.getSelectedIndex();
        if(i < 0) return;
        events.remove(i);
        saveEvents();
    }

    /**
     * Fires each pending, enabled event whose minute is now, once in that minute. A once event is
     * then disabled. An event that is not now is made pending again for its next time.
     */
    void checkEvents(){
        for(int i=0; i < events.size(); ++i){
            GangEvent g=events.get(i);
            if(!g.isNow()){
                g.setPending();
                continue;
            }
            if(!g.getPending() || g.getRepeat() == 0) continue;
            g.resetPending();
            if(g.getType() == 0) r1000.setCard(g.getPort(),g.getPos());
            else if(g.getType() == 1) r1000.setRack(g.getPort(),g.getPos());
            else r1000.setSystem(g.getPos());
            log("Scheduled event: "+g);
            if(g.getRepeat() == 1) g.setRepeat(0);
            events.set(i,g);
            saveEvents();
        }
    }

    private void loadEvents(){
        if(!new File(EVENTS_FILE).exists()) return;
        try(BufferedReader in=new BufferedReader(new FileReader(EVENTS_FILE))){
            for(String s=in.readLine(); s != null; s=in.readLine())
                if(s.trim().length() > 0) events.addElement(new GangEvent(s));
        } catch(IOException e){
            log("Unable to read "+EVENTS_FILE+": "+e);
        }
    }

    private void saveEvents(){
        try(PrintWriter out=new PrintWriter(new FileWriter(EVENTS_FILE))){
            for(int i=0; i < events.size(); ++i) out.println(events.get(i).toFile());
        } catch(IOException e){
            log("Unable to save "+EVENTS_FILE+": "+e);
        }
    }

    private void ipMonitor(){
        for(;;){
            ipCheck();
            try{
                Thread.sleep(1000L*setting("ipMonitorInterval",1));
            } catch(InterruptedException e){
                // the settings changed
            }
        }
    }

    /** Pings the switch up to ipRetries times, shows whether it is present and logs a change. */
    void ipCheck(){
        boolean found=false;
        for(int i=0; i < setting("ipRetries",3) && !found; ++i) found=ping();
        String s=found ? "Switch present" : "Switch absent";
        SwingUtilities.invokeLater(() -> {
            if(!s.equals(ipStatus.getText())) log(parms.getProperty("ipAddress")+": "+s);
            ipStatus.setText(s);
        });
    }

    private boolean ping(){
        boolean found=false;
        String ok=parms.getProperty("pingResponseSuccess");
        try{
            Process p=Runtime.getRuntime().exec(parms.getProperty("pingCmdStart")
                    +parms.getProperty("ipAddress")+parms.getProperty("pingCmdEnd"));
            try(BufferedReader in=new BufferedReader(new InputStreamReader(p.getInputStream()))){
                for(String s=in.readLine(); s != null; s=in.readLine()) found|=s.startsWith(ok);
            }
        } catch(IOException e){
            System.out.println("ping: "+e);
        }
        return found;
    }

    /** Opens Site Setup; OK saves the settings and applies them at once. */
    void siteSetup(){
        SiteSetup s=new SiteSetup(this,true,parms);
        if(bb) s.bbModels();
        else s.mcModels();
        s.show();
        if(s.getReturnStatus() != SiteSetup.RET_OK) return;
        saveSettings();
        applySettings();
        refreshStatus();
        refreshSwitches();
    }

    void help(){
        HelpDisplay2 h=new HelpDisplay2(this,false);
        if(bb) h.bbscHelp();
        else h.mcscHelp();
        h.setVisible(true);
    }

    private void exit(){
        if(trapMon.isAlive()) trapMon.endRun();
        System.exit(0);
    }

    void log(String s){
        logArea.append(dateTime()+s+"\n");
    }

    /** The defaults shipped beside this class, with the user's saved settings over them. */
    static Properties loadSettings(){
        Properties p=new Properties();
        try{
            p.load(Application.class.getResourceAsStream("defaults.properties"));
            if(new File(SETTINGS_FILE).exists()){
                try(FileInputStream in=new FileInputStream(SETTINGS_FILE)){
                    p.load(in);
                }
            }
        } catch(IOException e){
            System.out.println("Unable to read the settings: "+e);
        }
        return p;
    }

    private void saveSettings(){
        try(FileOutputStream out=new FileOutputStream(SETTINGS_FILE)){
            parms.store(out,"LorleLio settings");
        } catch(IOException e){
            log("Unable to save "+SETTINGS_FILE+": "+e);
        }
    }

    /** The whole number in the trimmed text; -1 for text that is no number, or null. */
    public static int intOf(String s){
        try{
            return Integer.parseInt(s.trim());
        } catch(java.lang.Exception e){
            return -1;
        }
    }

    /** "true" in any case is true, anything else false. */
    public static boolean boolOf(String s){
        return "true".equalsIgnoreCase(s);
    }

    /** "#RRGGBB", which Color.decode reads back. */
    public static String colorToString(Color c){
        return String.format("#%06X",c.getRGB() & 0xffffff);
    }

    /** The current date and time and a space: the start of each log line. */
    public static String dateTime(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date());
    }

    public void mouseBusy(){
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    }

    public void mouseUnBusy(){
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /** Asks, from any thread, for the status to be read again on the Swing thread. */
    public void setSystemRefresh(){
        SwingUtilities.invokeLater(this::refreshStatus);
    }

    /** Asks, from any thread, for the switch display to be read again on the Swing thread. */
    public void setSwitchRefresh(){
        SwingUtilities.invokeLater(this::refreshSwitches);
    }

    /**
     * Starts LorleLio. The argument bb picks the BB model list and help; diag turns on R1000's and
     * TrapMon's diagnostics.
     */
    public static void main(String args[]){
        java.util.List<String> a=java.util.Arrays.asList(args);
        // built and shown on the Swing thread, as the window's own threads already log into it
        SwingUtilities.invokeLater(() -> {
            Application app=new Application(loadSettings(),a.contains("bb"),a.contains("diag"));
            app.setVisible(true);
            app.setSystemRefresh();
            app.setSwitchRefresh();
        });
    }
}
