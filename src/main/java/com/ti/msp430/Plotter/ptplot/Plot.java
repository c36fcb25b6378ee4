/*
 * Keeps a growing list of data sets, each a list of points with drawing options, and maps them to
 * pixels with the x and y scales it was built with. Reading, changing and painting the sets are
 * all synchronized on the plot, so points added from another thread do not change the lists
 * mid-paint. Each paint fills the background, draws the grid at the scales' ticks and a border,
 * then every set in list order, so later sets lie over earlier ones.
 */
package com.ti.msp430.Plotter.ptplot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The drawing canvas: data sets drawn over a grid, inside the ranges of two scales.
 */
public class Plot extends JComponent {
    private static final long serialVersionUID = 1L;

    /** STROKE draws a set's lines with its stroke width, POINT with one-pixel lines. */
    public enum Style { STROKE, POINT }

    /** NONE: no marks; POINTS: a dot at each point; IMPULSE: a stem from 0 to each point. */
    public enum Marks { NONE, POINTS, IMPULSE }

    /** A data set's points and how they are drawn. */
    public static class DataSet {
        final List<PlotPoint> points = new ArrayList<>();
        public Color color = Color.RED;
        public float strokeWidth = 1f;
        public Style style = Style.STROKE;
        public Marks marks = Marks.NONE;
        public boolean connected = true;
        public boolean dashed = false;
    }

    private final List<DataSet> sets = new ArrayList<>();
    private final Scale xScale;
    private final Scale yScale;
    public boolean horizontalGrid, verticalGrid;

    public Plot(Scale xScale, Scale yScale) {
        this.xScale = xScale;
        this.yScale = yScale;
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    /**
     * An index past the end appends default sets up to it: set(3) on an empty plot creates sets 0
     * to 3 and returns the fourth.
     */
    public synchronized DataSet set(int index) {
        while (sets.size() <= index)
            sets.add(new DataSet());
        return sets.get(index);
    }

    /**
     * Returns the list itself, so callers see later additions and removals.
     */
    public synchronized List<DataSet> sets() {
        return sets;
    }

    public synchronized void setNumSets(int number) {
        set(number - 1);
        // After set(number - 1) has grown the list, extra sets at the end are dropped with their
        // points.
        while (sets.size() > number)
            sets.remove(sets.size() - 1);
    }

    public synchronized void addPoint(int set, PlotPoint point) {
        set(set).points.add(point);
    }

    public synchronized void erase(int set) {
        set(set).points.clear();
    }

    /** The smallest and largest x and y of all points: {xMin, xMax, yMin, yMax}, or null. */
    public synchronized double[] dataBounds() {
        double[] b = null;
        for (DataSet set : sets)
            for (PlotPoint p : set.points) {
                // The first point seeds all four bounds; points (1, 5) and (3, -2) give {1, 3, -2,
                // 5}, and with no points in any set the result stays null.
                if (b == null)
                    b = new double[] {p.x, p.x, p.y, p.y};
                b[0] = Math.min(b[0], p.x);
                b[1] = Math.max(b[1], p.x);
                b[2] = Math.min(b[2], p.y);
                b[3] = Math.max(b[3], p.y);
            }
        return b;
    }

    @Override
    protected synchronized void paintComponent(Graphics g0) {
        // Working on a copy keeps the antialiasing hint and strokes set here out of the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) g0.create();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth() - 1, h = getHeight() - 1;

        g.setColor(Color.LIGHT_GRAY);
        if (verticalGrid)
            for (double t : xScale.ticks())
                g.draw(new Line2D.Double(xScale.toPixel(t, w), 0, xScale.toPixel(t, w), h));
        if (horizontalGrid)
            for (double t : yScale.ticks())
                g.draw(new Line2D.Double(0, h - yScale.toPixel(t, h), w, h - yScale.toPixel(t, h)));
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, w, h);

        // Impulse stems start at y = 0 clamped into the y range: for a range of 2 to 10 they start
        // at the bottom edge, for -10 to -2 at the top.
        double zero = h - yScale.toPixel(Math.max(yScale.min, Math.min(yScale.max, 0)), h);
        for (DataSet set : sets) {
            g.setColor(set.color);
            float width = set.style == Style.STROKE ? set.strokeWidth : 1f;
            g.setStroke(set.dashed ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, new float[] {6f, 4f}, 0f)
                    : new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            double px = 0, py = 0;
            boolean first = true;
            for (PlotPoint p : set.points) {
                double x = xScale.toPixel(p.x, w), y = h - yScale.toPixel(p.y, h);
                if (set.connected && p.connected && !first)
                    g.draw(new Line2D.Double(px, py, x, y));
                if (set.marks == Marks.POINTS)
                    g.fill(new Ellipse2D.Double(x - 2, y - 2, 4, 4));
                else if (set.marks == Marks.IMPULSE)
                    g.draw(new Line2D.Double(x, zero, x, y));
                // The previous position is updated even when no line is drawn, so a point whose
                // connected flag is false starts a new segment.
                px = x;
                py = y;
                first = false;
            }
        }
        g.dispose();
    }
}
