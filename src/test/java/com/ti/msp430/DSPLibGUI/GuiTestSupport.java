/*
 * Every helper reaches the window through start, which launches Application.main only while no
 * window is kept, then returns the kept frame. findAll walks a component tree depth first, parents
 * before children, and find, menuItem, field, button and tabs narrow it by type and name.
 * designAndWait and takeDialog keep tests in step with the event thread by polling for design
 * readiness and for option-pane dialogs.
 */
package com.ti.msp430.DSPLibGUI;

import com.ti.msp430.DSPLibGUI.Application.Application;
import com.ti.msp430.DSPLibGUI.Beans.DesignPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** Starts the program once through its main, on a thread of its own as main never returns, and finds its parts. */
public final class GuiTestSupport {

    /**
     * Set only inside start's event-thread task; if no window shows within 20 seconds it stays
     * null and start returns null.
     */
    private static JFrame frame;

    public static synchronized JFrame start() {
        if (frame == null) try {
            Thread program = new Thread(() -> Application.main(new String[0]), "main");
            // A daemon thread lets the JVM end after the tests while main's thread still runs.
            program.setDaemon(true);
            program.start();
            long end = System.currentTimeMillis() + 20000;
            while (frame == null && System.currentTimeMillis() < end) {
                // Looked for on the event thread, which shows the window that main's thread builds
                SwingUtilities.invokeAndWait(() -> {
                    for (Frame f : Frame.getFrames())
                        if (f.isShowing() && f instanceof JFrame && find(f, DesignPanel.class, p -> true) != null)
                            frame = (JFrame) f;
                });
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return frame;
    }

    public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // A JMenu keeps its items in its popup menu rather than among its own components, so
        // getMenuComponents is used to reach them.
        for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
            // A match is added before its descendants, so find returns the first one in this
            // depth-first order.
            if (type.isInstance(c) && test.test(type.cast(c)))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(findAll((Container) c, type, test));
        }
        return found;
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        return found.isEmpty() ? null : found.get(0);
    }

    public static JMenuItem menuItem(String... path) throws Exception {
        JFrame f = start();
        Container menu = f.getJMenuBar();
        // Each name is looked up inside the previous match, from menu bar to menu to submenu to
        // item. A missing step leaves null, and the next lookup fails.
        for (String name : path)
            menu = find(menu, JMenuItem.class, m -> name.equals(m.getText()));
        return (JMenuItem) menu;
    }

    public static DesignPanel designPanel() {
        return find(start(), DesignPanel.class, p -> true);
    }

    public static JTabbedPane tabs() {
        return find(start(), JTabbedPane.class, p -> true);
    }

    public static List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs().getTabCount(); i++)
            titles.add(tabs().getTitleAt(i));
        return titles;
    }

    /** The design panel's spinner of that name. */
    public static JSpinner field(String name) {
        return find(designPanel(), JSpinner.class, s -> name.equals(s.getName()));
    }

    /** The design panel's radio button of that name. */
    public static JRadioButton button(String name) {
        return find(designPanel(), JRadioButton.class, b -> name.equals(b.getName()));
    }

    public static void setField(String name, double value) throws Exception {
        // The spinner is set on the event thread, with the value passed as a Double.
        SwingUtilities.invokeAndWait(() -> field(name).setValue(value));
    }

    /** Presses Design (or runs another action) and waits until the design has ended or asks something. */
    public static void designAndWait(Runnable start) throws Exception {
        // A new action starts only when the panel is ready, so it never overlaps a design still
        // running.
        while (!designPanel().readyToDesign())
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(start);
        // The empty task runs after anything the action queued, so readiness is not read before
        // the design has begun.
        SwingUtilities.invokeAndWait(() -> { });
        while (!designPanel().readyToDesign() && dialog() == null)
            Thread.sleep(50);
        // The pause gives a late dialog time to appear. The final flush runs only when no dialog
        // is up.
        Thread.sleep(300);
        if (dialog() == null)
            SwingUtilities.invokeAndWait(() -> { });
    }

    private static JOptionPane dialog() {
        for (Window w : Window.getWindows()) {
            // Only showing dialogs that hold a JOptionPane count, so a file chooser is not taken
            // for a message.
            JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, p -> true) : null;
            if (pane != null)
                return pane;
        }
        return null;
    }

    public static void design() throws Exception {
        designAndWait(() -> designPanel().readyDesignFilter());
    }

    /** Waits for a message dialog, answers it and returns its message; null if none shows. */
    public static String takeDialog(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            JOptionPane pane = dialog();
            if (pane != null) {
                String message = String.valueOf(pane.getMessage());
                // Setting the pane's value closes the dialog JOptionPane built around it, as
                // pressing OK would. The pause lets the dialog go before the next poll.
                SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                Thread.sleep(100);
                return message;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private GuiTestSupport() {
    }
}
