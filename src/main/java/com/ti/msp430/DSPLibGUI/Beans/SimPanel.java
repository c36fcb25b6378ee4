/*
 * Simulates a filter on a test cosine and plots the input and the filtered output, with a knob and
 * a spinner that set the signal frequency. setSampFreq fills the shared timeVector and SigVector
 * lists through setWaves and draws them. plotOutput filters the same samples with the list from
 * setCoeffs: by convolution after setFir(true), otherwise as a cascade of numStages second-order
 * sections. Knob drags, spinner edits and setSignalFreq lead to setWaves and plotInput. The output
 * is redrawn through checkForDragged once valueChanged is set. setWaves divides by the sampling
 * rate, which stays 0 until setSampFreq runs, and setCoeffs must run before any output plot.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import com.ti.msp430.Plotter.PlotWrapper;
import com.ti.msp430.Plotter.ptplot.Plot;
import com.ti.msp430.Plotter.ptplot.PlotPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens for mouse motion only on the signal-frequency knob, so mouseDragged sees drags of that
 * knob alone.
 */
public class SimPanel extends JPanel implements MouseMotionListener{
    
    private PlotWrapper inputPlot;
    private PlotWrapper outputPlot;
    /**
     * When true, plotOutput uses firFilter; when false, it uses iirFilter. It starts false, so
     * coefficients are read as second-order sections until setFir(true).
     */
    private boolean isFIR;
    private double signalFreq;
    private double samplingFreq;
    private final double MIN_SAMPS = 100;
    private final double MAX_SAMPS = 2400;
    private final double VEC_LENGTH = 1024;
    /**
     * Starts at -1 in the constructor, so iirFilter returns a copy of its input until setNumStages
     * is called.
     */
    int numStages; // number of IIR filter stages
    /**
     * Half the sampling rate once setSampFreq has run, and half of Filter.MAX_SAMP_FREQ before
     * that. Knob fractions are scaled by it, and spinner values are checked against it.
     */
    private double maxSigFreq;
    final int SPACER_PANEL_HEIGHT = 85;
    /**
     * Marks the output plot as stale after a frequency change; checkForDragged replots and clears
     * it.
     */
    private boolean valueChanged;
    /**
     * Makes plotOutput return at once if it is entered again while building a plot.
     */
    private boolean plottingNow;
    private JSpinner sigFreqDisplay;
    private JLabel sigFreqTxt;
    private LegendPanel legendPanel;
    /**
     * First sample index drawn on both plots. setWaves puts it ten signal periods in, so the
     * output drawn comes from a filter that has already run over that lead-in.
     */
    int timeIndex;
    /**
     * Sample times in seconds; setWaves rebuilds them together with SigVector, so the two lists
     * have the same length.
     */
    private ArrayList<Double> timeVector;
    private ArrayList<Double> SigVector;
    /**
     * Coefficients from setCoeffs; for IIR they are read six per stage.
     */
    private ArrayList<BigDecimal> coeffs;
    private SpinnerNumberModel sigFreqModel;
    private TunableKnob sigFreqKnob;
    String[] ticks;
   
    
    /**
     * Builds a left control column (spacers, knob, spinner, label, legend) and a right column
     * holding the input and output plots. No samples are generated here.
     */
    public SimPanel() {
        
        // Setup the SimPanel
        setSize(790, 730);
        setPreferredSize(new Dimension(790, 730));
        setLayout(new FlowLayout(FlowLayout.LEADING, 12, 0));
        
        // Set up the control panel containing the knobs and displays
        JPanel controlPanel = new JPanel();
        controlPanel.setPreferredSize(new Dimension(130, 730));
        this.add(controlPanel);
        
        // Setup the plot panel container that will hold the plots
        JPanel plotPanel = new JPanel();
        plotPanel.setPreferredSize(new Dimension(600, 725));
        this.add(plotPanel);
        
        // Setup the empty panel that controls the spacing of knobs from the top
        JPanel innerPanel1 = new JPanel();
        innerPanel1.setPreferredSize(new Dimension(125, SPACER_PANEL_HEIGHT));
        controlPanel.add(innerPanel1);
        
        final int STEP_SIZE = 100;
        samplingFreq = 0;
        numStages = -1;
        
        timeVector = new ArrayList<Double>();
        timeIndex = 0;
        SigVector = new ArrayList<Double>();
        
        
        // More spacing
        
        JPanel innerPanel2 = new JPanel();
        innerPanel2.setPreferredSize(new Dimension(125, SPACER_PANEL_HEIGHT));
        controlPanel.add(innerPanel2);
        
        // The marks at 250 and 297 degrees leave a 47-degree dead gap, so the usable sweep is 313
        // degrees.
        sigFreqKnob = new TunableKnob(250,297);
        sigFreqKnob.setName("Signal Frequency Knob");
        sigFreqKnob.setAngle(240);
        
        maxSigFreq = Filter.MAX_SAMP_FREQ/2;
        // At 240 degrees the needle is 10 degrees past the start mark, so the fraction is 10/313,
        // about 0.032. The first signal frequency is therefore about 3.2% of half
        // Filter.MAX_SAMP_FREQ.
        double frac = sigFreqKnob.getFraction();
        signalFreq = maxSigFreq * frac;
        sigFreqKnob.addMouseMotionListener(this);
        controlPanel.add(sigFreqKnob);
        
        // The spinner's upper limit stays at half Filter.MAX_SAMP_FREQ even after setSampFreq
        // lowers maxSigFreq, so setSignalFreq checks the range itself.
        sigFreqModel = new SpinnerNumberModel((int) (signalFreq),0, (int) Filter.MAX_SAMP_FREQ / 2, STEP_SIZE);
        sigFreqDisplay = new JSpinner(sigFreqModel);
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(sigFreqDisplay);
        sigFreqDisplay.setEditor(editor);
        sigFreqDisplay.setName("Signal Frequency Spinner");
        
        // Value changes made through setValue elsewhere in this class also reach this listener,
        // and so also run setSignalFreq.
        sigFreqDisplay.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                setSignalFreq();
            }
        });
        controlPanel.add(sigFreqDisplay);
        
        sigFreqTxt = new JLabel("Signal Frequency (Hz)");
        controlPanel.add(sigFreqTxt);
        
        // More spacing
        
        JPanel innerPanel3 = new JPanel();
        innerPanel3.setPreferredSize(new Dimension(125,25));
        controlPanel.add(innerPanel3);
        
        JPanel innerPanel4 = new JPanel();
        innerPanel4.setPreferredSize(new Dimension(125,20));
        controlPanel.add(innerPanel4);
        
        legendPanel = new LegendPanel();
        controlPanel.add(legendPanel);
        
        // Setup the individual plot panes
        inputPlot = new PlotWrapper(true, false);
        outputPlot = new PlotWrapper(true, false);
        
        plottingNow =false;
        
        // Hide the horizontal scroll bars of both plots
        final Component[] comps = inputPlot.getComponents();
        int jsp = 0;
        for (Component comp : comps) {
            if (comp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) comp;
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                ((JScrollPane)outputPlot.getComponent(jsp)).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            } else {
                jsp++;
            }
        }
        
        
        //Set the Spec for the Plotters
        int plotW = 635;
        int plotH = 350;
        Dimension holderSize = new Dimension(plotW, plotH);
        int plotW2 = plotW - 5;
        int plotH2 = plotH - 10;
        Dimension plotSize = new Dimension(plotW2, plotH2);
        // Viewport size inside the plot
        Dimension viewPortSize = new Dimension(plotW2 - 89, plotH2 - 68);
        inputPlot.setTitle("Input Simulation");
        inputPlot.getLeftScale().setRangeType(false);
        inputPlot.setXLabel("Time (ms)");
        inputPlot.setYLabel("Amplitude");
        inputPlot.setPreferredSize(plotSize);
        inputPlot.setViewPortSize(viewPortSize);
        inputPlot.getBottomScale().setScaleFormat("SHORT_TIME");
        inputPlot.setBottomScaleFormat("NORMAL");
        inputPlot.setLeftScaleFormat("NORMAL");
        inputPlot.getLeftScale().setBorder(null);
        inputPlot.setHorizontalGrid(true);
        inputPlot.setVerticalGrid(true);
        // Two data sets are configured, but this class only erases and fills set 0.
        inputPlot.setNumSets(2);
        inputPlot.setDrawStyle(0, Plot.Style.STROKE, true, Plot.Marks.NONE, false);
        inputPlot.setDrawStyle(1, Plot.Style.POINT, true, Plot.Marks.NONE, false);
        // The input axis is fixed at -1 to 1 because the generated cosine has unit amplitude; the
        // output plot gets no fixed vertical limits, since the filter can change the amplitude.
        inputPlot.getLeftScale().setManMin(-1);
        inputPlot.getLeftScale().setManMax(1);
        inputPlot.getBottomScale().setManMin(0);       
        inputPlot.setStrokeWidth(0, 0.005f);
        
        outputPlot.setTitle("Output Simulation");
        outputPlot.getLeftScale().setRangeType(true);
        outputPlot.setXLabel("Time (ms)");
        outputPlot.setYLabel("Amplitude");
        outputPlot.setPreferredSize(plotSize);
        outputPlot.setViewPortSize(viewPortSize);
        outputPlot.setBottomScaleFormat("NORMAL");
        outputPlot.setLeftScaleFormat("NORMAL");
        outputPlot.getLeftScale().setBorder(null);
        outputPlot.getBottomScale().setManMin(0);
        outputPlot.setHorizontalGrid(true);
        outputPlot.setVerticalGrid(true);
        outputPlot.setNumSets(2);
        outputPlot.setDrawStyle(0, Plot.Style.STROKE, true, Plot.Marks.NONE, false);
        outputPlot.setDrawStyle(1, Plot.Style.POINT, true, Plot.Marks.NONE, false);
        outputPlot.setStrokeWidth(0, 0.005f);
        outputPlot.setColor(0, Color.BLUE);
        
        // Add the plotters to the panel
        JPanel inputPlotHolder = new JPanel();
        inputPlotHolder.setPreferredSize(holderSize);
        inputPlotHolder.add(inputPlot);
        inputPlotHolder.setVisible(true);
        plotPanel.add(inputPlotHolder);
        
        JPanel plotSpacer = new JPanel();
        innerPanel4.setPreferredSize(new Dimension( 630, 30));
        plotPanel.add(plotSpacer);
        
        JPanel outputPlotHolder = new JPanel();
        outputPlotHolder.setPreferredSize(holderSize);
        outputPlotHolder.add(outputPlot);
        outputPlotHolder.setVisible(true);
        this.setVisible(true);
        plotPanel.add(outputPlotHolder);
        
        // Set the plots to go to the correct size
        outputPlot.repaint();
        inputPlot.fullZoomOut(false);
        outputPlot.fullZoomOut(false);
        
        // Add a listener to check if the knob was dragged (used for plotting)
        valueChanged=false;
        // On release, checkForDragged draws the output if a drag set valueChanged, and the flag is
        // cleared either way.
        sigFreqKnob.addMouseListener(new MouseAdapter() {
           @Override
           public void mouseReleased(MouseEvent mouseEvent) {
               // Plot the output once the knob has been released after a drag
               checkForDragged();
               valueChanged = false;
           }
        });
        
        
        revalidate();
        repaint();
    }
    
    /**
     * Truncates the stored rate to int; it is 0 until setSampFreq runs.
     */
    public int getSampleFreq(){
        return (int) samplingFreq;
    }
    
    /**
     * Redraws trace 0 from timeIndex onward, scaling times from seconds to milliseconds for the
     * axis. Only the first point gets false for the PlotPoint flag.
     */
    public void plotInput(){
        inputPlot.eraseTrace(0);
        // create a plot
        boolean points = false;
        for (int i = timeIndex; i < timeVector.size(); i++) {
            double x = timeVector.get(i);
            double y = SigVector.get(i);
            PlotPoint ptX = new PlotPoint(x*1000, y, points);
            inputPlot.addPoint(0, ptX, false);
            points = true;
        }
        inputPlot.fullZoomOut(false);
        validate();
        repaint();
    }
    
    /**
     * Filters the whole SigVector, including the lead-in before timeIndex, and plots from
     * timeIndex on. FIR output has samples+taps-1 values (with at least one tap) and IIR output
     * has as many as the input, so each plotted index exists. A null coeffs list fails in the
     * for-each conversion.
     */
    public void plotOutput(){
        if(plottingNow)
            return;
        outputPlot.eraseTrace(0);
        plottingNow=true;
        ArrayList<Double> flatCoeffs = new ArrayList<Double>();
        for(BigDecimal value: coeffs){
            flatCoeffs.add(value.doubleValue());
        }

        ArrayList<Double> output;
        if (isFIR) {
            output=firFilter(SigVector, flatCoeffs);
        } else {
            output=iirFilter(SigVector, flatCoeffs);
        }
        
        boolean points = false;
        for(int i = timeIndex; i < timeVector.size(); i++){
            PlotPoint pt = new PlotPoint(timeVector.get(i)*1000, output.get(i), points );
            outputPlot.addPoint(0, pt, false);
            points = true;
        }
        outputPlot.fullZoomOut(false);
        validate();
        repaint();
        plottingNow=false;
        
    }
    /**
     * Sets the rate and maxSigFreq, then regenerates and redraws the input. The output plot keeps
     * its old trace until the next frequency change.
     */
    public void setSampFreq(int f) {
        samplingFreq = f;
        maxSigFreq = samplingFreq / 2.0;
        repaint();
        setWaves();
        plotInput();
    }
    
    /**
     * Generates a unit cosine from t=0 in steps of Ts until endTime. Example at 8000 Hz sampling
     * and a 1000 Hz signal: Ts=0.125 ms, Tc=1 ms, amount=(1000/4000)*40=10, raised to 20,
     * endTime=20+10=30 ms. That gives about 240 samples with timeIndex=80, so 20 periods are
     * shown.
     */
    public void setWaves() {
        timeVector.clear();
        SigVector.clear();
        
        double Ts = 1 / samplingFreq;
        double Tc = 1 / signalFreq;
        // A 0 Hz signal has no period, so MIN_SAMPS samples stand in for one
        if (signalFreq == 0)
            Tc = MIN_SAMPS * Ts;
        double startTime = 0;
        // amount is the number of periods kept after the lead-in: 40 at half the sampling rate,
        // proportionally fewer below that, but never under 20.
        double amount = (signalFreq / (samplingFreq / 2.0)) * (MAX_SAMPS / 60);
        if (amount < (MAX_SAMPS / 120)) {
            amount = (MAX_SAMPS / 120);
        }
        // For 0 Hz, Tc is 100 samples and amount is 20, so 3000 samples are generated and the
        // first 1000 are skipped.
        double endTime = Tc * amount;
        // Skip the first ten signal periods when plotting
        timeIndex = (int)(10 * Tc / Ts);
        endTime += 10 * Tc;
        
        // Times build up by repeated addition of Ts, so rounding can add or drop one final sample.
        for (double t = startTime; t < endTime; t += Ts) {
            timeVector.add(t);
            double sig = Math.cos(2 * Math.PI * signalFreq * t);
            SigVector.add(sig);

        }
    }
    
    /**
     * Full linear convolution of the signal with the taps, giving len1+len2-1 outputs. For output
     * z, k runs from max(0, z-len2+1) to min(z, len1-1), the indices where both the sample and tap
     * z-k exist. Example: samples s0..s2 and taps c0,c1 give s0c0, s0c1+s1c0, s1c1+s2c0, s2c1. The
     * parameter SigVector hides the field of the same name.
     */
    public ArrayList<Double> firFilter(final ArrayList<Double> SigVector, final ArrayList<Double> coeffs){
        ArrayList<Double> res = new ArrayList<Double>();
        int len1 = SigVector.size();
        int len2 = coeffs.size();
        double sum;
        int t;
        
        for (int z = 0; z < (len1 + len2 - 1); z++) {
            int x = 0;
            int y = len1 - 1;
            sum = 0;
            if (z >= len2) {
                t = z - (len2 - 1);
                x = t;
            }
            if (z < len1 - 1) {
                y = z;
            }
            for (int k = x; k <= y; k++) {
                int i = k;
                int j = z - k;
                sum = sum + (SigVector.get(i) * coeffs.get(j));
            }
            res.add(sum);
        }
        
        return res;
    }
    
    /**
     * Cascade of numStages second-order sections, each using the six coefficients starting at
     * stage*6. Entries 0 to 2 multiply x[n], x[n-1] and x[n-2]. Entries 4 and 5 multiply y[n-1]
     * and y[n-2] and are subtracted. Entry 3 is not read. This needs at least 6*numStages
     * coefficients and at least two data samples. Each stage filters the previous stage's output.
     */
    public ArrayList<Double> iirFilter(ArrayList<Double> data, ArrayList<Double> coeffs){
        // Y is filtered in place stage by stage, so after each stage it holds the output of all
        // sections so far. With numStages at 0 or below, it is returned as a plain copy.
        ArrayList<Double> Y = new ArrayList<Double>();
        ArrayList<Double> X;
        // Start from a copy of the input sequence
        for(int i = 0; i < data.size(); i++){
            Y.add(data.get(i));
        }
        for(int stage = 0; stage < numStages; stage++){
            // Prepare a delay line
            X = new ArrayList<Double>();
            // X freezes this stage's input, because Y is overwritten while the stage runs.
            for(int n = 0; n < data.size(); n++){
                X.add( Y.get(n) );
            }
            
            for(int n = 0; n < data.size(); n++){
                // The first two outputs use only the terms that exist, as if all samples before
                // index 0 were zero.
                Y.set(0,(X.get(0)*coeffs.get(stage*6)));
                //Initialize the output sequence
                //Y[1] = b[0]x[1] + b[1]x[0] − a[1]y[0]
                Y.set(1,(coeffs.get(stage*6+0) * X.get(1) + coeffs.get(stage*6+1) * X.get(0)
                                           + (-coeffs.get(stage*6+4)) * Y.get(0) ));
                // Example for one stage, with entries 0, 1 and 2 set to 0.5, 0.5 and 0 and entries
                // 4 and 5 at 0: input 1, 1, 1 gives 0.5, 1, 1.
                for(int i = 2; i < data.size(); i++){
                    Y.set(i, coeffs.get(stage*6+0) * X.get(i) + coeffs.get(stage*6+1) * X.get(i-1) +
                            coeffs.get(stage*6+2) * X.get(i-2)
                            + (-coeffs.get(stage*6+4)) * Y.get(i-1)
                            + (-coeffs.get(stage*6+5)) * Y.get(i-2));
                }
                
            }
        }
        return Y;
    }
    
    /**
     * Storing the value fires the spinner listener when it differs from the current one, so
     * setSignalFreq() may run twice. The explicit call makes it run even when the value is
     * unchanged.
     */
    public void setSignalFreq(int newFreq) {
        sigFreqModel.setValue(newFreq);
        setSignalFreq();
        
    }
    
    /**
     * Reads the spinner as an int, so fractional values stored by knob drags are truncated. Out of
     * range, it shows an error and stores the clamped value, which fires the listener again; that
     * in-range call does the redraw, so this one returns. In range, the knob moves to
     * signalFreq/maxSigFreq (1000 of 4000 Hz gives fraction 0.25), both waves are rebuilt and the
     * output is replotted.
     */
    public void setSignalFreq() {
        signalFreq = sigFreqModel.getNumber().intValue();
        if((signalFreq < 0) || (signalFreq > maxSigFreq)){
            raiseError("Please restrict signal frequencies to between zero and half of the sampling frequency");
            if(signalFreq < 0)
                signalFreq = 0;
            else
                signalFreq = maxSigFreq;
            sigFreqModel.setValue(signalFreq);
           
            return;
        }
        sigFreqKnob.setFraction(signalFreq / maxSigFreq);
        setWaves();
        plotInput();
        
        valueChanged = true;
        // Plot the output for the new value
        checkForDragged();
    }
    
    /**
     * Stores the caller's list itself, and plotOutput rereads it on each replot.
     */
    public void setCoeffs(ArrayList<BigDecimal> coeffs){
        this.coeffs = coeffs;
    }
    
    /**
     * Wraps the message in a 200 px wide HTML paragraph so the dialog wraps long text instead of
     * showing it on one wide line.
     */
    public void raiseError( String errorMessage )
	{
            JOptionPane.showMessageDialog(this, "<html><body><p style='width: 200px;'>" + errorMessage + "</p></body></html>","Error" , JOptionPane.ERROR_MESSAGE);
	}
    
    /**
     * Filters and replots only when valueChanged is set, then clears it, so repeated calls without
     * a new frequency do no work.
     */
    public void checkForDragged() {
        if (valueChanged) {
            plotOutput();
            valueChanged = false;
        }
    }

    public void setFir(boolean isFIR) {
        this.isFIR = isFIR;
    }
    /**
     * The next IIR plot reads 6*num coefficients, so coeffs must be at least that long.
     */
    public void setNumStages(int num){
        numStages = num;
    }
    
    @Override
    public void mouseMoved(MouseEvent e){}

    /**
     * Handles drags of a TunableKnob only. If the press grabbed the needle dot, the knob fraction
     * becomes the frequency and is stored in the spinner, whose listener runs setSignalFreq.
     * valueChanged then marks the output for replot on release. The wave and input plot are
     * rebuilt on every drag event, even when no dot was grabbed.
     */
    @Override
    public void mouseDragged(MouseEvent e){
        if(e.getSource() instanceof TunableKnob){
            TunableKnob tk = ((TunableKnob) e.getSource());
            if (tk.getDraggable()) {
                double frac = tk.getFraction();
                if(tk.getName().equals("Signal Frequency Knob")){
                     signalFreq = frac * maxSigFreq;
                     sigFreqModel.setValue(signalFreq);
                     valueChanged = true;
                     
                }
                
            }
             setWaves();
             plotInput();
        }
    }

}
