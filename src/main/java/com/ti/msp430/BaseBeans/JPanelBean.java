package com.ti.msp430.BaseBeans;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A bean that shows the panel its subclass creates.
 */
public abstract class JPanelBean extends JPanel {
    private static final long serialVersionUID = 1L;

    public JPanelBean() {
        super(new BorderLayout());
        JPanel display = createDisplayPanel();
        if (display != null)
            add(display, BorderLayout.CENTER);
    }

    public abstract JPanel createDisplayPanel();
}
