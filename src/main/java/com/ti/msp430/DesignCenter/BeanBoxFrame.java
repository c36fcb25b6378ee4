package com.ti.msp430.DesignCenter;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;

/**
 * An internal frame of the desktop that shows one bean box.
 */
public class BeanBoxFrame extends JInternalFrame {
    private static final long serialVersionUID = 1L;

    private final BeanBox beanBox = new BeanBox();

    public BeanBoxFrame(String title) {
        super(title);
        setContentPane(beanBox);
    }

    public BeanBox getBeanBox() {
        return beanBox;
    }

    /** Sizes the frame to just hold its beans. */
    public void setMinimumComponentArea() {
        Rectangle area = new Rectangle();
        for (Component bean : beanBox.getBeans())
            area.add(bean.getBounds());
        beanBox.setPreferredSize(area.getSize());
        pack();
    }
}
