/*
 * Modal settings dialog that copies a shared Properties object into Swing fields on three tabs
 * when it is shown, and copies the fields back only when the user confirms. A caller constructs it
 * with the Properties and fills the switch model list with mcModels or bbModels. It then calls
 * show, which loads every field from the properties before the base show makes the dialog visible.
 * The OK button, the Enter key via the default button, the Cancel button and the window close
 * button all lead to doClose. doClose records the return status, writes the properties only for
 * RET_OK, and hides and disposes the window so that a blocked modal show returns. The eight state
 * color buttons keep their colors as strings in fields between show and doClose, and
 * getReturnStatus afterwards tells the caller whether the properties were written.
 */
package lorlelio;

import java.awt.Color;
import java.util.Properties;

import javax.swing.JColorChooser;

/**
 * Extending JDialog means that when the modal flag passed to the constructor is true, show blocks
 * the caller until doClose hides the window.
 */
public class SiteSetup extends javax.swing.JDialog {
    
    // Return status
    public static final int RET_CANCEL = 0;
    /**
     * Only okButtonActionPerformed passes RET_OK to doClose, and that is the one path that writes
     * the settings back into the properties.
     */
    public static final int RET_OK = 1;

    // GUI Objects
    private javax.swing.JButton aStateColor;
    /**
     * The eight color buttons are both the controls that open a chooser and the swatches that
     * display the current color through their background.
     */
    private javax.swing.JButton acStateColor;
    private javax.swing.JButton adStateColor;
    /**
     * Like the read and write password fields, this masks its text; doClose rebuilds a String from
     * its char array before storing it.
     */
    private javax.swing.JPasswordField adminPassword;
    private javax.swing.JPanel advancedTab;
    private javax.swing.JCheckBox autoRefreshEnable;
    private javax.swing.JTextField autoRefreshTime;
    private javax.swing.JButton bStateColor;
    private javax.swing.JButton bcStateColor;
    private javax.swing.JButton bdStateColor;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cStateColor;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel colorPanel;
    private javax.swing.JButton dStateColor;
    private javax.swing.JPanel displayTab;
    private javax.swing.JPanel generalTab;
    private javax.swing.JTextField ipAddress;
    private javax.swing.JTextField ipMonitorInterval;
    private javax.swing.JPanel ipPanel;
    private javax.swing.JTextField ipRetries;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextField nRacks;
    private javax.swing.JButton okButton;
    /**
     * The start and end parts of the ping command are edited in separate fields on either side of
     * a fixed address label, and are saved under separate keys.
     */
    private javax.swing.JTextField pingCommandBack;
    private javax.swing.JTextField pingCommandFront;
    private javax.swing.JTextField pingGoodResponseStartsWith;
    private javax.swing.JPanel rackPanel;
    private javax.swing.JPasswordField readPassword;
    private javax.swing.JPanel snmpPanel;
    private javax.swing.JTextField snmpRetries;
    private javax.swing.JCheckBox snmpSkipOnError;
    private javax.swing.JTextField snmpTimeout;
    private javax.swing.JCheckBox snmpUseSwitchNames;
    /**
     * Raw JComboBox of display strings such as "1 - R5000"; it has no items until mcModels or
     * bbModels runs, and the selected text itself is what gets stored.
     */
    private javax.swing.JComboBox switchModel;
    private javax.swing.JCheckBox trapFilter;
    private javax.swing.JCheckBox trapUpdateStatusOnTrap;
    private javax.swing.JCheckBox trapUpdateSwitchDisplayOnTrap;
    private javax.swing.JPanel trapsPanel;
    private javax.swing.JPasswordField writePassword;

    /** Creates new form SiteSetup */
    public SiteSetup(java.awt.Frame parent, boolean modal, Properties p) {
        super(parent, modal);
        initComponents();
        parms = p;
        // This must follow initComponents, because okButton is null until then; making OK the root
        // pane's default button lets the Enter key trigger doClose(RET_OK) without a click.
        okButton.getRootPane().setDefaultButton(okButton); // set enter on OK button
    }
    
