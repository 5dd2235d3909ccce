/*
 * A modal Swing dialog that collects one scheduled switch event and turns it into a GangEvent.
 * initComponents builds the form with combo boxes, a text field and day checkboxes. When OK is
 * pressed, okButtonActionPerformed passes each selection to the GangEvent string and boolean
 * setters. If the port or rack entry is rejected, the dialog stays open. On success it closes with
 * RET_OK; Cancel and the window close button both close with RET_CANCEL. After the modal show
 * returns, the caller should check getReturnStatus before it trusts getGangEvent.
 */
package lorlelio;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The Add Event dialog. Creates a <code>GangEvent</code> object based on user input.
 */
public class Dialog2 extends JDialog {
    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;

    /** Creates new form Dialog */
    public Dialog2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // This must run after initComponents, because okButton is null until then. It makes Enter
        // in the dialog trigger the same handler as clicking OK.
        okButton.getRootPane().setDefaultButton(okButton);
    }
    
    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        // Stays RET_CANCEL unless the OK path reaches doClose(RET_OK), so closing the window or
        // failing validation never yields RET_OK.
        return returnStatus;
    }

    public GangEvent getGangEvent() {
        // Returns the same instance that was built when the dialog was constructed, so it is never
        // null. After a cancel it still holds default values, or whatever a rejected OK attempt
        // had already set, such as the type.
        return gEvent;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
      jTextArea1 = new javax.swing.JTextArea();
      buttonPanel = new javax.swing.JPanel();
      okButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();
      jPanel1 = new javax.swing.JPanel();
      jPanel2 = new javax.swing.JPanel();
      jLabel5 = new javax.swing.JLabel();
      jPanel15 = new javax.swing.JPanel();
      jPanel10 = new javax.swing.JPanel();
      switchWhat = new javax.swing.JComboBox();
      // These labels must keep the prefixes GangEvent.setType tests after lowercasing. For
      // example, "Port:" gives type 0, "Rack:" gives 1 and "Sys:" gives 2.
      switchWhat.addItem("Port:");
      switchWhat.addItem("Rack:");
      switchWhat.addItem("Sys:");
      port = new javax.swing.JTextField();
      jPanel4 = new javax.swing.JPanel();
      jLabel1 = new javax.swing.JLabel();
      switchTo = new javax.swing.JComboBox();
      // GangEvent.setPos maps "A" to 1 and "B" to 2. initR7000SwitchTo can append C and D later.
      switchTo.addItem("A");
      switchTo.addItem("B");
      jPanel5 = new javax.swing.JPanel();
      jLabel2 = new javax.swing.JLabel();
      hour = new javax.swing.JComboBox();
      // Twelve 12-hour values starting at "06", so the dialog opens with 06 selected. The am/pm
      // combo beside it is needed to build the 24-hour value in okButtonActionPerformed.
      hour.addItem("06");
      hour.addItem("07");
      hour.addItem("08");
      hour.addItem("09");
      hour.addItem("10");
      hour.addItem("11");
      hour.addItem("12");
      hour.addItem("01");
      hour.addItem("02");
      hour.addItem("03");
      hour.addItem("04");
      hour.addItem("05");
      ampm = new javax.swing.JComboBox();
      ampm.addItem("am");
      ampm.addItem("pm");
      jPanel6 = new javax.swing.JPanel();
      jLabel3 = new javax.swing.JLabel();
      minute = new javax.swing.JComboBox();
      // These two loops give 60 two-digit entries, "00" through "59", which stay inside the 0 to
      // 59 range GangEvent.setMin accepts.
      for(int i=0;i<10;i++) minute.addItem("0"+i);
      for(int i=10;i<60;i++) minute.addItem(String.valueOf(i));
      jPanel7 = new javax.swing.JPanel();
      jLabel4 = new javax.swing.JLabel();
      occurance = new javax.swing.JComboBox();
      // These are exactly the strings GangEvent.setRepeat accepts, which set repeat to 1 or 2. The
      // dialog offers no choice for repeat 0.
      occurance.addItem("once");
      occurance.addItem("repeat");
      jPanel3 = new javax.swing.JPanel();
      jPanel11 = new javax.swing.JPanel();
      jLabel6 = new javax.swing.JLabel();
      jPanel12 = new javax.swing.JPanel();
      jPanel13 = new javax.swing.JPanel();
      monday = new javax.swing.JCheckBox();
      tuesday = new javax.swing.JCheckBox();
      wednesday = new javax.swing.JCheckBox();
      thursday = new javax.swing.JCheckBox();
      friday = new javax.swing.JCheckBox();
      jPanel14 = new javax.swing.JPanel();
      saturday = new javax.swing.JCheckBox();
      sunday = new javax.swing.JCheckBox();
      jPanel9 = new javax.swing.JPanel();
      currentTime = new javax.swing.JLabel();

      jTextArea1.setEditable(false);
      setTitle("Add Scheduled Event");
      // Closing the window through the title bar is treated as Cancel, so returnStatus stays
      // RET_CANCEL.
      addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosing(java.awt.event.WindowEvent evt) {
              closeDialog(evt);
          }
      });

      buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

      okButton.setText("OK");
      okButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              okButtonActionPerformed(evt);
          }
      });

      buttonPanel.add(okButton);

      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              cancelButtonActionPerformed(evt);
          }
      });

      buttonPanel.add(cancelButton);

      getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

      jPanel1.setLayout(new java.awt.BorderLayout());

      jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
      jPanel2.setLayout(new java.awt.BorderLayout());

      jPanel2.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
      jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel5.setText("Select action and time:");
      jPanel2.add(jLabel5, java.awt.BorderLayout.NORTH);

      jPanel15.setLayout(new javax.swing.BoxLayout(jPanel15, BoxLayout.Y_AXIS));

      jPanel10.setLayout(new java.awt.GridLayout(1, 0));

      jPanel10.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
      // Switching to "Sys:" hides the port field, because a system event has no port or rack
      // number.
      switchWhat.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              switchWhatActionPerformed(evt);
          }
      });

      jPanel10.add(switchWhat);

      // The default of 1 is the lowest value GangEvent.setPort accepts for both port and rack
      // types.
      port.setText("1");
      jPanel10.add(port);

      jPanel15.add(jPanel10);

      jPanel4.setLayout(new java.awt.GridLayout(1, 0));

      jPanel4.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
      jLabel1.setText("Switch to:");
      jPanel4.add(jLabel1);

      switchTo.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              switchToActionPerformed(evt);
          }
      });

      jPanel4.add(switchTo);

      jPanel15.add(jPanel4);

      jPanel5.setLayout(new java.awt.GridLayout(1, 0));

      jPanel5.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
      jLabel2.setText("Hour:");
      jPanel5.add(jLabel2);

      jPanel5.add(hour);

      jPanel5.add(ampm);

      jPanel15.add(jPanel5);

      jPanel6.setLayout(new java.awt.GridLayout(1, 0));

      jPanel6.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
      jLabel3.setText("Minute:");
      jPanel6.add(jLabel3);

      jPanel6.add(minute);

      jPanel15.add(jPanel6);

      jPanel7.setLayout(new java.awt.GridLayout(1, 0));

      jPanel7.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
      jLabel4.setText("Occurance:");
      jPanel7.add(jLabel4);

      jPanel7.add(occurance);

      jPanel15.add(jPanel7);

      jPanel2.add(jPanel15, java.awt.BorderLayout.CENTER);

      jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

      jPanel3.setLayout(new java.awt.BorderLayout());

      jPanel3.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
      jPanel11.setLayout(new java.awt.BorderLayout());

      jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel6.setText("  Select days of week:  ");
      jPanel11.add(jLabel6, java.awt.BorderLayout.NORTH);

      jPanel3.add(jPanel11, java.awt.BorderLayout.NORTH);

      jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.X_AXIS));

      jPanel12.setAlignmentX(0.4F);
      jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.Y_AXIS));

      // Monday to Friday start selected; Saturday and Sunday start cleared.
      monday.setSelected(true);
      monday.setText("Mon");
      monday.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              mondayActionPerformed(evt);
          }
      });

      jPanel13.add(monday);

      tuesday.setSelected(true);
      tuesday.setText("Tue");
      jPanel13.add(tuesday);

      wednesday.setSelected(true);
      wednesday.setText("Wed");
      jPanel13.add(wednesday);

      thursday.setSelected(true);
      thursday.setText("Thu");
      jPanel13.add(thursday);

      friday.setSelected(true);
      friday.setText("Fri");
      jPanel13.add(friday);

      jPanel12.add(jPanel13);

      jPanel14.setLayout(new javax.swing.BoxLayout(jPanel14, javax.swing.BoxLayout.Y_AXIS));

      saturday.setText("Sat");
      jPanel14.add(saturday);

      sunday.setText("Sun");
      jPanel14.add(sunday);

      jPanel12.add(jPanel14);

      jPanel3.add(jPanel12, java.awt.BorderLayout.CENTER);

      jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

      getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

      jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

      jPanel9.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
      currentTime.setAlignmentX(0.5F);
      // The time is read once while the form is built and is not refreshed while the dialog stays
      // open.
      currentTime.setText("The Current Time is " + (new java.util.Date()).toString());
      jPanel9.add(currentTime);

      getContentPane().add(jPanel9, java.awt.BorderLayout.NORTH);

      pack();
    }//GEN-END:initComponents

    /**
     * Adds the switch positions C and D for R7000 switches.
     */
    public void initR7000SwitchTo(){
        // Adds positions C and D, which setPos maps to 3 and 4. Call it once, before the dialog is
        // shown; each call appends the two items again.
        switchTo.addItem("C");
        switchTo.addItem("D");
    }

    private void switchWhatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_switchWhatActionPerformed
        // The case-insensitive match against "sys:" must agree with the "Sys:" item added in
        // initComponents.
        if( ((String) switchWhat.getSelectedItem()).equalsIgnoreCase("sys:")) {
            port.setVisible(false);
        }else{
            port.setVisible(true);
        }
    }//GEN-LAST:event_switchWhatActionPerformed

    private void mondayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mondayActionPerformed
    }//GEN-LAST:event_mondayActionPerformed

    private void switchToActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_switchToActionPerformed
    }//GEN-LAST:event_switchToActionPerformed
    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        int h;

        // The type must be set before setPort, because GangEvent.setPort picks its limit from the
        // type. A port is valid from 1 to 4080 and a rack from 1 to 255, so "300" passes as a port
        // but is rejected as a rack. For type 2 no port is set, since setPort would return 1.
        gEvent.setType( (String) switchWhat.getSelectedItem() );
        if( gEvent.getType() == 0 ) {
            if( gEvent.setPort( port.getText() ) != 0 ){
                // Returning here leaves the dialog open with returnStatus unchanged, so the user
                // can correct the entry and press OK again.
                JOptionPane.showMessageDialog(null, "Invalid Port Entry.", "Error", JOptionPane.ERROR_MESSAGE);	
                return;
            }
        }else if( gEvent.getType() == 1 ) {
            if( gEvent.setPort( port.getText() ) != 0 ){
                JOptionPane.showMessageDialog(null, "Invalid Rack Entry.", "Error", JOptionPane.ERROR_MESSAGE);	
                return;
            }
        }
        gEvent.setPos( (String) switchTo.getSelectedItem() );

        // convert 12 hour clock to 24 hour clock
        h = Application.intOf((String) hour.getSelectedItem());
        if( ((String) ampm.getSelectedItem()).equalsIgnoreCase("am") ) {
            if(h==12) h=0;
        }else{
            if(h!=12) h+=12;
        }
        gEvent.setHour( h );
        gEvent.setMin((String) minute.getSelectedItem() );
        gEvent.setRepeat((String) occurance.getSelectedItem() );
        // Index 0 is Sunday, matching the day order GangEvent.isNow uses when it checks
        // Calendar.DAY_OF_WEEK.
        gEvent.setDay(0,sunday.isSelected());
        gEvent.setDay(1,monday.isSelected());
        gEvent.setDay(2,tuesday.isSelected());
        gEvent.setDay(3,wednesday.isSelected());
        gEvent.setDay(4,thursday.isSelected());
        gEvent.setDay(5,friday.isSelected());
        gEvent.setDay(6,saturday.isSelected());
        // Closing is the last step, after every field has been copied, so a caller that sees
        // RET_OK gets a fully populated event.
        doClose(RET_OK);
    }//GEN-LAST:event_okButtonActionPerformed
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog
    
    /**
     * The status has to be stored before setVisible(false), because hiding a modal dialog lets the
     * caller's blocked show call return and read getReturnStatus. dispose then frees the window's
     * native resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
      // Runs the dialog on its own for a visual check. The new JFrame serves only as the owner and
      // is never shown.
      new Dialog2(new javax.swing.JFrame(), true).show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox ampm;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel currentTime;
    private javax.swing.JCheckBox friday;
    private javax.swing.JComboBox hour;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JComboBox minute;
    private javax.swing.JCheckBox monday;
    private javax.swing.JComboBox occurance;
    private javax.swing.JButton okButton;
    /**
     * The port text is used for both port and rack numbers and is parsed only when OK is pressed.
     */
    private javax.swing.JTextField port;
    private javax.swing.JCheckBox saturday;
    private javax.swing.JCheckBox sunday;
    private javax.swing.JComboBox switchTo;
    private javax.swing.JComboBox switchWhat;
    private javax.swing.JCheckBox thursday;
    private javax.swing.JCheckBox tuesday;
    private javax.swing.JCheckBox wednesday;
    // End of variables declaration//GEN-END:variables
    
    private int returnStatus = RET_CANCEL;
    /**
     * Created once with the dialog and filled in place by okButtonActionPerformed, so one dialog
     * instance yields one event object.
     */
    private GangEvent gEvent = new GangEvent();

}
