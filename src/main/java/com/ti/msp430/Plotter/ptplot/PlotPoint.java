package com.ti.msp430.Plotter.ptplot;

/**
 * A point of a data set, joined to the set's previous point when connected.
 */
public class PlotPoint {
    public final double x;
    public final double y;
    public final boolean connected;

    public PlotPoint(double x, double y, boolean connected) {
        this.x = x;
        this.y = y;
        this.connected = connected;
    }
}