    /**
     * Meaningful once a modal show has returned; before any close it reports the starting value,
     * RET_CANCEL.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /**
     * Appends this switch list to the combo. Call it, or bbModels, once after construction and
     * before show, because show can only select a stored model string that is already an item;
     * calling it a second time appends duplicate items.
     */
    public void mcModels() {
        switchModel.addItem("0 - R1000");
        switchModel.addItem("1 - R5000");
        switchModel.addItem("2 - R6000");
        switchModel.addItem("2 - XK5000");
        switchModel.addItem("3 - D1000");
        switchModel.addItem("4 - R7000");
    }
    
    /**
     * Alternative list to mcModels for the same combo; both lists contain "4 - R7000", so a stored
     * value of that text is selectable with either list, while the other items match only the list
     * that contains them.
     */
    public void bbModels() {
        switchModel.addItem("0 - SW102x");
        switchModel.addItem("1 - SM260");
        switchModel.addItem("2 - NBS");
        switchModel.addItem("2 - SM960");
        switchModel.addItem("3 - SW104x");
        switchModel.addItem("4 - R7000");
    }    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created before any is configured or added, so the blocks below can
        // nest panels into one another in whatever order suits the layout.
        jPanel9 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        ipMonitorInterval = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        generalTab = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        ipAddress = new javax.swing.JTextField();
        readPassword = new javax.swing.JPasswordField();
        writePassword = new javax.swing.JPasswordField();
        switchModel = new javax.swing.JComboBox();
        adminPassword = new javax.swing.JPasswordField();
        displayTab = new javax.swing.JPanel();
        rackPanel = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        nRacks = new javax.swing.JTextField();
        jPanel16 = new javax.swing.JPanel();
        colorPanel = new javax.swing.JPanel();
        aStateColor = new javax.swing.JButton();
        bStateColor = new javax.swing.JButton();
        cStateColor = new javax.swing.JButton();
        dStateColor = new javax.swing.JButton();
        acStateColor = new javax.swing.JButton();
        adStateColor = new javax.swing.JButton();
        bcStateColor = new javax.swing.JButton();
        bdStateColor = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        advancedTab = new javax.swing.JPanel();
        snmpPanel = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        snmpTimeout = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        snmpRetries = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        snmpSkipOnError = new javax.swing.JCheckBox();
        snmpUseSwitchNames = new javax.swing.JCheckBox();
        jPanel14 = new javax.swing.JPanel();
        autoRefreshEnable = new javax.swing.JCheckBox();
        autoRefreshTime = new javax.swing.JTextField();
        trapsPanel = new javax.swing.JPanel();
        trapFilter = new javax.swing.JCheckBox();
        trapUpdateStatusOnTrap = new javax.swing.JCheckBox();
        trapUpdateSwitchDisplayOnTrap = new javax.swing.JCheckBox();
        ipPanel = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        ipRetries = new javax.swing.JTextField();
        jPanel11 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        pingCommandFront = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        pingCommandBack = new javax.swing.JTextField();
        jPanel12 = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        pingGoodResponseStartsWith = new javax.swing.JTextField();

        // The IP Monitor interval row is assembled here, ahead of the window setup, and attached
        // to ipPanel much further down; its "1" default, like the other field defaults set below,
        // is replaced when show loads the properties.
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel10.setText("Interval in seconds:");
        jPanel9.add(jLabel10);

        ipMonitorInterval.setText("1");
        ipMonitorInterval.setAlignmentX(0.0F);
        ipMonitorInterval.setMaximumSize(new java.awt.Dimension(50, 20));
        ipMonitorInterval.setMinimumSize(new java.awt.Dimension(50, 20));
        ipMonitorInterval.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel9.add(ipMonitorInterval);

