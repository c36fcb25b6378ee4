/*
 * Shows a phase-response curve as one red trace in a PlotWrapper. The caller sets the angular
 * frequencies, the phase shifts and the sampling frequency, then calls plotPoints, which rebuilds
 * the trace and rescales the axes. The two lists are paired by index. plotPoints walks the size of
 * phaseW, so phaseShift needs at least as many entries. sampFreq starts at 0, so plotting before
 * setSampFrequency puts every x at 0 Hz.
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

public class PhaseResponsePanel extends JPanel{
	private PlotWrapper plotter;
	private boolean usesHz;
	private double sampFreq;
	private ArrayList<BigDecimal> phaseW;
	private ArrayList<BigDecimal> phaseShift;
	
	public PhaseResponsePanel(){
		super();
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.plotter = new PlotWrapper(true,false);
		this.usesHz = false;
		this.sampFreq = 0;
		JPanel plotContainer = new JPanel();
		plotter.setPreferredSize(new Dimension(720,710));
		plotter.setViewPortSize(new Dimension(625, 640));
		plotContainer.setPreferredSize(new Dimension(770, 730));
		
		plotContainer.add(plotter);
		this.add(plotContainer);
		plotContainer.setVisible(true);
		this.setVisible(true);
		this.phaseW = new ArrayList<BigDecimal>();
		this.phaseShift = new ArrayList<BigDecimal>();

		this.plotter.setTitle("Phase Response");
		this.plotter.setXLabel("Frequency (Hz)");
		this.plotter.setYLabel("Angle");
		this.plotter.getLeftScale().setBorder(null);
		this.plotter.setColor(0, Color.RED);
		this.plotter.setStrokeWidth(0, 2.5f);
		this.plotter.setMarksStyle("Points");
		this.plotter.setBottomScaleFormat("NORMAL");
		this.plotter.setLeftScaleFormat("NORMAL");
		this.plotter.setHorizontalGrid(true);
		this.plotter.setVerticalGrid(true);
		this.plotter.setConnected(true);
		plotter.eraseAllTraces();
		this.plotter.setNumSets(1);
		Component[] components = plotter.getComponents();
		// Turns off horizontal scrolling on any scroll pane inside the plotter.
		for(Component c: components){
			if(c instanceof JScrollPane){
				((JScrollPane) c).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
		plotter.fullZoomOut(false);
		this.revalidate();
		this.repaint();
	}

	public void setPhaseW(ArrayList<BigDecimal> phaseW) {
		// The list is stored as passed in, so the caller's later edits show up at the next
		// plotPoints.
		this.phaseW = phaseW;
	}

	public void setPhaseShift(ArrayList<BigDecimal> phaseShift) {
		this.phaseShift = phaseShift;
	}
	
	public void plotPoints(){
		// Clearing first keeps repeated calls from piling points onto the old trace.
		this.plotter.eraseAllTraces();
		PlotPoint pt;
		// The first point is added unconnected so no line leads into it; every later point joins
		// the one before.
		boolean connected = false;
		for(int i = 0; i < this.phaseW.size(); i++){
			// Convert normalized angular frequency to Hz
			double x = this.phaseW.get(i).doubleValue()/Math.PI*this.sampFreq/2;
			double y = this.phaseShift.get(i).doubleValue();
			pt = new PlotPoint(x,y,connected);
			this.plotter.addPoint(0, pt, false);
			connected = true;
		}
		// Rescales the view to fit the newly added points.
		plotter.fullZoomOut(false);
		this.plotter.getLeftScale().repaint();
		this.plotter.getBottomScale().repaint();
		this.plotter.validate();
		this.plotter.repaint();

		this.validate();
		this.repaint();
	}
	
	public void setSampFrequency(double freq){
		this.sampFreq = freq;
	}
	
}
