/*
 * Swing panel for choosing a filter's name, Q-type, FIR or IIR structure, band type and design
 * method, and for editing its order, sampling frequency, edge frequencies and method parameters in
 * spinners. Every radio or combo change goes through buildFilter, which makes a new Filter from
 * the current selections, and then through setDesignComponents, which rebuilds the spinner rows
 * and carries matching old values forward. Pressing Design runs designFilter on a SwingWorker.
 * designFilter turns the spinner values into a string of runner flags, hands it to DSPRunnerCall,
 * and stores the parsed coefficients and responses in the active Filter when their sizes match. A
 * second worker polls the shared progress bar until the volatile done flag is set. The parent must
 * be a GuiPanel, which receives errors and change notices.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel handles its own radio-button and Design-button events in actionPerformed and its combo
 * selection events in itemStateChanged. The radio pairs are in no ButtonGroup, so actionPerformed
 * keeps each pair mutually exclusive by hand.
 */
public class DesignPanel extends JPanel implements ActionListener, ItemListener {

    private JButton designButton;
    private JButton helpButton;
    private JLabel filterOrderLabel;
    private JLabel biquadLabel;
    private JLabel unpackingLabel;

    private JComboBox structCombo;
    private JComboBox typeCombo;
    private JComboBox methodCombo;
    private JComboBox qTypeCombo;

    private JTextField nameField;

    /**
     * The selected structure decides which method map is used, the order limits, and whether the
     * direct-form pair is shown.
     */
    private JRadioButton firButton;
    private JRadioButton iirButton;

    /**
     * IQ31 is forced off and disabled while IIR is selected.
     */
    private JRadioButton q15Button;
    private JRadioButton iq31Button;

    /**
     * These buttons are created the first time IIR is shown and are kept afterwards. buildFilter
     * can therefore still read df1Button after a switch back to FIR, when the button is no longer
     * on the panel.
     */
    private JRadioButton df1Button;
    private JRadioButton df2Button;

    // A design run outside readyDesignFilter, as populateFilter runs it, reports to an unshown bar
    private JProgressBar progressBar = new JProgressBar();
    
    /**
     * Edge-frequency spinners, replaced on every rebuild. wc2Spinner is left null for single-edge
     * types, and the listeners test it for null to tell the two cases apart.
     */
    private JSpinner wc1Spinner;
    private JSpinner wc2Spinner;
    
    private String filterName;

    /**
     * Read and written by the design worker, the polling worker and the event thread. It is
     * volatile so the polling loop sees the change without locking.
     */
    private volatile boolean doneDesigning = false;

    // Data used for combo boxes
    private ArrayList<String> typeList;
    /**
     * Starts as the FIR method names, since FIR is the starting structure. Later changes go
     * straight into the combo model through setMethodOptions.
     */
    private ArrayList<String> methodList;

    // GUI components
    protected ArrayList<JLabel> designLabels;
    /**
     * Parallel to designLabels: entry i of one list belongs with entry i of the other.
     * populateFilter and the value carry-over both rely on that order.
     */
    protected ArrayList<JSpinner> designFields;
    protected ArrayList<JLabel> designDetails;
    
    JTextArea helpField;

    // Panel layout fields
    private FlowLayout layout;

    // Data structure to collect user input
    private Filter activeFilter;
    
    /**
     * Builds the fixed top rows in FlowLayout order, so the order of the add calls is the
     * on-screen order. The Design button is created here but only added at the end of
     * setDesignComponents.
     */
    public DesignPanel(){
        // Set Panel Fields
        layout = new FlowLayout(FlowLayout.LEADING,7,7);
        
        setLayout(layout);
        setBorder(BorderFactory.createLineBorder(Color.BLACK));

        // Initialize GUI Fields
        designLabels = new ArrayList();
        designFields = new ArrayList();
        designDetails = new ArrayList();

        Dimension middleField = new Dimension(65,35);
        Dimension bigField = new Dimension(125,35);
        Dimension bigPanel = new Dimension(180,60);
        //******* INITIALIZE TOP HALF *********
        // DESIGN HEADER
        JLabel design = new JLabel("Design",JLabel.CENTER);
        design.setPreferredSize(bigPanel);
        design.setFont(new Font("Times New Roman", Font.BOLD, 20));
        add(design);
        
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumIntegerDigits(6);

        // Design button
        designButton = new JButton("Design");
        designButton.setPreferredSize(new Dimension(190,32));
        designButton.setFont(new Font("Times New Roman", Font.BOLD, 16));
        designButton.addActionListener(this);

        // QTYPE AND FILTER STRUCTURE DETAILS
        // get listing of types and methods
        typeList = new ArrayList(Arrays.asList(Filter.FILTER_TYPES));
        // Keys of the FIR method map, in the map's iteration order.
        methodList = new ArrayList(Arrays.asList(Filter.runnerFIRMethodsMap.keySet().toArray()));

        // filter structure options
        firButton = new JRadioButton("FIR");
        firButton.setName("FIR Button");
        iirButton = new JRadioButton("IIR");
        iirButton.setName("IIR Button");
        firButton.setSelected(true);
        iirButton.setSelected(false);
        firButton.addActionListener(this);
        iirButton.addActionListener(this);

        // Q Types options
        q15Button = new JRadioButton("Q15");
        q15Button.setName("Q15 Button");
        iq31Button = new JRadioButton("IQ31");
        iq31Button.setName("IQ31 Button");
        q15Button.setSelected(true);
        iq31Button.setSelected(false);
        q15Button.addActionListener(this);
        iq31Button.addActionListener(this);

        // Initialize filter type combo box
        typeCombo = new JComboBox(new DefaultComboBoxModel(typeList.toArray()));
        typeCombo.setName("Type Selection");
        typeCombo.setPreferredSize(bigField);
        typeCombo.addItemListener(this);

        // Initialize filter method combo box
        methodCombo = new JComboBox(new DefaultComboBoxModel(methodList.toArray()));
        methodCombo.setName("Method Selection");
        methodCombo.setPreferredSize(bigField);
        methodCombo.addItemListener(this);

        // Default name shown in the name field and used by the first Filter.
        filterName = "Example FIR";

        nameField = new JTextField();
        nameField.setName("Name");
        nameField.setPreferredSize(new Dimension(130,35));
        nameField.setText(filterName);

        // Add all components to the panel
        // Row 1 of GUI
        JLabel name = new JLabel("Name:");
        name.setPreferredSize(new Dimension(50,35));
        add(name);
        add(nameField);

        // Row 2 of GUI
        JLabel qType = new JLabel("Q-Types:");
        qType.setPreferredSize(middleField);
        add(qType);
        add(q15Button);
        add(iq31Button);

        // Row 3 of GUI
        JLabel structure = new JLabel("Structure:");
        structure.setPreferredSize(middleField);
        add(structure);
        add(firButton);
        add(iirButton);

        // Row 4 of GUI
        JLabel type = new JLabel("Type:");
        type.setPreferredSize(middleField);
        add(type);
        add(typeCombo);

        // Row 5 of GUI
        JLabel method = new JLabel("Method:");
        method.setPreferredSize(middleField);
        add(method);
        add(methodCombo);

        buildFilter();

        setDesignComponents();

    }
    
