package com.ti.msp430.DSPLibGUI.Beans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.JComponent;

/**
 * This class represent a Filter. It stores the filter's properties including its
 * name, filter type, structure type, method, and any number of design parameters.
 *
 */
public class Filter {
	/**
	 * An array of strings that is the filter type options
	 */
	protected static String[] FILTER_TYPES = { "Bandpass", "Bandstop", "Lowpass", "Highpass"};

	/**
	 * The length of the FFT (grid), used in the freq response
	 */
	protected static double FFT_LENGTH = 512;

	/**
	 * The minimum order for FIR filters
	 */
	protected static double MIN_ORDER_FIR = 2;

	/**
	 * The maximum order for FIR filters
	 */
	protected static double MAX_ORDER_FIR = 500;

	/**
	 * The minimum order for IIR filters
	 */
	protected static double MIN_ORDER_IIR = 1;

	/**
	 * The maximum order for IIR filters
	 */
	protected static double MAX_ORDER_IIR = 20;

	/**
	 * The minimum sampling frequency
	 */
	protected static double MIN_SAMP_FREQ = 10;

	/**
	 * The maximum sampling frequency
	 */
	protected static double MAX_SAMP_FREQ = 200000;

	//lookup table of how the runner labels each param
	/**
	 * Maps the java naming convention of design parameters to how the
	 * runner labels them
	 */
	public static final HashMap<String, String> runnerParamsMap = new HashMap<>();

	static {
		// Keys use the Java naming with underscores, and values are the short labels passed to the
		// runner. Any other key makes HashMap.get return null.
		runnerParamsMap.put("Write", "write");
		runnerParamsMap.put("Order", "n");
		runnerParamsMap.put("Frequency_Response", "freqz");
		runnerParamsMap.put("Structure", "struct");
		runnerParamsMap.put("Critical_Frequency_1", "wc1");
		runnerParamsMap.put("Critical_Frequency_2", "wc2");
		runnerParamsMap.put("Bandtype", "bt");
		runnerParamsMap.put("Filter_Type", "ft");
		runnerParamsMap.put("Beta", "be");
		runnerParamsMap.put("Standard_Deviation", "std");
		runnerParamsMap.put("Power", "pow");
		runnerParamsMap.put("Decay", "dec");
		runnerParamsMap.put("Alpha", "ta");
		runnerParamsMap.put("Width", "wi");
		runnerParamsMap.put("Max_Passband_Ripple", "rp");
		runnerParamsMap.put("Min_Stopband_Ripple", "rs");
		runnerParamsMap.put("", "None");
	}

	/**
	 * Look up table for fir filter methods
	 */
	public static final TreeMap<String, String> runnerFIRMethodsMap = new TreeMap<>();

	static {
		// The TreeMap keeps display names sorted, so anything built from keySet lists them
		// alphabetically. Display names differ from runner names, e.g. "Triangle" maps to
		// "triang".
		runnerFIRMethodsMap.put("Boxcar", "boxcar");
		runnerFIRMethodsMap.put("Triangle", "triang");
		runnerFIRMethodsMap.put("Blackman", "blackman");
		runnerFIRMethodsMap.put("Hamming", "hamming");
		runnerFIRMethodsMap.put("Hann", "hann");
		runnerFIRMethodsMap.put("Bartlett", "bartlett");
		runnerFIRMethodsMap.put("Flat-top", "flattop");
		runnerFIRMethodsMap.put("Parzen", "parzen");
		runnerFIRMethodsMap.put("Bohman", "bohman");
		runnerFIRMethodsMap.put("Blackman-Harris", "blackmanharris");
		runnerFIRMethodsMap.put("Nuttall", "nuttall");
		runnerFIRMethodsMap.put("Barthann", "barthann");
		runnerFIRMethodsMap.put("Kaiser", "kaiser");
		runnerFIRMethodsMap.put("Gaussian", "gaussian");
		runnerFIRMethodsMap.put("General Gaussian", "general_gaussian");
		runnerFIRMethodsMap.put("Exponential", "exponential");
		runnerFIRMethodsMap.put("Tukey", "tukey");
	}

