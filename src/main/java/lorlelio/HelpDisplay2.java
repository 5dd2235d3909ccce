/*
 * Shows help text in a dialog that has a read-only scrolling text pane and a Close button. The
 * constructor only builds the layout, so a caller must first call mcscHelp or bbscHelp to load the
 * content and then make the dialog visible. Both loaders look up a resource next to the
 * Application class and fall back to a shared Help.html page. Pressing Close or using the window's
 * close box hides the dialog and disposes it in the same way.
 */
package lorlelio;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class HelpDisplay2 extends JDialog {
    /** Creates new form HelpDisplay2 */
    public HelpDisplay2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // This must run after initComponents, because helpPane is created there. Making the pane
        // read-only stops the user from editing the loaded help.
        helpPane.setEditable(false);
    }
    
    public void mcscHelp(){
        // getResource resolves the name relative to Application's package, so the help files must
        // be packaged beside that class. If the name is not found, the result is null and the
        // Help.html fallback is tried.
        URL helpURL=Application.class.getResource("mcscHelp.txt");

        if(helpURL == null)
            helpURL=Application.class.getResource("Help.html");

        if(helpURL != null) {
            try {
                helpPane.setPage(helpURL);
            } catch (IOException e) {
                System.err.println("Attempted to read a bad URL: " + helpURL);
                helpPane.setText("Unable to locate help file.");
            }
        } else {
            System.out.println("Unable to locate help file.");
            // A null parent centres the error popup on the screen and not on this dialog.
            JOptionPane.showMessageDialog(null,"Unable to locate help file.","Help File Error",JOptionPane.ERROR_MESSAGE);
            helpPane.setText("Unable to locate help file.");
        }
        
    }

    public void bbscHelp(){
        // This works exactly like mcscHelp; only the first resource name differs.
        URL helpURL=Application.class.getResource("bbscHelp.txt");

        if(helpURL == null)
            helpURL=Application.class.getResource("Help.html");

        if(helpURL != null) {
            try {
                helpPane.setPage(helpURL);
            } catch (IOException e) {
                System.err.println("Attempted to read a bad URL: " + helpURL);
                helpPane.setText("Unable to locate help file.");
            }
        } else {
            System.out.println("Unable to locate help file.");
            JOptionPane.showMessageDialog(null,"Unable to locate help file.","Help File Error",JOptionPane.ERROR_MESSAGE);
            helpPane.setText("Unable to locate help file.");
        }
        
    }

    /**
     * The scroll pane goes in the centre with a fixed 507x296 minimum and preferred size, and the
     * button panel goes south. pack() then sizes the dialog from those preferred sizes.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        helpPane = new javax.swing.JTextPane();
        jPanel1 = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        setTitle("LorleLio Help");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jScrollPane1.setMinimumSize(new java.awt.Dimension(507, 296));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(507, 296));
        jScrollPane1.setViewportView( helpPane );

        getContentPane().add( jScrollPane1, BorderLayout.CENTER );

        closeButton.setText("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        jPanel1.add( closeButton );

        getContentPane().add( jPanel1, BorderLayout.SOUTH );

        pack();
    }//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // The Close button and the window close event share this hide-then-dispose teardown, so
        // the dialog's native window resources are released either way.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Because the dialog is modal, show() blocks until it is closed. No help is loaded on this
        // path, so the pane starts empty.
        new HelpDisplay2(new javax.swing.JFrame(), true).show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextPane helpPane;
    private javax.swing.JButton closeButton;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    
}