        setTitle("Site Setup");
        setName("siteSetup");
        setResizable(false);
        // Closing from the title bar goes through closeDialog and counts as Cancel, so the
        // properties stay untouched.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setToolTipText("Accept settings");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Close this dialog without changing settings");
        // Cancel can never become the default button, which keeps the Enter key's default action
        // on OK.
        cancelButton.setDefaultCapable(false);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        // Buttons occupy the south edge of the content pane, and the tabbed pane is added to the
        // center at the end of this method.
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        generalTab.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // HTML markup lets the help text wrap into paragraphs inside the fixed 100 by 200 label
        // size set below.
        jLabel5.setText("<html> Enter appropriate information for your site.<br><br> The Read and Write Password fields are the SNMP ReadCommunityName and WriteCommunityName parameters respectively.<br><br> Be sure to set the correct switch type in the Switch Model field.<br><br> If you enter an Admin Password, LorleLio will require this password on startup.  Only monitor capability is allowed without this password.  Leave blank to disable.<br><br> </html> ");
        jLabel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jLabel5.setMaximumSize(new java.awt.Dimension(100, 200));
        jLabel5.setMinimumSize(new java.awt.Dimension(100, 200));
        jLabel5.setPreferredSize(new java.awt.Dimension(100, 200));
        generalTab.add(jLabel5, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 10));
        // Labels sit in a 5-row grid beside the 5-row field grid in jPanel4, and rows pair up by
        // insertion order; adding a field therefore needs its label added at the same position in
        // the other grid, with both row counts raised.
        jPanel5.setLayout(new java.awt.GridLayout(5, 1));

        jLabel1.setText("IPAddress/FQDN:");
        jPanel5.add(jLabel1);

        jLabel2.setText("Read Password:");
        jPanel5.add(jLabel2);

        jLabel3.setText("Write Password:");
        jPanel5.add(jLabel3);

        jLabel4.setText("Switch Model:");
        jPanel5.add(jLabel4);

        jLabel6.setText("Admin Password:");
        jPanel5.add(jLabel6);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Field grid that matches jPanel5 row for row: address, read password, write password,
        // switch model, admin password.
        jPanel4.setLayout(new java.awt.GridLayout(5, 1));

        // This placeholder host is displayed only until show overwrites it from the ipAddress
        // property.
        ipAddress.setText("siteswitch.example");
        ipAddress.setToolTipText("Enter an IP address or Fully Qualified Domain Name (i.e. hostname.server.com)");
        ipAddress.setMinimumSize(new java.awt.Dimension(120, 20));
        ipAddress.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel4.add(ipAddress);

        // The read and write community names are placed in password fields so they are masked on
        // screen; their defaults are replaced by show like the others.
        readPassword.setText("public");
        readPassword.setToolTipText("Enter the SNMP Read Community Name for your site\n");
        jPanel4.add(readPassword);

        writePassword.setText("private");
        writePassword.setToolTipText("Enter the SNMP Write Community Name for your site");
        writePassword.setMinimumSize(new java.awt.Dimension(120, 20));
        writePassword.setPreferredSize(new java.awt.Dimension(120, 20));
        jPanel4.add(writePassword);

        switchModel.setToolTipText("Select the switch model corresponding to this IP Address/FQDN\n");
        switchModel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                switchModelActionPerformed(evt);
            }
        });

        jPanel4.add(switchModel);

        adminPassword.setToolTipText("Enter the SNMP Write Community Name for your site");
        adminPassword.setMinimumSize(new java.awt.Dimension(120, 20));
        adminPassword.setPreferredSize(new java.awt.Dimension(120, 20));
        jPanel4.add(adminPassword);

        jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        // jPanel13 keeps JPanel's default centered FlowLayout, so the label and field block sits
        // at its preferred width under the help text instead of stretching across the tab.
        jPanel13.add(jPanel1);

        generalTab.add(jPanel13, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("General", generalTab);

        displayTab.setLayout(new java.awt.BorderLayout());

        // The rack count is a plain text field with no numeric check in this class; doClose saves
        // whatever text it holds under nRacks.
        rackPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Rack Display"));
        rackPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel15.setText("Number of Racks:");
        rackPanel.add(jLabel15);

        nRacks.setText("1");
        nRacks.setAlignmentX(0.0F);
        nRacks.setMaximumSize(new java.awt.Dimension(50, 20));
        nRacks.setMinimumSize(new java.awt.Dimension(50, 20));
        nRacks.setPreferredSize(new java.awt.Dimension(50, 20));
        nRacks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nRacksActionPerformed(evt);
            }
        });

        rackPanel.add(nRacks);

        displayTab.add(rackPanel, java.awt.BorderLayout.NORTH);

        jPanel16.setLayout(new java.awt.BorderLayout());

        // The eight chooser buttons flow through this panel's default FlowLayout, each fixed at
        // 140 by 23 so the rows wrap evenly; the buttons have no color until show sets each
        // background.
        colorPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("State Display Color"));
        colorPanel.setMinimumSize(new java.awt.Dimension(715, 160));
        colorPanel.setPreferredSize(new java.awt.Dimension(247, 160));
        aStateColor.setText("A State Color...");
        aStateColor.setToolTipText("Change A State color");
        aStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        aStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        aStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        aStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(aStateColor);

        bStateColor.setText("B State Color...");
        bStateColor.setToolTipText("Change B State color");
        bStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        bStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        bStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        bStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(bStateColor);

        cStateColor.setText("C State Color...");
        cStateColor.setToolTipText("Change C State color");
        cStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        cStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        cStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        cStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(cStateColor);

        dStateColor.setText("D State Color...");
        dStateColor.setToolTipText("Change D State color");
        dStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        dStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        dStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        dStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(dStateColor);

        acStateColor.setText("AC State Color...");
        acStateColor.setToolTipText("Change AC State color");
        acStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        acStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        acStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        acStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(acStateColor);

        adStateColor.setText("AD State Color...");
        adStateColor.setToolTipText("Change AD State color");
        adStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        adStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        adStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        adStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(adStateColor);

        bcStateColor.setText("BC State Color...");
        bcStateColor.setToolTipText("Change BC State color");
        bcStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        bcStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        bcStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        bcStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bcStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(bcStateColor);

        bdStateColor.setText("BD State Color...");
        bdStateColor.setToolTipText("Change BD State color");
        bdStateColor.setMaximumSize(new java.awt.Dimension(140, 23));
        bdStateColor.setMinimumSize(new java.awt.Dimension(140, 23));
        bdStateColor.setPreferredSize(new java.awt.Dimension(140, 23));
        bdStateColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bdStateColorActionPerformed(evt);
            }
        });

        colorPanel.add(bdStateColor);

        jPanel16.add(colorPanel, java.awt.BorderLayout.NORTH);

        // The note is top-aligned in the center region, so it sits directly under the color
        // buttons rather than in the middle of the leftover space.
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("C State Color and above are not used by all switch models.");
        jLabel7.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanel16.add(jLabel7, java.awt.BorderLayout.CENTER);

        displayTab.add(jPanel16, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Display", displayTab);

        advancedTab.setLayout(new java.awt.BorderLayout());

        snmpPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("SNMP"));
        // The vertical BoxLayout stacks the timeout row, the retries row, the two checkboxes and
        // the auto refresh row in the order they are added.
        snmpPanel.setLayout(new javax.swing.BoxLayout(snmpPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel8.setText("Timeout in milliseconds:");
        jPanel6.add(jLabel8);

        snmpTimeout.setText("500");
        snmpTimeout.setAlignmentX(0.0F);
        snmpTimeout.setMaximumSize(new java.awt.Dimension(50, 20));
        snmpTimeout.setMinimumSize(new java.awt.Dimension(50, 20));
        snmpTimeout.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel6.add(snmpTimeout);

        snmpPanel.add(jPanel6);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel9.setText("Retries:");
        jPanel7.add(jLabel9);

        snmpRetries.setText("3");
        snmpRetries.setAlignmentX(0.0F);
        snmpRetries.setMaximumSize(new java.awt.Dimension(50, 20));
        snmpRetries.setMinimumSize(new java.awt.Dimension(50, 20));
        snmpRetries.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel7.add(snmpRetries);

        snmpPanel.add(jPanel7);

        jPanel8.setLayout(new java.awt.GridLayout(2, 1));

        snmpSkipOnError.setText("Skip status fields on timeout or error");
        jPanel8.add(snmpSkipOnError);

        snmpUseSwitchNames.setText("Use switch names");
        jPanel8.add(snmpUseSwitchNames);

        snmpPanel.add(jPanel8);

        // Zero gaps place the checkbox flush against its time field; the two are saved as separate
        // properties, so the time is stored even while the checkbox is unchecked.
        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        autoRefreshEnable.setText("Automatic refresh time in seconds:");
        autoRefreshEnable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoRefreshEnableActionPerformed(evt);
            }
        });

        jPanel14.add(autoRefreshEnable);

        autoRefreshTime.setText("30");
        autoRefreshTime.setAlignmentX(0.0F);
        autoRefreshTime.setMaximumSize(new java.awt.Dimension(50, 20));
        autoRefreshTime.setMinimumSize(new java.awt.Dimension(50, 20));
        autoRefreshTime.setPreferredSize(new java.awt.Dimension(50, 20));
        autoRefreshTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoRefreshTimeActionPerformed(evt);
            }
        });

        jPanel14.add(autoRefreshTime);

        snmpPanel.add(jPanel14);

        advancedTab.add(snmpPanel, java.awt.BorderLayout.NORTH);

        trapsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Traps"));
        // Each trap option is a checkbox saved as "true" or "false" under a key equal to its field
        // name.
        trapsPanel.setLayout(new javax.swing.BoxLayout(trapsPanel, javax.swing.BoxLayout.Y_AXIS));

        trapFilter.setText("Display traps only from this IP address");
        trapsPanel.add(trapFilter);

        trapUpdateStatusOnTrap.setText("Update system/rack status on trap");
        trapsPanel.add(trapUpdateStatusOnTrap);

        trapUpdateSwitchDisplayOnTrap.setText("Update switch position status on trap");
        trapsPanel.add(trapUpdateSwitchDisplayOnTrap);

        advancedTab.add(trapsPanel, java.awt.BorderLayout.CENTER);

        ipPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("IP Monitor"));
        ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.Y_AXIS));

        // The interval row built at the top of this method becomes the first row of the IP Monitor
        // box, above the retries row.
        ipPanel.add(jPanel9);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel11.setText("Retries:");
        jPanel10.add(jLabel11);

        ipRetries.setText("3");
        ipRetries.setAlignmentX(0.0F);
        ipRetries.setMaximumSize(new java.awt.Dimension(50, 20));
        ipRetries.setMinimumSize(new java.awt.Dimension(50, 20));
        ipRetries.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel10.add(ipRetries);

        ipPanel.add(jPanel10);

        // The command row reads left to right as start text, a fixed "<IP ADDR>" label, then end
        // text; only the two editable parts are saved, as pingCmdStart and pingCmdEnd.
        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel12.setText("Command string:");
        jPanel11.add(jLabel12);

        pingCommandFront.setText("ping -n 1 -w 100 ");
        jPanel11.add(pingCommandFront);

        jLabel13.setText("<IP ADDR>");
        jPanel11.add(jLabel13);

        // The default end part is only spaces; doClose stores the text exactly as typed, with no
        // trimming in this class.
        pingCommandBack.setText("             ");
        pingCommandBack.setMaximumSize(new java.awt.Dimension(63, 20));
        pingCommandBack.setMinimumSize(new java.awt.Dimension(63, 20));
        pingCommandBack.setPreferredSize(new java.awt.Dimension(63, 20));
        jPanel11.add(pingCommandBack);

        ipPanel.add(jPanel11);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel14.setText("Host present response starts with:");
        jPanel12.add(jLabel14);

        // The text is saved under the key pingResponseSuccess rather than under this field's name,
        // so that key is what show and doClose have to agree on.
        pingGoodResponseStartsWith.setText("Reply from");
        pingGoodResponseStartsWith.setMinimumSize(new java.awt.Dimension(63, 20));
        jPanel12.add(pingGoodResponseStartsWith);

        ipPanel.add(jPanel12);

        advancedTab.add(ipPanel, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Advanced", advancedTab);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to the components' preferred sizes; because setResizable(false)
        // was applied above, the packed size is the size the user gets.
        pack();
    }//GEN-END:initComponents

    private void nRacksActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nRacksActionPerformed
    }//GEN-LAST:event_nRacksActionPerformed

    /**
     * Opens a modal color chooser seeded with the current B color, so btnBColor must already hold
     * a decodable string, which show provides. A null result means the chooser was cancelled, and
     * nothing changes. A picked color passes through Application.colorToString and is decoded back
     * for the button, so the background always matches the string that doClose will store. That
     * string has to be in a form Color.decode accepts: "#00FF00" and "0x00FF00" both give pure
     * green (0, 255, 0).
     */
    private void bStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose B State Color", Color.decode(btnBColor));
        if( newColor != null ) {
            btnBColor = Application.colorToString( newColor);
            bStateColor.setBackground( Color.decode(btnBColor));
        }
    }//GEN-LAST:event_bStateColorActionPerformed

    /**
     * Same round trip as the B handler, for btnAColor and the A button; the pick lives only in the
     * field until OK saves it.
     */
    private void aStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aStateColorActionPerformed

        Color newColor = JColorChooser.showDialog( this, "Choose A State Color", Color.decode(btnAColor));
        if( newColor != null ) {
            btnAColor = Application.colorToString( newColor);
            aStateColor.setBackground( Color.decode(btnAColor));
        }
    }//GEN-LAST:event_aStateColorActionPerformed

    private void autoRefreshTimeActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_autoRefreshTimeActionPerformed
    }//GEN-LAST:event_autoRefreshTimeActionPerformed

    private void autoRefreshEnableActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_autoRefreshEnableActionPerformed
    }//GEN-LAST:event_autoRefreshEnableActionPerformed

    private void okButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // This is the only caller passing RET_OK, so clicking OK, or pressing Enter while OK is
        // the default button, is what saves.
        doClose( RET_OK );
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Closes without saving; any colors picked since show are dropped along with the dialog.
        doClose( RET_CANCEL );
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void closeDialog (java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Closing the window is treated exactly like Cancel.
        doClose( RET_CANCEL );
    }//GEN-LAST:event_closeDialog

    private void switchModelActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_switchModelActionPerformed
    }//GEN-LAST:event_switchModelActionPerformed

    /**
     * The C color round trip; if the dialog is then cancelled, the next show reloads btnCColor
     * from the properties and drops this pick.
     */
    private void cStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose C State Color", Color.decode(btnCColor));
        if( newColor != null ) {
            btnCColor = Application.colorToString( newColor);
            cStateColor.setBackground( Color.decode(btnCColor));
        }
    }//GEN-LAST:event_cStateColorActionPerformed

    /**
     * The D color round trip, seeded from btnDColor and repainting the D button with the decoded
     * string.
     */
    private void dStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose D State Color", Color.decode(btnDColor));
        if( newColor != null ) {
            btnDColor = Application.colorToString( newColor);
            dStateColor.setBackground( Color.decode(btnDColor));
        }
    }//GEN-LAST:event_dStateColorActionPerformed

    /**
     * The AC color round trip; as with the others, a null from the chooser leaves both the field
     * and the button as they were.
     */
    private void acStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose AC State Color", Color.decode(btnACColor));
        if( newColor != null ) {
            btnACColor = Application.colorToString( newColor);
            acStateColor.setBackground( Color.decode(btnACColor));
        }
    }//GEN-LAST:event_acStateColorActionPerformed

    /**
     * The AD color round trip, with btnADColor as both the chooser's starting color and the value
     * later stored under btnADColor.
     */
    private void adStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_adStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose AD State Color", Color.decode(btnADColor));
        if( newColor != null ) {
            btnADColor = Application.colorToString( newColor);
            adStateColor.setBackground( Color.decode(btnADColor));
        }
    }//GEN-LAST:event_adStateColorActionPerformed

    /**
     * The BC color round trip, seeded from and written back to btnBCColor.
     */
    private void bcStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bcStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose BC State Color", Color.decode(btnBCColor));
        if( newColor != null ) {
            btnBCColor = Application.colorToString( newColor);
            bcStateColor.setBackground( Color.decode(btnBCColor));
        }
    }//GEN-LAST:event_bcStateColorActionPerformed

    /**
     * The BD color round trip, seeded from and written back to btnBDColor.
     */
    private void bdStateColorActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bdStateColorActionPerformed
        Color newColor = JColorChooser.showDialog( this, "Choose BD State Color", Color.decode(btnBDColor));
        if( newColor != null ) {
            btnBDColor = Application.colorToString( newColor);
            bdStateColor.setBackground( Color.decode(btnBDColor));
        }
    }//GEN-LAST:event_bdStateColorActionPerformed