	/**
	 * the lookup table for iir methods
	 */
	public static final TreeMap<String, String> runnerIIRMethodsMap = new TreeMap<>();

	static {
		// Keys are display names sorted alphabetically, and values are the runner's method names.
		runnerIIRMethodsMap.put("Buttersworth", "butter");
		runnerIIRMethodsMap.put("Chebyshev I", "cheby1");
		runnerIIRMethodsMap.put("Chebyshev II", "cheby2");
		runnerIIRMethodsMap.put("Elliptical", "ellip");
		runnerIIRMethodsMap.put("Bessel", "bessel");
	}

	/**
	 * The lookup table for filters that come with the GUI
	 */
	public static final TreeMap<String, Filter> exampleFilters = new TreeMap<>();

	static {
		// Examples are keyed by name in a TreeMap, so they iterate alphabetically by name, and a
		// repeated name would replace the earlier entry. The stored object is the same instance
		// that was configured, so later edits to it change the example.
		Filter eF = new Filter("FIR", "Lowpass", "Kaiser",
				"Q15", true, "Lowpass Kaiser 25N FIR", false);
		eF.setOrder(25);
		eF.setSampleFrequency(20000);
		// Examples with a single critical frequency set only wc1 and pass 0 for wc2. Two-edge
		// examples give the lower edge first, e.g. 9500 then 14000.
		eF.setWc(4000, 0);
		exampleFilters.put(eF.getName(), eF);

		eF = new Filter("FIR", "Highpass", "Gaussian",
				"Q15", true, "Highpass Gaussian 200N FIR", false);
		eF.setOrder(200);
		eF.setSampleFrequency(15000);
		eF.setWc(6000, 0);
		exampleFilters.put(eF.getName(), eF);

		eF = new Filter("FIR", "Bandpass", "Exponential",
				"IQ31", true, "Bandpass Exponential 125N FIR", false);
		eF.setOrder(125);
		eF.setSampleFrequency(35000);
		eF.setWc(9500, 14000);
		exampleFilters.put(eF.getName(), eF);

		eF = new Filter("FIR", "Bandstop", "Tukey",
				"IQ31", true, "Bandstop Tukey 50N FIR", false);
		eF.setOrder(50);
		eF.setSampleFrequency(4500);
		eF.setWc(1000, 1800);
		exampleFilters.put(eF.getName(), eF);

		eF = new Filter("FIR", "Bandstop", "Parzen",
				"IQ31", true, "Bandstop Parzen 100N FIR", false);
		eF.setOrder(100);
		eF.setSampleFrequency(12000);
		eF.setWc(3000, 5000);
		exampleFilters.put(eF.getName(), eF);


		eF = new Filter("IIR", "Lowpass", "Buttersworth", "Q15", true,
				"Lowpass Buttersworth 4 Stage DF1 IIR", true);
		eF.setOrder(4);
		eF.setSampleFrequency(15000);
		eF.setWc(4000, 5000);
		exampleFilters.put(eF.getName(), eF);

		eF = new Filter("IIR", "Bandpass", "Bessel", "Q15", true,
				"Bandpass Bessel 6 Stage DF2 IIR", false);
		eF.setOrder(6);
		eF.setSampleFrequency(40000);
		eF.setWc(11000, 14000);
		exampleFilters.put(eF.getName(), eF);

		eF = new Filter("IIR", "Lowpass", "Chebyshev II", "Q15", true,
				"Lowpass Chebyshev 18 Stage DF1 IIR", true);
		eF.setOrder(18);
		eF.setSampleFrequency(8192);
		eF.setWc(1800, 0);
		exampleFilters.put(eF.getName(), eF);

	}

	/**
	 * The base call for this filter
	 */
	String baseCall;
	//the struct of the filter (is it an IIR or a FIR)
	private final String struct;
	//the type of the filter (lowpass, highpass, bandpass, or bandstop)
	private final String type;
	//the method of the filter
	private final String method;
	//how this coeffiecent will be quantized. Can be Q15 or IQ31
	private final String qType;
	//the name of this filter
	private String name;
	//whether or not this filter uses hz or rad/sec
	private boolean usesHz;
	//whether this IIR filter is direct form 1 or 2
	private boolean isDF1;

