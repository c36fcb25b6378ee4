/*
 * Shows a filter's impulse response as a single impulse-style trace. The constructor builds and
 * styles the plot once, setVector hands in the sample values, and plotPoints redraws them, so
 * setVector has to be called before plotPoints.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import com.ti.msp430.Plotter.PlotWrapper;
import com.ti.msp430.Plotter.ptplot.PlotPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ImpulseResponsePanel extends JPanel 
{
    private PlotWrapper plotter;
    private double sampFreq;
    /**
     * Held by reference without a copy here; plotPoints reads it at call time and throws
     * NullPointerException if setVector was never called.
     */
    private ArrayList<BigDecimal> impResponse;
 
	public ImpulseResponsePanel()
	{
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEADING);
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
		this.setLayout(flowLayout);
        this.plotter = new PlotWrapper(true, false);
        this.sampFreq = 0;

        JPanel plotPanel = new JPanel();
        plotPanel.setPreferredSize(new Dimension(770, 730));

        this.plotter.setPreferredSize(new Dimension(720, 710));
		this.plotter.setViewPortSize(new Dimension(625, 640));
        plotPanel.add(this.plotter);
        this.add(plotPanel);
        plotPanel.setVisible(true);
        this.setVisible(true);

		this.plotter.setTitle("Impulse Response");
		this.plotter.setXLabel("Samples");
		this.plotter.setYLabel("Amplitude (dB)");
        this.plotter.setViewPortSize(new Dimension(700, 640));
		this.plotter.getLeftScale().setBorder(null);

		this.plotter.setBottomScaleFormat("NORMAL");
		this.plotter.setLeftScaleFormat("NORMAL");
		this.plotter.setHorizontalGrid(true);
		this.plotter.setVerticalGrid(true);
		this.plotter.setColor(0, Color.DARK_GRAY);
		this.plotter.setConnected(true);
		this.plotter.setMarksStyle("Impulse");

        this.plotter.eraseAllTraces();
        this.plotter.setNumSets(1);

        // hide the horizontal scroll bar of the plot's scroll panes
		for (Component comp : this.plotter.getComponents()) {
			if (comp instanceof JScrollPane)
				((JScrollPane) comp).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}

		this.revalidate();
		this.repaint();
	}

    public void setVector(ArrayList<BigDecimal> impResp)
	{
		this.impResponse = impResp;
	}

	/**
	 * Redraws from scratch: earlier traces are erased, then sample r is placed at x = r with its
	 * value as y, so five samples span x 0 to 4; an empty list leaves the plot blank.
	 */
	public void plotPoints()
	{
		this.plotter.eraseAllTraces();
		// The first point is added unconnected so the trace starts on its own; each later point is
		// joined to the one before it.
		boolean connected = false;
		for (int r = 0 ; r < this.impResponse.size() ; r++)
		{
			double t = r;
			double h_t = this.impResponse.get(r) .doubleValue();
			PlotPoint newPoint = new PlotPoint(t, h_t, connected);
            this.plotter.addPoint(0, newPoint, false);
			connected = true;
		}
		this.plotter.fullZoomOut(false);
		this.validate();
		this.repaint();
		this.plotter.fullZoomOut(false);
	}
}