/**
 * Sets the status first, so it is already in place when setVisible(false) below lets a blocked
 * modal show return to the caller.
 */
private void doClose (int retStatus) {
    returnStatus = retStatus;
    // Only OK copies fields into the properties; Cancel and window close skip straight to hiding
    // and leave every existing property as it was.
    if  (retStatus == RET_OK) {
        parms.setProperty("ipAddress",ipAddress.getText());
        // getPassword yields a char array, and String.valueOf builds a String from its characters,
        // so an empty field is stored as an empty string.
        parms.setProperty("readPassword", String.valueOf(readPassword.getPassword()));
        parms.setProperty("writePassword", String.valueOf(writePassword.getPassword()));
        // Stores the whole display text, for example "2 - XK5000", not just its leading number,
        // which keeps the two items that both begin with "2 - " distinct. The cast holds because
        // only strings are added to the combo. Properties.setProperty rejects a null value with
        // NullPointerException, so an item has to be selected, which in turn needs mcModels or
        // bbModels to have filled the list.
        parms.setProperty("switchModel", (String) switchModel.getSelectedItem());
        // Numeric settings such as the timeout and retry counts are stored as typed; nothing in
        // this class checks that they parse as numbers.
        parms.setProperty("snmpTimeout", snmpTimeout.getText());
        parms.setProperty("snmpRetries", snmpRetries.getText());
        // Checkbox states become "true" or "false" through String.valueOf(boolean); show reads
        // them back through Application.boolOf.
        parms.setProperty("snmpSkipOnError",String.valueOf(snmpSkipOnError.isSelected()));
        parms.setProperty("snmpUseSwitchNames", String.valueOf(snmpUseSwitchNames.isSelected()));
        parms.setProperty("trapFilter", String.valueOf(trapFilter.isSelected()));
        parms.setProperty("trapUpdateStatusOnTrap", String.valueOf(trapUpdateStatusOnTrap.isSelected()));
        parms.setProperty("trapUpdateSwitchDisplayOnTrap",String.valueOf(trapUpdateSwitchDisplayOnTrap.isSelected()));
        parms.setProperty("ipMonitorInterval", ipMonitorInterval.getText());
        parms.setProperty("ipRetries", ipRetries.getText());
        // The keys differ from the field names here, pingCmdEnd for the back part and pingCmdStart
        // for the front, and show reads those same keys.
        parms.setProperty("pingCmdEnd", pingCommandBack.getText());
        parms.setProperty("pingCmdStart", pingCommandFront.getText());
        parms.setProperty("pingResponseSuccess", pingGoodResponseStartsWith.getText());
        parms.setProperty("adminPassword",String.valueOf(adminPassword.getPassword()));
        parms.setProperty("autoRefreshEnable",String.valueOf(autoRefreshEnable.isSelected()));
        parms.setProperty("autoRefreshTime",autoRefreshTime.getText());
        // Colors come from the btn fields, which hold either the value loaded by show or the most
        // recent chooser pick.
        parms.setProperty("btnAColor", btnAColor);
        parms.setProperty("btnBColor", btnBColor);
        parms.setProperty("btnCColor", btnCColor);
        parms.setProperty("btnDColor", btnDColor);
        parms.setProperty("btnACColor", btnACColor);
        parms.setProperty("btnADColor", btnADColor);
        parms.setProperty("btnBCColor", btnBCColor);
        parms.setProperty("btnBDColor", btnBDColor);
        parms.setProperty("nRacks", nRacks.getText());
        
    }
    // Hiding the dialog ends the modal show call, and dispose then releases the window's native
    // resources.
    setVisible(false);
    dispose();
}

