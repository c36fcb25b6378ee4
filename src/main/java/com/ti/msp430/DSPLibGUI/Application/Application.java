/*
 * Starts and tailors the DSP filter-design window built on DesignCenter. main sets the locale and
 * look and feel, builds the instance, then calls init, preSetVisibleActions and run in that order.
 * The menu overrides are hooks that run while menus are built, so initMenus can strip what they
 * added once super.initMenus returns. The window ends up with one panel bean, a fixed size and no
 * options or edit menu, and run then drains GuiUpdateQueue on the main thread.
 */
package com.ti.msp430.DSPLibGUI.Application;

import com.ti.msp430.Common.StaticInfo;
import com.ti.msp430.DSPLibGUI.Beans.Filter;
import com.ti.msp430.DSPLibGUI.Beans.PanelBean;
import com.ti.msp430.DesignCenter.BeanBox;
import com.ti.msp430.DesignCenter.BeanBoxFrame;
import com.ti.msp430.DesignCenter.DcBeanWrapper;
import com.ti.msp430.DesignCenter.DesignCenter;
import com.ti.msp430.DesignCenter.FeaturesDialog;
import com.ti.msp430.Gui.GuiUpdateQueue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class Application extends DesignCenter implements Runnable {

    private static final long serialVersionUID = 1L;
    private final static String cname =
            Application.class.getName();

    public Application() {
        // The settings path comes from this class's package:
        // "com.ti.msp430.DSPLibGUI.Application.Application" is cut at its last dot and the dots
        // become slashes, giving "com/ti/msp430/DSPLibGUI/Application/appSettings".
        super(cname.
                substring(0, cname.lastIndexOf('.')).replaceAll("\\.", "/")
                + "/appSettings");

        LOG_FILE = NO_SPACE_APP_NAME + ".log";
        SETTING_FN = NO_SPACE_APP_NAME + ".dat";
        WORKSPACE = NO_SPACE_APP_NAME + "Workspace";
        showAdvancedMode = false;       //remove advanced mode
    }

    public static Application appinstance() {
        // Casts whatever instance() returns, so a caller gets a ClassCastException if that shared
        // object is not an Application.
        return (Application) (instance());
    }

    @Override
    protected void makeOptionsMenu(JMenuBar mb) {
        // Options Menu
        optionsMenu = new JMenu("Options");
        optionsMenu.setMnemonic('O');
        mb.add(optionsMenu);
        createMenuItem("Features", 'F', 0,
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        // The features dialog opens only while no bean customizer window is open;
                        // otherwise the user gets an info message and nothing changes.
                        if (DcBeanWrapper.noCustomizersOpen()) {
                            new FeaturesDialog();
                        } else {
                            StaticInfo.info("All cusomizer windows must be closed before the features can be modified");
                        }
                    }
                }, optionsMenu);
    }

    @Override
    protected void onFileExit() {
        exitApp();
    }

    @Override
    protected void makeFileMenu(JMenuBar mb) {
        super.makeFileMenu(mb);
        
        JMenuItem exportFilter = new JMenuItem("Export Filter");
        fileMenu.add(exportFilter);
        fileMenu.add(exportFilter, 0);
        
        // The workspace and project items added by the base menu are dropped, leaving this tool
        // without project handling.
        fileMenu.remove(openWorkspace);
        fileMenu.remove(openProject);
        fileMenu.remove(newProject);
        fileMenu.remove(saveProject);
        fileMenu.remove(saveAsProject);
        
        JMenu example_filters = new JMenu("Example Filters");
        JMenu fir_filters = new JMenu("FIR Filters");
        JMenu iir_filters = new JMenu("IIR Filters");
        
        example_filters.add(fir_filters);
        example_filters.add(iir_filters);
        
        /*
         * Sort the example filters into the FIR and IIR submenus
         */
        Set<String> keys = Filter.exampleFilters.keySet();
        // Any key containing "FIR" goes to the FIR submenu and every other key lands under IIR; no
        // action listener is attached to these items here.
        for (String str : keys){
            if(str.contains("FIR"))
                fir_filters.add(new JMenuItem(str));
            else
                iir_filters.add(new JMenuItem(str));
        }
        
        
        // Inserted at position 1 of the menu bar rather than appended at the end.
        mb.add(example_filters, 1);
    }

    @Override
    protected void initMenus() {
        super.initMenus();

        /* Do not want any of this */
        mainFrame.getContentPane().remove(toolBox);
        // The options menu that makeOptionsMenu put on the bar is taken off again here, together
        // with the edit menu and toolbox, since super.initMenus has already built them.
        menuBar.remove(optionsMenu);
        menuBar.remove(editMenu);
        
        // Fix the background color
        Color bgColor =
                (Color) UIManager.getLookAndFeelDefaults().
                get("Panel.background");
        // Uses the look and feel's panel background, so after main picks Nimbus the design area
        // matches the other panels.
        setBackgroundColor(bgColor);
        

    }

    /**
     * Finishes the initialization that has to run after everything else has
     * been set up: fixes the window size and places a panel onto it.
     */
    @Override
    public void preSetVisibleActions() {
        
        // Assumes a frame is selected in the desktop pane; with none, getSize below throws a
        // NullPointerException.
        BeanBoxFrame activeFrame = (BeanBoxFrame)mainDesktopPane.getSelectedFrame();

        /* Fix the size of the main window and put a panel onto it */
        Dimension d = activeFrame.getSize();
        activeFrame.setSize(new Dimension((int) d.getWidth() - 20, (int) d.getHeight() - 20));
        activeFrame.setMinimumComponentArea();

        BeanBox beanBox = activeFrame.getBeanBox();
        // The bean box stops listening to its own mouse events.
        beanBox.removeMouseListener(beanBox);
        
        // The panel is added only when the box is empty, so a box that already holds beans does
        // not get a second panel.
        if (beanBox.getBeans().isEmpty()) {
            PanelBean tb = new PanelBean();
            addBeanToBeanBox(tb, 0, 0);
            tb.sendMDP((BeanBoxFrame) mainDesktopPane.getSelectedFrame());
            tb.addMenuListener(fileMenu.getParent());

        }

        
        // Final fixes for size of window and component placement
        beanBox.deselectAll();
        activeFrame.setMinimumComponentArea();
        mainDesktopPane.gridPackFrames();
        
        // Size is set to the preferred size, then packed, locked against resizing and centred on
        // the screen by passing null.
        mainFrame.setSize(mainFrame.getPreferredSize());
        mainFrame.pack();
        mainFrame.setResizable(false);
        mainFrame.setLocationRelativeTo(null);
        mainFrame.validate();
        
    }

    @Override
    public void setShowAdvancedMode(boolean showAdvanced) {
        super.setShowAdvancedMode(showAdvanced);
        
        //Don't do anything else
    }

    @Override
    public void run() {
        // process message queue forever
        while (true) {
            try {
                // Every 250 ms the queued GUI updates are drained; an interrupt is only logged and
                // the loop continues, so run never returns.
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                Logger.getLogger(Application.class.getName()).log(Level.SEVERE, null, ex);
            }
            GuiUpdateQueue.processAll();
            
        }
    }

    public static void main(String[] args) {    
    	Locale.setDefault(Locale.ENGLISH);
        
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                // Nimbus is picked by name if installed; if it is absent the default look and feel
                // stays, and a failure while setting it is logged.
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
            // If Nimbus is not available, you can set the GUI to another look and feel.
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, null, e);
        }
        
        // Design time and the stored arguments are set before StaticInfo.init and the constructor
        // run, and preSetVisibleActions must follow init because it needs the selected frame.
        Beans.setDesignTime(true);
        StaticInfo.setArgs(args);
        StaticInfo.init();
        Application instance = new Application();
        instance.init();
        instance.preSetVisibleActions();

        // start the main GUI loop
        instance.run();
    }
}