    /**
     * Returns the filter last built or loaded. buildFilter replaces it on every selection change,
     * so a reference taken earlier won't see later edits.
     */
    public Filter getFilter(){
        return activeFilter;
    }

    public void setMethodOptions(){
        // Set method options according to the design button that is selected
        Object[] methods;
        // A fresh model is built from the keys of the FIR or IIR method map. A
        // DefaultComboBoxModel built from an array selects its first entry, so the previous method
        // choice is dropped.
        if(firButton.isSelected())
            methods = Filter.runnerFIRMethodsMap.keySet().toArray();
        else
            methods = Filter.runnerIIRMethodsMap.keySet().toArray();

        DefaultComboBoxModel methodModel = new DefaultComboBoxModel(methods);
        methodCombo.setModel(methodModel);
    }

    /**
     * Collects the current selections into a new Filter and makes it active. The structure falls
     * back to IIR unless FIR is selected, and the Q-type falls back to IQ31 unless Q15 is
     * selected.
     */
    public void buildFilter(){

        String structure = "IIR";
        if(firButton.isSelected())
            structure = "FIR";

        String qType = "IQ31";
        if(q15Button.isSelected())
            qType = "Q15";

        String type = typeCombo.getSelectedItem().toString();
        String method = methodCombo.getSelectedItem().toString();
        filterName = nameField.getText();
        boolean df1 = false;
        // df1 stays false until the direct-form buttons exist. Once created, they keep their last
        // state even while FIR is selected, and that state still reaches the new Filter.
        if(df1Button != null)
            if(df1Button.isSelected())
                df1 = true;

        Filter f = null;
        if(type != null && method != null && filterName != null)
            f = new Filter(structure, type, method, qType, true, filterName, df1);

        activeFilter = f;
    }

    /**
     * Rebuilds the design rows from the current selections without loading a saved filter.
     */
    public void setDesignComponents(){
        setDesignComponents(null);
    }

