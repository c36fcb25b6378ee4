package com.ti.msp430.Plotter;

import com.ti.msp430.Plotter.ptplot.Plot;
import com.ti.msp430.Plotter.ptplot.PlotPoint;
import com.ti.msp430.Plotter.ptplot.Scale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A plot with its title, a left and a bottom scale with their labels, a grid and data sets.
 */
public class PlotWrapper extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel title = new JLabel("", JLabel.CENTER);
    private final Scale leftScale = new Scale(true);
    private final Scale bottomScale = new Scale(false);
    private final Plot plot = new Plot(bottomScale, leftScale);

    /**
     * @param showScales whether the scales are shown beside the plot
     * @param scrollable whether the plot sits in a scroll pane
     */
    public PlotWrapper(boolean showScales, boolean scrollable) {
        super(new BorderLayout());
        title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
        add(title, BorderLayout.NORTH);
        JPanel area = new JPanel(new BorderLayout());
        JComponent canvas = scrollable ? new JScrollPane(plot) : plot;
        area.add(canvas, BorderLayout.CENTER);
        if (showScales) {
            area.add(leftScale, BorderLayout.WEST);
            area.add(bottomScale, BorderLayout.SOUTH);
            // room for the half of the last value that stands past the plot's right edge
            area.add(Box.createHorizontalStrut(20), BorderLayout.EAST);
        }
        leftScale.setCanvas(canvas);
        bottomScale.setCanvas(canvas);
        add(area, BorderLayout.CENTER);
    }

    public void setViewPortSize(Dimension size) {
        plot.setPreferredSize(size);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setXLabel(String label) {
        bottomScale.label = label;
    }

    public void setYLabel(String label) {
        leftScale.label = label;
    }

    public Scale getLeftScale() {
        return leftScale;
    }

    public Scale getBottomScale() {
        return bottomScale;
    }

    public void setBottomScaleFormat(String format) {
        bottomScale.setScaleFormat(format);
    }

    public void setLeftScaleFormat(String format) {
        leftScale.setScaleFormat(format);
    }

    public void setNumSets(int number) {
        plot.setNumSets(number);
    }

    public void eraseAllTraces() {
        for (int set = 0; set < plot.sets().size(); set++)
            plot.erase(set);
        repaint();
    }

    public void eraseTrace(int set) {
        plot.erase(set);
        repaint();
    }

    /**
     * @param redraw whether to redraw the plot now
     */
    public void addPoint(int set, PlotPoint point, boolean redraw) {
        plot.addPoint(set, point);
        if (redraw)
            plot.repaint();
    }

    /**
     * Fits the scales to the data, keeping their pinned ends, and redraws.
     * @param immediately whether to paint at once rather than on the next repaint
     */
    public void fullZoomOut(boolean immediately) {
        double[] b = plot.dataBounds();
        if (b == null)
            b = new double[] {0, 1, 0, 1};
        bottomScale.fit(b[0], b[1]);
        leftScale.fit(b[2], b[3]);
        if (immediately)
            paintImmediately(getBounds());
        else
            repaint();
    }

    public void setColor(int set, Color color) {
        plot.set(set).color = color;
    }

    public void setStrokeWidth(int set, float width) {
        plot.set(set).strokeWidth = width;
    }

    /** Whether the points of every set that ask for it are joined by lines. */
    public void setConnected(boolean connected) {
        for (Plot.DataSet set : plot.sets())
            set.connected = connected;
    }

    /** "None", "Points" or "Impulse", for every set. */
    public void setMarksStyle(String style) {
        Plot.Marks marks = style.equals("Points") ? Plot.Marks.POINTS
                : style.equals("Impulse") ? Plot.Marks.IMPULSE : Plot.Marks.NONE;
        for (Plot.DataSet set : plot.sets())
            set.marks = marks;
    }

    public void setDrawStyle(int set, Plot.Style style, boolean connected, Plot.Marks marks, boolean dashed) {
        Plot.DataSet data = plot.set(set);
        data.style = style;
        data.connected = connected;
        data.marks = marks;
        data.dashed = dashed;
    }

    public void setHorizontalGrid(boolean show) {
        plot.horizontalGrid = show;
    }

    public void setVerticalGrid(boolean show) {
        plot.verticalGrid = show;
    }
}
