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

/**
 * A filter uses this class to draw its most recently generate frequency
 * response.
 *
 */
public class FreqResponsePanel extends JPanel {

	private PlotWrapper plotter;
	//whether or not to user hz or rad/sec
	private boolean usesHz;
	//the sampling frequency
	private double sampFreq;

	//the frequency response vectors
	private ArrayList<BigDecimal> wVector;
	private ArrayList<BigDecimal> hVector;

	/**
	 * Creates a new frequency panel and sets up the correct
	 * look of the panel
	 */
	public FreqResponsePanel() {
		setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		plotter = new PlotWrapper(true, false);
		plotter.setPreferredSize(new Dimension(720, 710));
		plotter.setViewPortSize(new Dimension(625, 640));

		usesHz = false;
		sampFreq = 0;

		// make a panel that fill size will matter
		JPanel plotPanel = new JPanel();
		plotPanel.setPreferredSize(new Dimension(770, 730));

		plotPanel.add(plotter);
		add(plotPanel);

		plotPanel.setVisible(true);
		
		this.setVisible(true);

		//setting what the plotter should look like
		plotter.setTitle("Frequency Response");
		plotter.setXLabel("Frequency (Hz)");
		plotter.setYLabel("Amplitude db");
		plotter.getLeftScale().setBorder(null);
		plotter.setBottomScaleFormat("NORMAL");
		plotter.setLeftScaleFormat("NORMAL");

		//definte what the points should look like
		plotter.setMarksStyle("None");
		plotter.setHorizontalGrid(true);
		plotter.setVerticalGrid(true);
		plotter.setColor(0, Color.BLUE);
		plotter.setStrokeWidth(0, 4.5f);
		plotter.setConnected(true);
		
		// The frequency axis is pinned to start at 0 Hz.
		plotter.getBottomScale().setManMin(0.0);

		//hide the horizontal scroll bar
		for (Component comp : plotter.getComponents()) {
			if (comp instanceof JScrollPane) {
				((JScrollPane) comp).setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
		plotter.eraseAllTraces();
		// Only data set 0 is used, and colour, stroke width and points all target index 0.
		plotter.setNumSets(1);
		plotter.fullZoomOut(false);
		this.revalidate();
		this.repaint();
	}

	public void setFreqResponseW(ArrayList<BigDecimal> pW) {
		wVector = pW;
	}

	public void setFreqResponseH(ArrayList<BigDecimal> pH) {
		hVector = pH;
	}

	public void setUsesHz(boolean puseHz) {
		usesHz = puseHz;
	}

	public void setSampFreq(double psampFreq) {
		sampFreq = psampFreq;
	}

	/**
	 * Plots a frequency response in W vector and H vector
	 */
	public void plotPoints() {
		// Clears the previous trace so repeated calls do not stack curves.
		plotter.eraseAllTraces();
		boolean connect = false;
		double hi;

		plotter.setStrokeWidth(0, 12);

		double wiHz;
		PlotPoint point;
		// Both vectors must be set, and hVector must be at least as long as wVector. Otherwise
		// this throws NullPointerException or IndexOutOfBoundsException.
		for (int indice = 0; indice < wVector.size(); indice++) {
			//convert normalized freq to hZ
			// w spans 0 to π rad/sample and maps to 0 to fs/2 Hz. With fs 20000, w = π/2 gives
			// 5000 Hz. If sampFreq is left at 0, every point lands at 0 Hz.
			wiHz = (wVector.get(indice).doubleValue() / Math.PI) * (sampFreq / 2.0);
			hi = hVector.get(indice).doubleValue();
			point = new PlotPoint(wiHz, hi, connect);
			// The first point is unconnected so the new trace does not join an earlier one. Every
			// later point links to the one before it.
			connect = true;
			plotter.addPoint(0, point, false);
		}

		plotter.fullZoomOut(false);
		// The horizontal scroll bar is hidden again after rescaling, matching the constructor's
		// setup.
		for (Component comp : plotter.getComponents()) {
			if (comp instanceof JScrollPane) {
				((JScrollPane) comp).setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
		this.validate();
		this.repaint();
	}
}