    /**
     * Removes and recreates every design row. The active filter must already be set, either by
     * buildFilter or by passing f.
     */
    public void setDesignComponents(Filter f){

        // Set up filter data from initialized filter
        if(f != null){
            nameField.setText(f.getName());

            // Any Q-type other than Q15 selects IQ31, and any structure other than FIR selects
            // IIR.
            if(f.getQType().equals("Q15")){
                q15Button.setSelected(true);
                iq31Button.setSelected(false);
            }else{
                q15Button.setSelected(false);
                iq31Button.setSelected(true);
            }

            if(f.getStruct().equals("FIR")){
                firButton.setSelected(true);
                iirButton.setSelected(false);
            }else{
                firButton.setSelected(false);
                iirButton.setSelected(true);
            }
            // The method list is reloaded for the given structure before the type and method are
            // selected, so that the filter's method is present in the list.
            setMethodOptions();

            typeCombo.setSelectedItem(f.getType());
            methodCombo.setSelectedItem(f.getMethod());

            // Assigned after the combo selections, because selecting an item can fire
            // itemStateChanged, which rebuilds and replaces activeFilter. This line puts f back.
            activeFilter = f;
        }

        // Snapshots are taken before the lists are emptied, so the carry-over pass below can match
        // old rows by label text and copy their values.
        ArrayList<JLabel> oldLabels = new ArrayList(designLabels);
        ArrayList<JSpinner> oldFields = new ArrayList(designFields);
        
        // Removed so it can be added again last, which keeps it after the rebuilt rows in the flow
        // order.
        remove(designButton);

        // Empties both lists and detaches each component. The method-parameter rows are removed
        // here too, since they live in the same lists.
        while(designLabels.size() != 0){
            remove( designLabels.get(0) );
            designLabels.remove( designLabels.get(0) );
        }

        while(designFields.size() != 0){
            remove( designFields.get(0) );
            designFields.remove( designFields.get(0) );
        }

        Dimension labelSize = new Dimension(123,35);
        Dimension fieldSize = new Dimension(80,35);
        Font fieldFont = new Font("SansSerif", Font.PLAIN, 8);

        // FIR OR IIR Structure SELECTED:
        if(iirButton.isSelected() && !hasComponent(df1Button)){
            biquadLabel = new JLabel("Biquad Direct Form   ");
            biquadLabel.setPreferredSize(labelSize);
            add(biquadLabel);

            df1Button = new JRadioButton("I   ");
            df1Button.setName("DF1 Button");
            df2Button = new JRadioButton("II");
            df2Button.setName("DF2 Button");

            if(f != null){
                if(f.isDF1()){
                    df1Button.setSelected(true);
                    df2Button.setSelected(false);
                }else{
                    df1Button.setSelected(false);
                    df2Button.setSelected(true);
                }
            }else{
                df1Button.setSelected(true);
                df2Button.setSelected(false);
            }

            df1Button.addActionListener(this);
            df2Button.addActionListener(this);

            add(df1Button);
            add(df2Button);
        }
        else
            if(     firButton.isSelected()
                    && df1Button != null
                    && df2Button != null){
                // Switching back to FIR detaches the label and the pair but leaves the fields set.
                // hasComponent, not a null test, then decides whether they are rebuilt when IIR
                // returns.
                remove(biquadLabel);
                remove(df1Button);
                remove(df2Button);
            }

        // The label text only states the range; the limits themselves come from the Filter
        // constants enforced in the listener below.
        String orderType;
        if(firButton.isSelected())
            orderType = "Filter Order (2-500)";
        else
            orderType = "Filter Order (1-20)";

        filterOrderLabel = new JLabel(orderType);
        filterOrderLabel.setPreferredSize(labelSize);
        designLabels.add(filterOrderLabel);

        // Defaults: 75 in steps of 5 for FIR, and 8 in steps of 1 for IIR.
        int value = 75;
        double stepSize = 5.0;

        if(iirButton.isSelected()){
            value = 8;
            stepSize = 1.0;
        }

        // The model bounds are always the FIR ones. The IIR limits are applied only by the change
        // listener.
        final SpinnerNumberModel orderModel = new SpinnerNumberModel(value,Filter.MIN_ORDER_FIR,Filter.MAX_ORDER_FIR,stepSize);
        JSpinner numberBox = new JSpinner(orderModel);
        // Allows Editing of the Text Field inside the spinner
        final JSpinner.NumberEditor editor = new JSpinner.NumberEditor(numberBox);
        editor.setFont(fieldFont);
        numberBox.setEditor(editor);
        numberBox.setName("Order");
        numberBox.setPreferredSize(fieldSize);
        numberBox.addChangeListener(new ChangeListener() {

            // This method is called whenever the value in a spinner is changed.
            public void stateChanged(ChangeEvent e) {
                // Clamps a typed or stepped value into the limits of the selected structure. Each
                // setValue fires this listener again, and that second call finds the value in
                // range and stops.
                double orderVal = new Double(orderModel.getValue().toString());

                if(firButton.isSelected()){
                    if(orderVal > Filter.MAX_ORDER_FIR){
                        orderModel.setValue(Filter.MAX_ORDER_FIR);
                    }else if(orderVal < Filter.MIN_ORDER_FIR){
                        orderModel.setValue(Filter.MIN_ORDER_FIR);
                    }
                }
                else if(orderVal > Filter.MAX_ORDER_IIR){
                    orderModel.setValue(Filter.MAX_ORDER_IIR);
                }else if(orderVal < Filter.MIN_ORDER_IIR){
                    orderModel.setValue(Filter.MIN_ORDER_IIR);
                }
            }
        });
        designFields.add(numberBox);
        
        
        JLabel frequency = new JLabel("Sampling Freq. (Hz)");
        frequency.setPreferredSize(labelSize);
        designLabels.add(frequency);

        value = 10000;
        stepSize = 1000.0;
        // Defaults to 10000 Hz, stepping by 1000.
        final SpinnerNumberModel sampFreqModel = new SpinnerNumberModel((double)value,Filter.MIN_SAMP_FREQ,Filter.MAX_SAMP_FREQ,stepSize);
        JSpinner sampBox = new JSpinner(sampFreqModel);
        // Allows Editing of the Text Field inside the spinner
        final JSpinner.NumberEditor editor2 = new JSpinner.NumberEditor(sampBox);
        editor2.setFont(fieldFont);
        sampBox.setEditor(editor2);
        sampBox.setName("Sampling Frequency");
        sampBox.setPreferredSize(fieldSize);
        sampBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                double val = new Double(sampFreqModel.getValue().toString());

                if(val > Filter.MAX_SAMP_FREQ){
                    sampFreqModel.setValue(Filter.MAX_SAMP_FREQ);
                }else if(val < Filter.MIN_SAMP_FREQ){
                    sampFreqModel.setValue(Filter.MIN_SAMP_FREQ);
                }

                // Update the Critical Frequencies
                if(wc1Spinner != null){
                    // Moving each edge away from val and then onto it means at least one of the
                    // two calls changes the value. That guarantees a change event, so the edge
                    // listener re-clamps against the new half-rate limit. Example: lowpass at
                    // 10000 Hz. wc1 is set to 9999 and clamped to 4999, then set to 10000 and
                    // clamped to 4999 again.
                    wc1Spinner.setValue(val-1.0);
                    wc1Spinner.setValue(val);
                }
                if(wc2Spinner != null){
                    // Same for the upper edge. For a bandpass at 10000 Hz, wc2 is set to 10001 and
                    // clamped to 4999, and the second call clamps it to 4999 again. By then wc1
                    // has already been held 100 Hz under the old wc2.
                    wc2Spinner.setValue(val+1.0);
                    wc2Spinner.setValue(val);
                }
            }
        });
        designFields.add(sampBox);
        
        // Lowpass and Highpass get a single edge, Bandpass gets a passband, and any other type is
        // treated as a stopband pair. cutoff2Name stays Unknown only for the single-edge types,
        // and that decides below whether a second spinner is made.
        String cutoff1Name = "Unknown";
        String cutoff2Name = "Unknown";
        if( this.activeFilter.getType().equals("Lowpass")
           || this.activeFilter.getType().equals("Highpass")){
            cutoff1Name = "Cutoff Frequency";
        }else if (this.activeFilter.getType().equals("Bandpass")){
            cutoff1Name = "Passband Start";
            cutoff2Name = "Passband End";
        }else{
            cutoff1Name = "Stopband Start";
            cutoff2Name = "Stopband End";
        }
        JLabel cutoffFreq = new JLabel(cutoff1Name);
        cutoffFreq.setPreferredSize(labelSize);
        designLabels.add( cutoffFreq );
        
        // The first edge defaults to 2000 Hz, within 1 to 100000, stepping by 500.
        int minF = 1;
        int maxF = 100000;
        double defF = 2000.0;
        double stepF = 500;
        final SpinnerNumberModel wc1Model = new SpinnerNumberModel(defF,minF,maxF,stepF);
        wc1Spinner = new JSpinner(wc1Model);
        // Allows Editing of the Text Field inside the spinner
        final JSpinner.NumberEditor editor3 = new JSpinner.NumberEditor(wc1Spinner);
        editor3.setFont(fieldFont);
        wc1Spinner.setEditor(editor3);
        wc1Spinner.setName("Critical_Frequency_1");
        wc1Spinner.setPreferredSize(fieldSize);
        ChangeListener wc1Listener = new ChangeListener() {

            // This method is called whenever the value in a spinner is changed.
            public void stateChanged(ChangeEvent e) {
                // Keeps the first edge 100 Hz under the second and below half the sampling rate.
                // The margin under half the rate is 1 Hz for one-edge types and 2 Hz for two-edge
                // types. Example at 10000 Hz: a bandpass with wc2 at 4000 turns a wc1 of 4200 into
                // 3900, and a lowpass turns a wc1 of 6000 into 4999. The type is read from
                // activeFilter when the event fires.
                double sampFreqVal = new Double(sampFreqModel.getValue().toString());
                double wc1StoredVal = new Double(wc1Spinner.getValue().toString());
                double wc2StoredVal = 0;
                if(wc2Spinner != null)
                    wc2StoredVal = new Double(wc2Spinner.getValue().toString());
                
                double maxVal;
                if(     activeFilter.getType().equals("Highpass")
                        || activeFilter.getType().equals("Lowpass"))
                    maxVal = (sampFreqVal/2)-1;
                else
                    maxVal = (sampFreqVal/2)-2;
                
                // The second-edge test takes priority over the half-rate test. wc2StoredVal is
                // only meaningful when the spinner exists.
                if( wc2Spinner != null
                    && wc1StoredVal >= wc2StoredVal ){
                    wc1Model.setValue(wc2StoredVal-100.0);
                }
                else if( wc1StoredVal > maxVal ){
                        wc1Model.setValue(maxVal);
                }
            }
        };
        wc1Spinner.addChangeListener(wc1Listener);
        designFields.add(wc1Spinner);
        
        // A single-cutoff type has no second edge to keep the first under
        wc2Spinner = null;
        if(!cutoff2Name.equals("Unknown")){
            JLabel cutoff2Freq = new JLabel(cutoff2Name);
            cutoff2Freq.setPreferredSize(labelSize);
            designLabels.add( cutoff2Freq );

            minF = 1;
            maxF = 100000;
            defF = 4000.0;
            stepF = 500;
            // The second edge defaults to 4000 Hz, with the same range and step as the first.
            final SpinnerNumberModel wc2Model = new SpinnerNumberModel(defF,minF,maxF,stepF);
            wc2Spinner = new JSpinner(wc2Model);
            // Allows Editing of the Text Field inside the spinner
            final JSpinner.NumberEditor editor4 = new JSpinner.NumberEditor(wc2Spinner);
            editor4.setFont(fieldFont);
            wc2Spinner.setEditor(editor4);
            wc2Spinner.setName("Critical_Frequency_2");
            wc2Spinner.setPreferredSize(fieldSize);
            ChangeListener wc2Listener = new ChangeListener() {

                // This method is called whenever the value in a spinner is changed.
                public void stateChanged(ChangeEvent e) {
                    // Keeps the second edge at most half the sampling rate minus 1 Hz, and at
                    // least 100 Hz above the first. Example at 10000 Hz: 6000 becomes 4999, and
                    // with wc1 at 3000, a wc2 of 2500 becomes 3100.
                    double sampFreqVal = new Double(sampFreqModel.getValue().toString());
                    double wc1StoredVal = new Double(wc1Spinner.getValue().toString());
                    double wc2StoredVal = new Double(wc2Spinner.getValue().toString());
                    
                    double maxVal = (sampFreqVal/2)-1;

                    if( wc2StoredVal > maxVal ){
                        wc2Spinner.setValue(maxVal);
                    }
                    else if( wc2StoredVal <= wc1StoredVal ){
                        wc2Spinner.setValue(wc1StoredVal + 100.0);
                    }
                }
            };
            wc2Spinner.addChangeListener(wc2Listener);
            designFields.add(wc2Spinner);
        }

        // Labels and fields are added in pairs, so index i in designLabels matches index i in
        // designFields, and likewise for the old lists. Values are carried over twice: a first
        // edge held under the second edge's default in the first pass is restored in the second,
        // once the second edge holds its old value.
        for (int pass = 0; pass < 2; pass++)
        for (int i = 0; i < designLabels.size(); i++) {
            // Rows pair up by label text, so a value survives a rebuild only if its label is
            // unchanged. The FIR and IIR order labels differ, so the order returns to its default
            // whenever the structure changes.
            for(int j = 0; j < oldLabels.size(); j++){
                
                if(oldLabels.get(j).getText().equals(designLabels.get(i).getText())){

                    // Carry over the previous value when it lies inside the new field's range
                    double oldNum = ((SpinnerNumberModel)oldFields.get(j).getModel()).
                                                getNumber().doubleValue();
                    SpinnerNumberModel newModel = (SpinnerNumberModel)designFields.get(i).getModel();
                    double maxVal = (Double)newModel.getMaximum();
                    double minVal = (Double)newModel.getMinimum();

                    // Both bounds are exclusive, with a 1-unit margin. On the 1 to 100000 edge
                    // model, 1.5 is not copied and the default stays, while 2000 is copied. Each
                    // copy fires the field's listeners, so the edge and order clamping still
                    // applies.
                    if(oldNum < (maxVal - 1.0)
                            && oldNum > (minVal + 1.0))
                            designFields.get(i).setValue(oldNum);
                }
            }
        }

        /* Display fields for method specific parameters */
        if(this.activeFilter.getStruct().equals("FIR")){
            // The method-parameter rows are added after the carry-over, so they start from their
            // defaults after every rebuild. Each row's name is what designFilter looks up in
            // runnerParamsMap to find its flag.
            if(     this.activeFilter.getMethod().equals("Kaiser")
                    || this.activeFilter.getMethod().equals("Chebwin")){
                // Construct parameter label and field
                JLabel beta = new JLabel("Beta");
                beta.setPreferredSize(labelSize);
                designLabels.add(beta);

                // Beta defaults to 2.5, within 0 to 100, step 0.1.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(2.5,0.0,100.0,0.1);
                JSpinner betaBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(betaBox);
                editor5.setFont(fieldFont);
                betaBox.setEditor(editor5);
                betaBox.setName("Beta");
                betaBox.setPreferredSize(fieldSize);
                designFields.add(betaBox);
            }else if(   this.activeFilter.getMethod().equals("Gaussian")
                        || this.activeFilter.getMethod().equals("General Gaussian")){
                // Construct parameter label and field
                JLabel beta = new JLabel("Sigma");
                beta.setPreferredSize(labelSize);
                designLabels.add(beta);
                
                // Sigma defaults to 0.5, within 0.01 to 1, step 0.1.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(0.5,0.01,1.0,0.1);
                JSpinner sigBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(sigBox);
                editor5.setFont(fieldFont);
                sigBox.setEditor(editor5);
                sigBox.setName("Standard_Deviation");
                sigBox.setPreferredSize(fieldSize);
                designFields.add(sigBox);
                
                // General Gaussian adds a power row after sigma, defaulting to 1.5.
                if(this.activeFilter.getMethod().equals("General Gaussian")){
                    JLabel power = new JLabel("Power");
                    power.setPreferredSize(labelSize);
                    designLabels.add(power);
                    
                    final SpinnerNumberModel numberModel2 = new SpinnerNumberModel(1.5,0.01,100.0,0.1);
                    JSpinner powerBox = new JSpinner(numberModel2);
                    final JSpinner.NumberEditor editor6 = new JSpinner.NumberEditor(powerBox);
                    editor6.setFont(fieldFont);
                    powerBox.setEditor(editor6);
                    powerBox.setName("Power");
                    powerBox.setPreferredSize(fieldSize);
                    designFields.add(powerBox);
                }
            }else if(this.activeFilter.getMethod().equals("Slepian")){
                // Construct parameter label and field
                JLabel width = new JLabel("Pass Width");
                width.setPreferredSize(labelSize);
                designLabels.add(width);

                // Pass width defaults to 0.3, within 0.05 to 0.95.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(0.3,0.05,0.95,0.1);
                JSpinner widthBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(widthBox);
                editor5.setFont(fieldFont);
                widthBox.setEditor(editor5);
                widthBox.setName("Width");
                widthBox.setPreferredSize(fieldSize);
                designFields.add(widthBox);
            }else if(this.activeFilter.getMethod().equals("Exponential")){
                // Construct parameter label and field
                JLabel decay = new JLabel("Decay Rate");
                decay.setPreferredSize(labelSize);
                designLabels.add(decay);

                // Decay rate defaults to 10, within 0 to 100, step 1.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(10.0,0.0,100.0,1.0);
                JSpinner decayBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(decayBox);
                editor5.setFont(fieldFont);
                decayBox.setEditor(editor5);
                decayBox.setName("Decay");
                decayBox.setPreferredSize(fieldSize);
                designFields.add(decayBox);
            }else if(this.activeFilter.getMethod().equals("Tukey")){
                // Construct parameter label and field
                JLabel alpha = new JLabel("Alpha");
                alpha.setPreferredSize(labelSize);
                designLabels.add(alpha);

                // Alpha defaults to 0.5, within 0 to 1, step 0.1.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(0.5,0.0,1.0,0.1);
                JSpinner alphaBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(alphaBox);
                editor5.setFont(fieldFont);
                alphaBox.setEditor(editor5);
                alphaBox.setName("Alpha");
                alphaBox.setPreferredSize(fieldSize);
                designFields.add(alphaBox);
            }
        }else if(this.activeFilter.getStruct().equals("IIR")){
            // Construct parameter label and field
            if(     this.activeFilter.getMethod().equals("Chebyshev I")
                    || this.activeFilter.getMethod().equals("Elliptical") ){
                JLabel mPRipple = new JLabel("Max Passband Att (dB)");
                mPRipple.setPreferredSize(labelSize);
                designLabels.add(mPRipple);

                final SpinnerNumberModel numberModel = new SpinnerNumberModel(5.0,0.0,100.0,1.0);
                JSpinner mPRippleBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(mPRippleBox);
                editor5.setFont(fieldFont);
                mPRippleBox.setEditor(editor5);
                mPRippleBox.setName("Max_Passband_Ripple");
                mPRippleBox.setPreferredSize(fieldSize);
                designFields.add(mPRippleBox);
            }
            
            if(     this.activeFilter.getMethod().equals("Chebyshev II")
                    || this.activeFilter.getMethod().equals("Elliptical") ){
                JLabel mSRipple = new JLabel("Min Stopband Att (dB)");
                mSRipple.setPreferredSize(labelSize);
                designLabels.add(mSRipple);

                // Minimum stopband attenuation defaults to 20 dB, within 0 to 100.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(20.0,0.0,100.0,1.0);
                JSpinner mSRippleBox = new JSpinner(numberModel);
                final JSpinner.NumberEditor editor5 = new JSpinner.NumberEditor(mSRippleBox);
                editor5.setFont(fieldFont);
                mSRippleBox.setEditor(editor5);
                mSRippleBox.setName("Min_Stopband_Ripple");
                mSRippleBox.setPreferredSize(fieldSize);
                designFields.add(mSRippleBox);
            }
        }

        // Add all components to the panel
        for(int i = 0; i < designFields.size(); i++){
            // Labels and fields are added in pairs after any direct-form row, ahead of the Design
            // button re-added below.
            add(designLabels.get(i));
            add(designFields.get(i));
        }

        // A given filter's values are applied last, overriding both defaults and carried values.
        // The direct-form pair is also set by name here, and the sampling frequency is cut to a
        // whole number.
        if(f != null)
            setDesignFields(f.getOrder(), (int)f.getSampFrequency(),
                            f.getWc1(), f.getWc2(),
                            f.isDF1());
        
        add(designButton);
    }

    /**
     * Returns true only if the panel holds at least one direct text field and none of them is
     * empty. Only direct children are scanned, so the text fields inside spinner editors are not
     * checked. The first empty field found receives focus.
     */
    public boolean validateFields(){
        boolean valid = true;
        int numFields=0;
        // Check to make sure all fields contain data
        for(Component c : getComponents()){
            if(c instanceof JTextField){
                numFields++;
                if( ((JTextField)c).getText().equals("")
                    || ((JTextField)c).getText() == null){
                    valid = false;
                    ((JTextField)c).requestFocus();
                    break;
                }
            }
        }
   
        // With no text field at all, the result is false.
        if(numFields == 0){
            valid = false;
        }

        return valid;
    }

    /**
     * Needs the rows built by setDesignComponents and a GuiPanel parent. It assembles the runner
     * command, checks the order and frequencies, runs the design, and, when every parsed array has
     * the expected size, stores the results in activeFilter and notifies the parent. Any problem
     * goes to the parent's raiseError.
     */
    public void designFilter(){
        activeFilter.setName(nameField.getText());
        // Cleared first, so a rejected or failed run leaves the filter marked as not designed.
        activeFilter.setDesigned(false);
        //***** INITIALIZE THE INPUT STRING ******//
        //adds default flags and parameters for filter structure
        String command = " -" + Filter.runnerParamsMap.get("Structure") + " ";

        //select FIR or IIR from system call hashMap
        if(firButton.isSelected())
            command = command + "fir ";
        else{
            command = command + "iir ";
            // The direct-form choice is stored only for IIR. df1Button exists by then, because
            // showing the IIR rows creates it.
            activeFilter.setDF1(df1Button.isSelected());
        }

        //append filter type
        command = command + "-" + Filter.runnerParamsMap.get("Bandtype") + " ";
        // The band type goes in lower-cased; for example, Bandpass becomes bandpass.
        command = command + typeCombo.getSelectedItem().toString().toLowerCase() + " ";

        //append parameters for filter method
        command = command + "-" + Filter.runnerParamsMap.get("Filter_Type") + " ";
        String methodType = methodCombo.getSelectedItem().toString();
        String methodVal = null;
        if(firButton.isSelected())
            methodVal = Filter.runnerFIRMethodsMap.get(methodType);
        else
            methodVal = Filter.runnerIIRMethodsMap.get(methodType);
        command = command + methodVal + " ";

        // Add the method parameter-value pairs to the filter command
        Component[] components = getComponents();
        //layered search to find the appropriate design element from the interface
        String upperFreq="Unused";
        // upperFreq stays Unused when there is no second edge spinner, and that is how single-edge
        // types reach the frequency check.
        String sampFreqVal=null, lowerFreq=null, orderVal=null;
        // Scans the direct children in panel order, so flags are appended in the order the rows
        // were added. Only spinners whose name has an entry in runnerParamsMap become flags.
        for(Component c : components){
            if(c instanceof JSpinner) {
                JSpinner spinner = (JSpinner) c;
                String fName = spinner.getName();
                SpinnerNumberModel nModel = (SpinnerNumberModel) spinner.getModel();

                //if the search is now looking at a parameter
                if(Filter.runnerParamsMap.get(fName) != null) {
                    
                    //get value of search
                    String val = nModel.getValue().toString();
                    String param = Filter.runnerParamsMap.get(fName);

                    // The n flag carries the order. Highpass and bandstop designs get an even
                    // order: 75 becomes 76, and the spinner is updated to show it.
                    if(param.equals("n")){
                        int freqOrder = (int)Double.parseDouble(val);
                        
                        // Odd orders are not allowed if the filter type is bandstop or highpass
                        if(  (typeCombo.getSelectedItem().toString().equals("Bandstop")
                                || typeCombo.getSelectedItem().toString().equals("Highpass"))
                                && freqOrder % 2 == 1){
                            // Make order even number
                            freqOrder++;
                            
                            nModel.setValue((freqOrder)*1.0);
                        }
                        activeFilter.setOrder(freqOrder);

                        val = "" + freqOrder;
                    }

                    //update the string with new parameter
                    // Fill the filter data structure with the design parameters for later recall
                    activeFilter.addDesignParam(param, val);
                    // Each flag is both appended to the command as -flag value and recorded in the
                    // filter for later recall.
                    command = command + "-" + param + " " + val + " ";
                }

                //sift through critical frequency values for values that are needed elsewhere
                if(fName.equals("Critical_Frequency_1"))
                    lowerFreq = nModel.getValue().toString();
                else if(fName.equals("Critical_Frequency_2"))
                    upperFreq = nModel.getValue().toString();
                else if(fName.equals("Sampling Frequency")){
                    // The sampling rate is kept as text for the checks and the -norm flag, and is
                    // also parsed into the filter.
                    sampFreqVal = nModel.getValue().toString();
                    if(!sampFreqVal.equals("")){
                        activeFilter.setSampleFrequency(Double.parseDouble(sampFreqVal));
                    }
                }
                else if(fName.equals("Order"))
                    orderVal = "" + (int)nModel.getNumber().doubleValue();
                
             }
        }

        // Inspect the specified parameters and return an error if a parameter is not properly specified
        HelpEnum orderProblem = HelpEnum.checkOrder(firButton.isSelected(), orderVal);
        // Both checks return null when the input is acceptable. The order problem is reported
        // first, and at most one error is raised before returning.
        HelpEnum freqProblem = HelpEnum.checkFrequencies(lowerFreq, upperFreq, sampFreqVal);
        
        // Start the Filter System Call
        GuiPanel gp = (GuiPanel)getParent();
                
        if(orderProblem != null){
            gp.raiseError(orderProblem.getErrorHelp());
            return;
        } else if(freqProblem != null) {
            gp.raiseError(freqProblem.getErrorHelp());
            return;
        }

        // Complete string for system call and send it to DSPLib for processing
        boolean success = true;

        //allocate memory space for coefficients
        int coeffSize = Filter.getCoeffSize(activeFilter.getStruct().equals("FIR"), activeFilter.getType(), activeFilter.getOrder());
        //create the DSP runner object
        DSPRunnerCall runner = new DSPRunnerCall(coeffSize);
        //register the progress bar with the running object
        runner.setProgressBar(progressBar);

        // Update Filter with System Call parameters
       activeFilter.setBaseCall(command);

       //add freqz to the end of the command. assume this is always needed
       // The base call is stored without the response flags. The frequency, phase and
       // normalisation flags are added only to the executed command.
       command = command + " -freqz";
       command = command + " -phase";
       //normalize
       command = command + " -norm " + sampFreqVal;

       //add in impulse on fir. <impulse> statement passed to runner
       if(firButton.isSelected())
           command = command + " -impresponse";
       else
           command = command + " -sos";

       //run method. success code represents if the run passed or failed
       int successCode = runner.executeCommand(command);
       
       //Check for warnings and handle exceptions
       if(runner.getWarning().contains("Infinite Value Error")){
           // An infinite-value warning is reported but does not stop the run by itself; the
           // success code and sizes are still checked below.
           gp.raiseError(runner.getWarning());
       }
       
       // Codes 0, 1 and 2 all count as a finished run whose output is parsed. Any other code
       // fails, with the runner's warning as the message.
       if((successCode == 0) || (successCode == 1) || (successCode == 2)){
           //get coefficient, frequency, phase, and impulse response data from parsing
           ArrayList<BigDecimal> coefficients = runner.getCoefficients();
           ArrayList<BigDecimal> freqgW = runner.getFreqResponseW();
           ArrayList<BigDecimal> freqgH = runner.getFreqResponseMag();
           ArrayList<BigDecimal> phasegW = runner.getPhaseResponseW();
           ArrayList<BigDecimal> phasegH = runner.getPhaseResponseMag();
           ArrayList<BigDecimal> impulse = runner.getImpResponse();
           
           //if total parsing does not coincide with previous set, design failed
           success = coefficients.size() == coeffSize;
           success &= freqgW.size() == Filter.FFT_LENGTH;
           success &= freqgH.size() == Filter.FFT_LENGTH;
           success &= phasegW.size() == Filter.FFT_LENGTH;
           success &= phasegH.size() == Filter.FFT_LENGTH;
           if(firButton.isSelected())
               success &= impulse.size() == 1024;
           
           if(!success){
               gp.raiseError("Unable to resolve filter as requested: please re-tune parameters");
           } else {
               // If we have successfully conducted this system call, set values
               if(firButton.isSelected()){
                   // FIR results are stored as b coefficients plus the impulse response; IIR
                   // results are stored as a second-order-section matrix.
                   activeFilter.setBCoeffs(coefficients);
                   activeFilter.setImpulseResponse(impulse);
               }else{
                   activeFilter.setSOSMatrix(coefficients);
               }

               //set response data in filter
               activeFilter.setFreqResponseW(freqgW);
               activeFilter.setFreqResponseH(freqgH);
               activeFilter.setPhaseW(phasegW);
               activeFilter.setPhaseShift(phasegH);
               
               //repaint interface if filters are resolved
               repaint();
           }
       } else {
           success = false;
           gp.raiseError(runner.getWarning());
       }
       
       // Only a fully checked run marks the filter as designed and notifies the parent.
       if(success){
           activeFilter.setDesigned(true);
           ((GuiPanel)getParent()).notifyFilterChanged();
       }     
    }

    //sets bottom row of design stats
    public void setDesignFields(int order, int frequency, int corner1, int corner2, boolean df1){
        // Writes the values into the spinners and direct-form buttons found by name among the
        // direct children; other spinners and unnamed buttons are left alone. Values go in as
        // doubles, so order 8 becomes 8.0, matching the double models.
        Component[] components = getComponents();
        for(Component c : components){
            if(c instanceof JSpinner) {
                JSpinner x = (JSpinner) c;
                String fName = x.getName();
                SpinnerNumberModel nModel = (SpinnerNumberModel) x.getModel();

                if(fName.equals("Critical_Frequency_1"))
                    nModel.setValue(1.0*corner1);
                else if(fName.equals("Critical_Frequency_2"))
                    nModel.setValue(1.0*corner2);
                else if(fName.equals("Sampling Frequency"))
                    nModel.setValue(1.0*frequency);
                else if(fName.equals("Order"))
                    nModel.setValue(1.0*order);
            }
            else if(c instanceof JRadioButton && c.getName() != null){
                JRadioButton b = (JRadioButton) c;
                if(b.getName().equals("DF1 Button"))
                    b.setSelected(df1);
                else if(b.getName().equals("DF2 Button"))
                    b.setSelected(!df1);
            }
        }
    }

    /**
     * The value is set before the rebuild so the carry-over in setDesignComponents can copy it
     * into the fresh spinner. That copy happens only if the value lies more than 1 Hz inside the
     * new spinner's bounds. Returns whether a sampling spinner existed before the rebuild.
     */
    public boolean setSampleFrequency(int value){
        /* Update the sampling frequency field and rebuild the design fields */
        boolean foundSamp = false;
        for(JSpinner c : designFields){
            String name = c.getName();
            if(name.equals("Sampling Frequency")){
                c.getModel().setValue(1.0*value);
                foundSamp = true;
                break;
            }
        }

        buildFilter();
        setDesignComponents();

        revalidate();
        repaint();
        return foundSamp;
    }
    
    /**
     * data is applied by position in designFields order: order, sampling frequency, first edge,
     * second edge when shown, then method parameters. The design then runs directly on the calling
     * thread.
     */
    public void populateFilter(Filter f, ArrayList<Double> data){
        // Initialize all GUI values; this also makes f the active filter
        setDesignComponents(f);
        for(int i = 0; i < data.size(); i++){
            designFields.get(i).getModel().setValue(data.get(i));
        }
        designFilter();
    }
    
    /**
     * Compares with equals against the direct children only, so null or a detached component gives
     * false.
     */
    private boolean hasComponent(Component c){
        Component[] cs = this.getComponents();
        for(Component temp : cs)
            if(temp.equals(c))
                return true;
        
        return false;
    }

    /**
     * Makes the radio selections exclusive by hand, then rebuilds the filter and the rows. The
     * Design button starts the background design.
     */
    public void actionPerformed(ActionEvent ae) {
        ArrayList<Component> modified = new ArrayList();
        Object source = ae.getSource();

        if(source instanceof JRadioButton){
            String name = ((JRadioButton)source).getName();

            if(name.equals("Q15 Button")){
                q15Button.setSelected(true);
                iq31Button.setSelected(false);
            }else if(name.equals("IQ31 Button")){
                q15Button.setSelected(false);
                iq31Button.setSelected(true);
            }else if(name.equals("FIR Button")){
                firButton.setSelected(true);
                iirButton.setSelected(false);
                iq31Button.setEnabled(true);
                setMethodOptions();
            }else if(name.equals("IIR Button")){
                // IIR is limited to Q15: IQ31 is deselected and disabled. Choosing FIR again
                // re-enables IQ31 but leaves Q15 selected.
                firButton.setSelected(false);
                iirButton.setSelected(true);
                iq31Button.setSelected(false);
                iq31Button.setEnabled(false);
                q15Button.setSelected(true);
                setMethodOptions();
            }else if(name.equals("DF1 Button")){
                df1Button.setSelected(true);
                df2Button.setSelected(false);
            }else if(name.equals("DF2 Button")){
                df1Button.setSelected(false);
                df2Button.setSelected(true);
            }
            // Any radio click, including a Q-type or direct-form change, rebuilds the filter and
            // the rows. Values carry over wherever their labels match.
            buildFilter();
            setDesignComponents();

            revalidate();
            repaint();
        }else if(source instanceof JButton){
            // Matched by button text, so only the button labelled Design reacts.
            if( ((JButton)source).getText().equals("Design") )
                readyDesignFilter();
        }
    }

    /**
     * Puts a loading label where the Design button was, then starts two workers. One runs
     * designFilter and raises the done flag; the other polls the bar until that flag is set.
     */
    public void readyDesignFilter(){
        // Cleared first so the poller does not stop immediately after a previous run.
        setDoneDesigning(false);
        
        class FilterBuilder extends SwingWorker<Integer,Integer> {
            @Override
            public Integer doInBackground(){
                // Disables every current child. The Design button is already off the panel and
                // disabled, so nothing can start a second run before done.
                Component[] components = getComponents();
                for(Component c : components)
                    c.setEnabled(false);

                // Generate the Filter
                designFilter();
                
                // Set as soon as the design returns, so the poller stops without waiting for done
                // to reach the event thread.
                setDoneDesigning(true);

                return 1;
            }

            /**
             * Runs on the event thread once the work ends, including when designFilter threw. The
             * flag is set again here, and the panel is restored in both cases.
             */
            @Override
            protected void done(){
                // The label is still up when an error has been hit or the bar never
                // reported progress, so there is no need for it to be displayed
                if(hasComponent(unpackingLabel))
                    remove(unpackingLabel);
                
                setDoneDesigning(true);

                // Remove the progressBar
                removeProgressBar();
                
                // removeProgressBar has re-added the Design button before this loop, so the button
                // is enabled again and readyToDesign returns true.
                Component[] components = getComponents();
                for(Component c : components)
                    c.setEnabled(true);
                // IQ31 stays disabled while IIR is selected, matching actionPerformed.
                iq31Button.setEnabled(firButton.isSelected());
            }
        }

        /* begin progress bar set up code */
        // Set progress bar colors to green, set up text, and then add it
        // to the Design Panel
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        // Maps the look-and-feel's orange key to its green colour. UIManager defaults are shared,
        // so this affects every component that uses that key, not only this bar.
        defaults.put("nimbusOrange", defaults.get("nimbusGreen"));
        // The bar maximum is FFT_LENGTH times 6 for FIR and times 4 for IIR; with an FFT length of
        // 512, that gives 3072 and 2048.
        double maxBarVal;
        if(firButton.isSelected())
            maxBarVal = Filter.FFT_LENGTH*2.0*3.0;
        else
            maxBarVal = Filter.FFT_LENGTH*2.0*2.0;
        
        // A new bar replaces the field, and designFilter hands the field to the runner. The bar
        // must therefore exist before the design worker starts.
        progressBar = new JProgressBar(0,(int)maxBarVal);
        progressBar.setString("Designing Filter...");
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(190,32));

        // Remove design button and put the progressBar here; until done() puts it back enabled,
        // readyToDesign reports the design as running.
        designButton.setEnabled(false);
        // The disabled button is taken off the panel here; done puts it back through
        // removeProgressBar.
        remove(designButton);

        // Shown until the bar first reports a non-zero value.
        unpackingLabel = new JLabel("Loading Filter...",JLabel.CENTER);
        unpackingLabel.setFont(new Font("Times New Roman", Font.PLAIN, 18));
        unpackingLabel.setPreferredSize(new Dimension(190,32));
        add(unpackingLabel);

        // The worker starts once the bar and the label it reads exist.
        FilterBuilder fb = new FilterBuilder();
        fb.execute();
        

        // Begin Polling Progress Bar for getValue() value
        class ProgressBarUpdater extends SwingWorker<Integer,Integer> {
            @Override
            public Integer doInBackground(){
                int counter = 0;
                // Spins on the volatile flag, reading the bar on every 250th pass. The pace
                // therefore depends on loop speed, not on time.
                while (!getDoneDesigning()) {
                    if(counter % 250 == 0){
                        int newValue = progressBar.getValue();

                        // Swap the loading label for the bar once progress has started
                        if(newValue != 0){
                            // The label is swapped for the bar only once, on the first non-zero
                            // reading; later readings only publish.
                            if(!hasComponent(progressBar)){
                                remove(unpackingLabel);
                                add(progressBar);
                            }
                        }
                        // Publishing hands control to process on the event thread, which
                        // revalidates and repaints so the bar shows its latest value.
                        publish(newValue);
                    }
                    counter++;
                }

                return 1;
            }

            @Override
            protected void process(List<Integer> newValues) {
                repaint();
                revalidate();
            }

            @Override
            protected void done(){

            }
        }

        ProgressBarUpdater pbu = new ProgressBarUpdater();
        pbu.execute();
    }

    public void setDoneDesigning(boolean done){
        doneDesigning = done;
    }

    public boolean getDoneDesigning(){
        return doneDesigning;
    }

    /**
     * Called from the design worker's done. It leaves the Design button as the last child, after
     * the rebuilt rows.
     */
    public void removeProgressBar(){
        // Put the designButton back in place
        remove(progressBar);
        add(designButton);
    }

    /**
     * validate lays out the children at once, where revalidate would only queue a later layout.
     */
    public void updateProgressBar(){
        repaint();
        validate();
    }

    /**
     * False while a design runs, because the button stays disabled from readyDesignFilter until
     * the worker's done re-enables it.
     */
    public boolean readyToDesign() {
        return (designButton != null && designButton.isEnabled());
    }

    /**
     * A combo box reports both a deselect and a select event for one change, so a new choice
     * rebuilds the filter and rows twice. The second rebuild carries over the values set by the
     * first.
     */
    public void itemStateChanged(ItemEvent ie) {
        buildFilter();
        setDesignComponents();
        revalidate();
        repaint();
    }
}