	//The order of this filter
	private int order;
	//Two critical frequencies
	private int wc1, wc2;

	//List of components that need to be set to for editing
	private final ArrayList<JComponent> designComps;

	//The coefficient sets
	private ArrayList<BigDecimal> aCoeffs;
	private ArrayList<BigDecimal> bCoeffs;

	private ArrayList<BigDecimal> nVector;

	//the frequency response that this filter produces
	private ArrayList<BigDecimal> freqResponseW;
	private ArrayList<BigDecimal> freqResponseH;
	private ArrayList<BigDecimal> phaseW;
	private ArrayList<BigDecimal> phaseShift;

	private ArrayList<BigDecimal> impulseResponse;
	//The second-order sections matrix of coefficents
	private ArrayList<BigDecimal> sosMatrix;

	private HashMap<String, String> designStringsMap;
	private double sampleFrequency;

	private boolean designed;

	/**
	 * Creates a new filter object. The arrays are initilized, the sample
	 * frequency is 0, the order is 10 and the base call is null
	 *
	 * @param pstruct the struct of the filter (an iir or fir)
	 * @param ptype the type of the filter
	 * @param method the method of the filter
	 * @param qType the quantization of the filter
	 * @param usesHz whether or not this filter uses Hz of rad/sec
	 * @param pname the name of the filter
	 * @param isDF1 whether an IIR filter is direct form 1
	 * 
	 */
	public Filter(String pstruct, String ptype, String method,
			String qType, boolean usesHz, String pname, boolean isDF1) {
		// Order starts at 10, wc1 and wc2 at 0, and the filter stays undesigned until
		// setDesigned(true). The result lists start empty rather than null, so getters can be
		// iterated before any design has run.
		struct = pstruct;
		type = ptype;
		this.method = method;
		this.qType = qType;
		this.usesHz = usesHz;
		sampleFrequency = 0;
		designComps = new ArrayList<>();
		aCoeffs = new ArrayList<>();
		bCoeffs = new ArrayList<>();
		nVector = new ArrayList<>();
		freqResponseW = new ArrayList<>();
		freqResponseH = new ArrayList<>();
		phaseW = new ArrayList<>();
		phaseShift = new ArrayList<>();
		impulseResponse = new ArrayList<>();
		sosMatrix = new ArrayList<>();
		designStringsMap = new HashMap<>();
		name = pname;
		designed = false;
		baseCall = null;
		order = 10;
		this.isDF1 = isDF1;
	}

	/**
	 * Given a filter and its order, return the size that the MSP will accept
	 * 
	 * @param isFir whether or not this is a FIR or a IIR
	 * @param type the type of the filter
	 * @param order the order of the filter
	 * @return the size that if should be (for MSP)
	 */
	public static int getCoeffSize(boolean isFir, String type, int order) {
		// FIR gives order + 1 coefficients, so order 25 gives 26. A null type for an IIR throws
		// NullPointerException at equals.
		int size;
		if (isFir) {
			size = order + 1;
		}
		//IIR
		else {
			//6 coefficients per biquad; nbiquads = order for bandpass and
			//bandstop, (order +1)/2 for lowpass and highpass
			if (type.equals("Bandstop") || type.equals("Bandpass")) {
				// Bandpass and bandstop use one biquad per order, so order 6 gives 6 * 6 = 36.
				size = 3 * order * 2;
			} else {
				// Integer division rounds odd orders up to a whole biquad: order 4 gives 2 biquads
				// and 12 coefficients, and order 5 gives 3 biquads and 18. Any type other than
				// exactly "Bandpass" or "Bandstop" takes this branch.
				size = ((order + 1) / 2) * 6;
			}
		}
		return size;
	}

	/**
	 * Gets the list of components that the user can make changes to
	 *
	 * @return array list of writeable components
	 * 
	 */
	public ArrayList<JComponent> getDesignComponents() {
		// This is the live list, so components a caller adds stay attached to this filter.
		return designComps;
	}

