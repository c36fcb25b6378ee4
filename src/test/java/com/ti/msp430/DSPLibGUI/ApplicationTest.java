/*
 * Drives the whole program through its Swing components: it starts the application, checks the
 * design panel's labels and default choices, the tab beside it and the menu tree, opens About and
 * checks its dialog, and checks that both File > Exit and closing the window call System.exit(0).
 * Starting the program, finding components and reading dialogs use the statically imported
 * GuiTestSupport helpers.
 */
package com.ti.msp430.DSPLibGUI;

import static com.ti.msp430.DSPLibGUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.msp430.DSPLibGUI.Beans.DesignPanel;
import com.ti.msp430.DSPLibGUI.Beans.PanelBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(120)
class ApplicationTest {

    /**
     * Non-item components such as separators appear under their simple class name, so an
     * unexpected separator makes the list comparison fail.
     */
    private static List<String> texts(Component[] items) {
        List<String> texts = new ArrayList<>();
        for (Component c : items)
            texts.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : c.getClass().getSimpleName());
        return texts;
    }

    @Test
    void startShowsTheDesignPanelBesideTheFrequencyResponseAndTheMenus() throws Exception {
        JFrame frame = start();
        assertEquals("DSPLib GUI", frame.getTitle());
        assertNotNull(find(frame, PanelBean.class, b -> "GUP1".equals(b.getName())));

        DesignPanel panel = designPanel();
        List<String> labels = new ArrayList<>();
        for (JLabel l : findAll(panel, JLabel.class, l -> true))
            labels.add(l.getText().trim());
        assertTrue(labels.containsAll(List.of("Name:", "Q-Types:", "Structure:", "Type:", "Method:",
                "Filter Order (2-500)", "Sampling Freq. (Hz)", "Passband Start", "Passband End")), labels.toString());
        assertEquals("Bandpass", find(panel, JComboBox.class, c -> "Type Selection".equals(c.getName())).getSelectedItem());
        assertEquals("Barthann", find(panel, JComboBox.class, c -> "Method Selection".equals(c.getName())).getSelectedItem());
        assertNotNull(find(panel, JButton.class, b -> "Design".equals(b.getText())));
        assertEquals(List.of("Frequency Response"), tabTitles());
        assertTrue(tabs().getX() > panel.getX() && tabs().getY() == panel.getY(), "tabs beside the design panel");

        JMenuBar bar = frame.getJMenuBar();
        assertEquals(List.of("File", "Example Filters", "Help"), texts(bar.getComponents()));
        assertEquals(List.of("Export Filter", "Exit"), texts(((JMenu) bar.getComponent(0)).getMenuComponents()));
        assertEquals(List.of("About", "User's Guide"), texts(((JMenu) bar.getComponent(2)).getMenuComponents()));
        // A menu's first sub element is its popup menu, whose sub elements are the entries, so
        // this counts the five items under FIR Filters.
        assertEquals(5, menuItem("Example Filters", "FIR Filters").getSubElements()[0].getSubElements().length);
        assertEquals(3, ((JMenu) menuItem("Example Filters", "IIR Filters")).getItemCount());
    }

    @Test
    void aboutShowsTheProgramsName() throws Exception {
        JMenuItem about = menuItem("Help", "About");
        // Clicking later on the event thread leaves this thread free to wait for the dialog, since
        // a modal dialog blocks the thread that opens it.
        SwingUtilities.invokeLater(about::doClick);
        assertEquals("DSPLib GUI", takeDialog(20000));
    }

    @SuppressWarnings("removal")
    @Test
    void exitAndClosingTheWindowEndTheProgram() throws Exception {
        JFrame frame = start();
        SecurityManager none = System.getSecurityManager();
        // The replacement allows every permission check and turns any System.exit call into a
        // SecurityException whose message carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ActionEvent click = new ActionEvent(menuItem("File", "Exit"), ActionEvent.ACTION_PERFORMED, "Exit");
            SecurityException exit = null;
            // Each listener runs in its own try, so the exception from the exit is caught here; if
            // none calls exit, exit stays null and getMessage below throws, failing the test.
            for (ActionListener l : menuItem("File", "Exit").getActionListeners())
                try {
                    l.actionPerformed(click);
                } catch (SecurityException e) {
                    exit = e;
                }
            assertEquals("exit 0", exit.getMessage());
            WindowEvent closing = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
            exit = null;
            for (WindowListener l : frame.getWindowListeners())
                try {
                    l.windowClosing(closing);
                } catch (SecurityException e) {
                    exit = e;
                }
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the earlier manager in finally keeps the exit block from outliving this
            // test, even when an assertion fails.
            System.setSecurityManager(none);
        }
    }
}
