package com.ti.msp430.DesignCenter;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

/**
 * Lets the user switch the advanced mode (the tool box) on and off.
 */
public class FeaturesDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public FeaturesDialog() {
        super(DesignCenter.instance().mainFrame, "Features", true);
        JCheckBox advanced = new JCheckBox("Show advanced mode", DesignCenter.instance().showAdvancedMode);
        advanced.addActionListener(e -> DesignCenter.instance().setShowAdvancedMode(advanced.isSelected()));
        add(advanced);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