	/**
	 * Returns the name of this filter
	 *
	 * @return the name of this filter
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * returns the type of this filter
	 *
	 * @return the type of this filter
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * returns the struct of this filter
	 *
	 * @return the struct of this filter
	 * 
	 */
	public String getStruct() {
		return struct;
	}

	/**
	 * returns the method of this filter
	 *
	 * @return the method of this filter
	 * 
	 */
	public String getMethod() {
		return method;
	}

	public String getQType() {
		return qType;
	}

	public boolean getUsesHz() {
		return usesHz;
	}

	/**
	 * Getters return the stored lists themselves, so changes made through them alter this filter's
	 * data.
	 */
	public ArrayList<BigDecimal> getACoeffs() {
		return aCoeffs;
	}

	public ArrayList<BigDecimal> getBCoeffs() {
		return bCoeffs;
	}

	public ArrayList<BigDecimal> getNVector() {
		return nVector;
	}

	public ArrayList<BigDecimal> getPhaseW() {
		return phaseW;
	}

	public ArrayList<BigDecimal> getPhaseShift() {
		return phaseShift;
	}

	public ArrayList<BigDecimal> getFreqResponseW() {
		return freqResponseW;
	}

	public ArrayList<BigDecimal> getFreqResponseH() {
		return freqResponseH;
	}

	public double getSampFrequency() {
		return sampleFrequency;
	}

	public boolean getDesigned() {
		return designed;
	}

	public String getBaseCall() {
		return baseCall;
	}

	public ArrayList<BigDecimal> getImpulseResponse() {
		return impulseResponse;
	}

	public ArrayList<BigDecimal> getSOS() {
		return sosMatrix;
	}

	public HashMap<String, String> getDesignStrings() {
		return designStringsMap;
	}

	public int getWc1() {
		return wc1;
	}

	public int getWc2() {
		return wc2;
	}

	public int getOrder() {
		return order;
	}

	public boolean isDF1() {
		return isDF1;
	}

	/**
	 * Private, so wc1 and wc2 are only set inside this class, as the example filters do. No public
	 * setter exists for them.
	 */
	private void setWc(int pwc1, int pwc2) {
		wc1 = pwc1;
		wc2 = pwc2;
	}

	/**
	 * Setters keep the caller's list reference, so later changes to that list show through here.
	 */
	public void setNVector(ArrayList<BigDecimal> pNVector) {
		nVector = pNVector;
	}

	public void setPhaseW(ArrayList<BigDecimal> pPhaseW) {
		phaseW = pPhaseW;
	}

	public void setPhaseShift(ArrayList<BigDecimal> pPhaseShift) {
		phaseShift = pPhaseShift;
	}

	public void setFreqResponseH(ArrayList<BigDecimal> pFreqResponseH) {
		freqResponseH = pFreqResponseH;
	}

	public void setFreqResponseW(ArrayList<BigDecimal> pFreqResponseW) {
		freqResponseW = pFreqResponseW;
	}

	public void setACoeffs(ArrayList<BigDecimal> pACoeffs) {
		aCoeffs = pACoeffs;
	}

	public void setBCoeffs(ArrayList<BigDecimal> pBCoeffs) {
		bCoeffs = pBCoeffs;
	}

	public void setDF1(boolean pDF1) {
		isDF1 = pDF1;
	}

	public void setSampleFrequency(double freq) {
		sampleFrequency = freq;
	}

	public void setDesigned(boolean designed) {
		this.designed = designed;
	}

	public void setBaseCall(String basecall) {
		baseCall = basecall;
	}

	public void setName(String pname) {
		name = pname;
	}

	public void setOrder(int porder) {
		order = porder;
	}

	public void setImpulseResponse(ArrayList<BigDecimal> pImpulseResp) {
		impulseResponse = pImpulseResp;
	}

	public void setSOSMatrix(ArrayList<BigDecimal> psosMatrix) {
		sosMatrix = psosMatrix;
	}

	/**
	 * A repeated param overwrites its earlier label.
	 */
	public void addDesignParam(String param, String label) {
		designStringsMap.put(param, label);
	}

}
