/*
 * Builds the application's main window from a properties resource: the constructor reads the
 * application name and records itself as the shared instance, and init() then sets up a log file
 * and the frame with its tool box, menus and a desktop holding one bean box frame, then queues the
 * frame to be shown. Menu building is split into overridable steps, and both the Exit item and the
 * window's close button end in exitApp(). Beans added later go to the desktop's selected frame,
 * named from their BeanInfo's Prefix value plus a running count.
 */
package com.ti.msp430.DesignCenter;

import com.ti.msp430.Common.StaticInfo;
import com.ti.msp430.Gui.GuiUpdateQueue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * The application frame: a main window with menus, a tool box and a desktop whose bean box frame
 * holds the beans.
 */
public class DesignCenter {

    /**
     * Set by each constructor call, so it refers to the most recently built DesignCenter;
     * FeaturesDialog reads the frame and the mode through it.
     */
    private static DesignCenter instance;

    /** The application's name, from the settings' AppName. */
    protected final String APP_NAME;
    protected String NO_SPACE_APP_NAME;
    protected String LOG_FILE;
    protected String SETTING_FN;
    protected String WORKSPACE;
    protected boolean showAdvancedMode = true;

    protected JFrame mainFrame;
    protected DesktopPane mainDesktopPane;
    protected JToolBar toolBox;
    protected JMenuBar menuBar;
    protected JMenu fileMenu, editMenu, optionsMenu, helpMenu;
    protected JMenuItem newProject, openProject, openWorkspace, saveProject, saveAsProject;

    /**
     * Counts beans across all frames of this instance, so every generated name gets a different
     * number.
     */
    private int beanCount = 0;

    /**
     * @param settingsPath the resource path of the settings, without ".properties"
     */
    public DesignCenter(String settingsPath) {
        Properties settings = new Properties();
        // The resource is looked up from the class path root; if it is absent the stream is null
        // and Properties.load throws NullPointerException.
        try (InputStream in = DesignCenter.class.getClassLoader().getResourceAsStream(settingsPath + ".properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        APP_NAME = settings.getProperty("AppName");
        // For example "DSPLib GUI" becomes "DSPLibGUI"; a settings file without AppName fails here
        // with NullPointerException.
        NO_SPACE_APP_NAME = APP_NAME.replace(" ", "");
        instance = this;
    }

    public static DesignCenter instance() {
        return instance;
    }

    /** Builds the main window; it shows once GuiUpdateQueue is processed. */
    public void init() {
        try {
            // Adding the handler to the root logger sends every logger's records to the file in
            // the home folder that StaticInfo.init() set; if the file cannot be opened the program
            // goes on with only a warning.
            Logger.getLogger("").addHandler(new FileHandler(new File(StaticInfo.getHomeDir(), LOG_FILE).getPath()));
        } catch (IOException e) {
            Logger.getLogger(DesignCenter.class.getName()).log(Level.WARNING, "No log file", e);
        }
        Logger.getLogger(DesignCenter.class.getName()).info(APP_NAME + " started");

        mainFrame = new JFrame(APP_NAME);
        // Swing does not close the window itself; windowClosing routes the close through
        // onFileExit(), so the close button and File > Exit take the same path.
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onFileExit();
            }
        });

        mainDesktopPane = new DesktopPane();
        BeanBoxFrame beanBoxFrame = new BeanBoxFrame(APP_NAME);
        beanBoxFrame.setSize(new Dimension(800, 600));
        beanBoxFrame.setVisible(true);
        mainDesktopPane.add(beanBoxFrame);
        // addBeanToBeanBox puts beans into the selected frame, so this frame must be the selected
        // one.
        mainDesktopPane.setSelectedFrame(beanBoxFrame);

        toolBox = new JToolBar("Tool Box");
        mainFrame.getContentPane().add(toolBox, BorderLayout.NORTH);
        mainFrame.getContentPane().add(mainDesktopPane, BorderLayout.CENTER);

