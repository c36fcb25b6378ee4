package com.ti.msp430.DSPLibGUI.Beans;

import com.ti.msp430.BaseBeans.JPanelBean;
import com.ti.msp430.DesignCenter.BeanBox;
import com.ti.msp430.DesignCenter.BeanBoxFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

//This class holds the implementation of the DSPLib GUI panel bean.
public class PanelBean extends JPanelBean {
    /** Determine how the bean will serialize itself */
    private static final long serialVersionUID = 1L;
    private BeanBoxFrame mainFrame = null;
    GuiPanel gp;
    /** Implement the base class's <code>createDisplayPanel</code> method for the bean. */
    public  JPanel createDisplayPanel() {
        // If GuiPanel cannot find its file, null is returned and gp stays unset.
        try{
            gp = new GuiPanel();
            // Both press and release clear the bean box selection. Until sendMDP supplies a frame,
            // clicks on the panel do nothing here.
            gp.addMouseListener(new MouseAdapter(){
                public void mousePressed( MouseEvent e ) {
                    if( mainFrame != null ) {
                        BeanBox bb = mainFrame.getBeanBox();
                        bb.removeMouseListener(bb);
                        bb.deselectAll();
                    }
                }
                public void mouseReleased( MouseEvent e ) {
                    if( mainFrame != null ) {
                        BeanBox bb = mainFrame.getBeanBox();
                        bb.removeMouseListener(bb);
                        bb.deselectAll();
                    }
                }

            });
            return gp;
        }catch(FileNotFoundException FNFE){
            return null;
        }
    }
    //Keep a reference to the main frame
    public void sendMDP(BeanBoxFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    /*Interface to JMenuBean's menu that allows functionality of the panel embedded into the menu item. */
    public void addMenuListener(Container c){
        gp.setMenuListener(c);
        // Get the menu bar's Help menu
        Component helpMenu = c.getComponent(2);

        // All five items share gp as their action listener and are added to the existing menu at
        // child 2.
        JMenu userGuideMenu = new JMenu("User's Guide");
        JMenuItem introductionItem = new JMenuItem("Introduction");
        JMenuItem overviewGuide = new JMenuItem("Overview");
        JMenuItem designGuide = new JMenuItem("Design");
        JMenuItem visualizationGuide = new JMenuItem("Visualization");
        JMenuItem codeGenerationGuide = new JMenuItem("Code Generation");
        userGuideMenu.add(introductionItem);
        introductionItem.addActionListener(gp);
        userGuideMenu.add(overviewGuide);
        overviewGuide.addActionListener(gp);
        userGuideMenu.add(designGuide);
        designGuide.addActionListener(gp);
        userGuideMenu.add(visualizationGuide);
        visualizationGuide.addActionListener(gp);
        userGuideMenu.add(codeGenerationGuide);
        codeGenerationGuide.addActionListener(gp);

        ((JMenu)helpMenu).add(userGuideMenu);
    }

}
