/*
 * Holds beans at fixed positions, since the panel has no layout manager, and keeps them in a list
 * in the order they were added. A mouse press picks the bean under the pointer, and painting draws
 * a blue outline around that bean over the beans.
 */
package com.ti.msp430.DesignCenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The area that holds the beans, each placed at its own position. A mouse press selects the bean
 * under it.
 */
public class BeanBox extends JPanel implements MouseListener {
    private static final long serialVersionUID = 1L;

    private final List<Component> beans = new ArrayList<>();
    private Component selected;

    public BeanBox() {
        super(null);
        addMouseListener(this);
    }

    public void addBean(Component bean, int x, int y) {
        // The size is taken once, from the bean's preferred size at the moment it is added.
        bean.setBounds(x, y, bean.getPreferredSize().width, bean.getPreferredSize().height);
        beans.add(bean);
        add(bean);
    }

    public List<Component> getBeans() {
        return beans;
    }

    public void deselectAll() {
        selected = null;
        repaint();
    }

    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        if (selected != null) {
            g.setColor(Color.BLUE);
            // The outline lies one pixel outside the bean: for a bean at (10, 10) sized 50 by 20
            // it runs from (9, 9) to (60, 30).
            g.drawRect(selected.getX() - 1, selected.getY() - 1, selected.getWidth() + 1, selected.getHeight() + 1);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The loop does not stop at the first hit, so where beans overlap the last one added wins;
        // a press outside every bean clears the selection.
        selected = null;
        for (Component bean : beans)
            if (bean.getBounds().contains(e.getPoint()))
                selected = bean;
        repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