/**
 * Overrides Dialog.show so every field is loaded from the properties just before display, and each
 * opening reflects the current settings rather than edits left from an earlier cancelled opening.
 * Each color property must be a string Color.decode accepts; it relies on Integer.decode, so a
 * missing value or text such as "red" throws an exception before super.show is reached.
 */
@Override
public void show() {
    ipAddress.setText(parms.getProperty("ipAddress"));
    readPassword.setText(parms.getProperty("readPassword"));
    writePassword.setText(parms.getProperty("writePassword"));
    // For a non-editable combo this selects only a string that is already an item; otherwise the
    // current selection stays.
    switchModel.setSelectedItem(parms.getProperty("switchModel"));
    snmpTimeout.setText(parms.getProperty("snmpTimeout"));
    snmpRetries.setText(parms.getProperty("snmpRetries"));
    // Checkbox properties go through Application.boolOf, the counterpart of the "true"/"false"
    // strings that doClose writes.
    snmpSkipOnError.setSelected(Application.boolOf(parms.getProperty("snmpSkipOnError")));
    snmpUseSwitchNames.setSelected(Application.boolOf(parms.getProperty("snmpUseSwitchNames")));
    trapFilter.setSelected(Application.boolOf(parms.getProperty("trapFilter")));
    trapUpdateStatusOnTrap.setSelected(Application.boolOf(parms.getProperty("trapUpdateStatusOnTrap")));
    trapUpdateSwitchDisplayOnTrap.setSelected(Application.boolOf(parms.getProperty("trapUpdateSwitchDisplayOnTrap")));
    ipMonitorInterval.setText(parms.getProperty("ipMonitorInterval"));
    ipRetries.setText(parms.getProperty("ipRetries"));
    pingCommandBack.setText(parms.getProperty("pingCmdEnd"));
    pingCommandFront.setText(parms.getProperty("pingCmdStart"));
    pingGoodResponseStartsWith.setText(parms.getProperty("pingResponseSuccess"));
    adminPassword.setText(parms.getProperty("adminPassword"));
    autoRefreshEnable.setSelected(Application.boolOf(parms.getProperty("autoRefreshEnable")));
    autoRefreshTime.setText(parms.getProperty("autoRefreshTime"));
    // Colors are read into fields first, so the chooser handlers and doClose work from the same
    // strings that paint the buttons below.
    btnAColor = parms.getProperty("btnAColor");
    btnBColor = parms.getProperty("btnBColor");
    btnCColor = parms.getProperty("btnCColor");
    btnDColor = parms.getProperty("btnDColor");
    btnACColor = parms.getProperty("btnACColor");
    btnADColor = parms.getProperty("btnADColor");
    btnBCColor = parms.getProperty("btnBCColor");
    btnBDColor = parms.getProperty("btnBDColor");
    aStateColor.setBackground(Color.decode(btnAColor));
    bStateColor.setBackground(Color.decode(btnBColor));
    cStateColor.setBackground(Color.decode(btnCColor));
    dStateColor.setBackground(Color.decode(btnDColor));
    acStateColor.setBackground(Color.decode(btnACColor));
    adStateColor.setBackground(Color.decode(btnADColor));
    bcStateColor.setBackground(Color.decode(btnBCColor));
    bdStateColor.setBackground(Color.decode(btnBDColor));
    nRacks.setText(parms.getProperty("nRacks"));
    // For a modal dialog this call blocks until doClose hides the window, and by then all fields
    // have been filled from the properties.
    super.show();
}

    /**
     * Starts at RET_CANCEL and changes only in doClose.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * The caller's Properties, shared rather than copied; show reads from it and doClose writes to
     * it.
     */
    private Properties parms;
    /**
     * Color strings for the eight state buttons, null until show loads them; each color handler
     * decodes its own field before opening the chooser, so show must run first.
     */
    private String btnAColor;
    private String btnBColor;
    private String btnCColor;
    private String btnDColor;
    private String btnACColor;
    private String btnADColor;
    private String btnBCColor;
    private String btnBDColor;


    /**
     * Standalone entry point that opens the dialog with a new, never-shown JFrame as owner and the
     * settings returned by Application.loadSettings; because the dialog is modal, the show call
     * returns only once it closes.
     */
    public static void main (String args[]) {
        new SiteSetup(new javax.swing.JFrame(), true,Application.loadSettings()).show();
    }
}