        initMenus();
        mainFrame.setJMenuBar(menuBar);
        // Must come after the tool box is created, since setShowAdvancedMode calls setVisible on
        // it.
        setShowAdvancedMode(showAdvancedMode);
        mainFrame.pack();
        // pack() sizes the frame now, but it only appears once GuiUpdateQueue.processAll() hands
        // this update to the event thread.
        GuiUpdateQueue.add(() -> mainFrame.setVisible(true));
    }

    protected void initMenus() {
        menuBar = new JMenuBar();
        makeFileMenu(menuBar);

        editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        menuBar.add(editMenu);

        makeOptionsMenu(menuBar);

        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        menuBar.add(helpMenu);
        helpMenu.add(new JMenuItem("Help Contents"));
        createMenuItem("About", 'A', 0, e -> StaticInfo.info(APP_NAME), helpMenu);
    }

    protected void makeFileMenu(JMenuBar mb) {
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        mb.add(fileMenu);
        newProject = fileMenu.add(new JMenuItem("New Project"));
        openProject = fileMenu.add(new JMenuItem("Open Project"));
        openWorkspace = fileMenu.add(new JMenuItem("Open Workspace"));
        fileMenu.addSeparator();
        saveProject = fileMenu.add(new JMenuItem("Save Project"));
        saveAsProject = fileMenu.add(new JMenuItem("Save Project As"));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem("Print"));
        fileMenu.addSeparator();
        createMenuItem("Exit", 'x', 0, e -> onFileExit(), fileMenu);
    }

    protected void makeOptionsMenu(JMenuBar mb) {
        optionsMenu = new JMenu("Options");
        mb.add(optionsMenu);
    }

    /**
     * @param accelerator a key code taken with Ctrl, or 0 for none
     */
    protected JMenuItem createMenuItem(String label, char mnemonic, int accelerator,
            ActionListener listener, JMenu menu) {
        JMenuItem item = new JMenuItem(label);
        item.setMnemonic(mnemonic);
        // For example KeyEvent.VK_S gives Ctrl+S; 0 leaves the item without an accelerator.
        if (accelerator != 0)
            item.setAccelerator(KeyStroke.getKeyStroke(accelerator, InputEvent.CTRL_DOWN_MASK));
        item.addActionListener(listener);
        menu.add(item);
        return item;
    }

    protected void onFileExit() {
        exitApp();
    }

    protected void exitApp() {
        System.exit(0);
    }

    public void preSetVisibleActions() {
    }

    public void setShowAdvancedMode(boolean showAdvanced) {
        showAdvancedMode = showAdvanced;
        toolBox.setVisible(showAdvanced);
    }

    public void setBackgroundColor(Color color) {
        mainDesktopPane.setBackground(color);
        // Each internal frame is cast to BeanBoxFrame, so any other kind of frame on the desktop
        // makes this throw ClassCastException.
        for (JInternalFrame frame : mainDesktopPane.getAllFrames())
            ((BeanBoxFrame) frame).getBeanBox().setBackground(color);
    }

    /** Places the bean at (x, y) in the selected frame's bean box, named from its BeanInfo. */
    public void addBeanToBeanBox(Component bean, int x, int y) {
        try {
            String prefix = (String) Introspector.getBeanInfo(bean.getClass()).getBeanDescriptor().getValue("Prefix");
            // Pre-increment makes the first name end in 1: a bean whose descriptor has Prefix
            // "GUP" becomes "GUP1" and the next bean "GUP2" whatever its type; a missing Prefix
            // gives "null1".
            bean.setName(prefix + (++beanCount));
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
        ((BeanBoxFrame) mainDesktopPane.getSelectedFrame()).getBeanBox().addBean(bean, x, y);
    }

    /** The desktop that holds the bean box frames. */
    public static class DesktopPane extends JDesktopPane {
        private static final long serialVersionUID = 1L;

        /** Lays the frames out in a row and makes the desktop just big enough to hold them. */
        public void gridPackFrames() {
            // Frames go left to right in the order getAllFrames returns them, top edges at 0:
            // widths 300 and 500 with heights 200 and 400 put them at x 0 and 300, and the desktop
            // prefers 800 by 400.
            int x = 0, height = 0;
            for (JInternalFrame frame : getAllFrames()) {
                frame.setLocation(new Point(x, 0));
                x += frame.getWidth();
                height = Math.max(height, frame.getHeight());
            }
            setPreferredSize(new Dimension(x, height));
        }
    }
}
