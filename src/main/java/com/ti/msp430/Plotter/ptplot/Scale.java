package com.ti.msp430.Plotter.ptplot;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * An axis beside the canvas: its range, its ticks with their values and its label. Either end of
 * the range can be pinned; the rest fits the data.
 */
public class Scale extends JComponent {
    private static final long serialVersionUID = 1L;

    private final boolean vertical;
    private JComponent canvas;
    private Double manMin, manMax;
    private boolean fitsData = false;
    double min = 0, max = 1, step = 0.1;
    public String label = "";

    public Scale(boolean vertical) {
        this.vertical = vertical;
        setPreferredSize(vertical ? new Dimension(75, 10) : new Dimension(10, 40));
    }

    public void setCanvas(JComponent canvas) {
        this.canvas = canvas;
    }

    public void setManMin(double value) {
        manMin = value;
    }

    public void setManMax(double value) {
        manMax = value;
    }

    /** true: the range always fits the data and pinned ends are ignored. */
    public void setRangeType(boolean fitsData) {
        this.fitsData = fitsData;
    }

    /** The values are always written as plain numbers. */
    public void setScaleFormat(String format) {
    }

    /** Fits the range to the data from low to high, keeps pinned ends and rounds to whole ticks. */
    public void fit(double low, double high) {
        boolean pinMin = manMin != null && !fitsData, pinMax = manMax != null && !fitsData;
        low = pinMin ? manMin : low;
        high = pinMax ? manMax : high;
        if (high <= low) {
            if (pinMax)
                low = high - 1;
            else
                high = low + 1;
        }
        double raw = (high - low) / 8, magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        step = (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * magnitude;
        min = pinMin ? low : Math.floor(low / step) * step;
        max = pinMax ? high : Math.ceil(high / step) * step;
    }

    List<Double> ticks() {
        List<Double> ticks = new ArrayList<>();
        for (double t = Math.ceil(min / step) * step; t <= max + step * 1e-9; t += step)
            ticks.add(t);
        return ticks;
    }

    /** The pixel offset of a value along a length of the given number of pixels. */
    double toPixel(double value, int length) {
        return (value - min) / (max - min) * length;
    }

    private String format(double value) {
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step)));
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        if (vertical) {
            int top = canvas.getY() - getY(), length = canvas.getHeight() - 1;
            for (double t : ticks()) {
                int y = top + length - (int) Math.round(toPixel(t, length));
                String s = format(t);
                int base = Math.max(fm.getAscent(), Math.min(getHeight() - fm.getDescent(), y + fm.getAscent() / 2));
                g.drawString(s, getWidth() - 6 - fm.stringWidth(s), base);
                g.drawLine(getWidth() - 4, y, getWidth(), y);
            }
            AffineTransform turned = g.getTransform();
            g.rotate(-Math.PI / 2);
            g.drawString(label, -(top + (length + fm.stringWidth(label)) / 2), fm.getAscent());
            g.setTransform(turned);
        } else {
            int left = canvas.getX() - getX(), length = canvas.getWidth() - 1;
            for (double t : ticks()) {
                int x = left + (int) Math.round(toPixel(t, length));
                String s = format(t);
                g.drawLine(x, 0, x, 4);
                g.drawString(s, x - fm.stringWidth(s) / 2, 4 + fm.getAscent());
            }
            g.drawString(label, left + (length - fm.stringWidth(label)) / 2, getHeight() - fm.getDescent());
        }
        g.dispose();
    }
}
