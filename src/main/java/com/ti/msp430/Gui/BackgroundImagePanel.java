/*
 * Loads one image when constructed and paints it unscaled at the top-left corner after the normal
 * background, so child components still draw over it.
 */
package com.ti.msp430.Gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * A panel painted over an image, which is looked up relative to the panel's runtime class.
 */
public class BackgroundImagePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    protected BufferedImage image;

    public BackgroundImagePanel(String path) {
        try {
            // getClass() is the runtime class, so a subclass in another package resolves a
            // relative path against its own package; a path starting with "/" is taken from the
            // class path root.
            image = ImageIO.read(getClass().getResource(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Dimension getImagePreferredSize() {
        return new Dimension(image.getWidth(), image.getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }
}
