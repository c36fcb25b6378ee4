/*
 * Turns filter-design input problems into error kinds and explanatory help text. getEnumType reads
 * a two-digit code from a fixed position of an error message. checkFrequencies and checkOrder
 * validate text from the input fields and return null when it is acceptable, or otherwise the
 * first error kind found. getErrorHelp returns the user-facing explanation for a kind by matching
 * its display name, so callers test a check's result for null before asking it for help text.
 */
package com.ti.msp430.DSPLibGUI.Beans;

/**
 * Each constant carries a display name, which getErrorHelp matches against its string literals; no
 * lookup in this enum uses the constants' order.
 */
public enum HelpEnum
{
	//Error enums
	wcError("Critical Frequency Error"),
	chebyRPError("Chebyshev RP Error"),
	chebyRSError("Chebyshev RS Error"),
	kaiserError("Kaiser Error"),
	gaussError("Gaussian Error"),
	genGaussSIError("General Gaussian Error SI"),
	genGaussPOError("General Gaussian Error PO"),
	slepianError("Slepian Error"),
	chebwinError("Chebwin Error"),
	expError("Exponential Error"),
	tukeyAlphaError("Tukey Alpha Error"),
	tukeyRippleError("Tukey Ripple Error"),
	structError("Struct Type Error"),
	noSampleFreqError("No Sample Frequency Error"), 
	freqOrderError("Freq Order Error"),
	nameError("No Name Specified"),
	freqInputTypeError("Input Type Error"),
	filterOrderError("Filter Order Error"),
	UnknownError("Unknown Error");

	/**
	 * Display name given in the constant list; getErrorHelp picks its text by comparing this to
	 * literals, so renaming a constant's string without changing the matching branch makes that
	 * constant fall through to "Undefined Enum".
	 */
	private final String enumName;

	private HelpEnum(String enumName)
	{
		this.enumName = enumName;
	}

	/**
	 * Maps the code carried in an error message to a constant: characters 34 and 35 must hold a
	 * two-digit code from "01" to "18", for example "04" gives kaiserError, while any other pair,
	 * such as "00" or "19", gives UnknownError.
	 */
	public static HelpEnum getEnumType(String errorString)
	{
		HelpEnum returnType;
		// Fixed offsets: a message shorter than 36 characters throws
		// StringIndexOutOfBoundsException, and a null message throws NullPointerException, rather
		// than either yielding UnknownError.
		String filterError = errorString.substring(34, 36);
		if (filterError.equals("01"))
			returnType = HelpEnum.wcError;
		else if (filterError.equals("02"))
			returnType = HelpEnum.chebyRPError;
		else if (filterError.equals("03"))
			returnType = HelpEnum.chebyRSError;
		else if (filterError.equals("04"))
			returnType = HelpEnum.kaiserError;
		else if (filterError.equals("05"))
			returnType = HelpEnum.gaussError;
		else if (filterError.equals("06"))
			returnType = HelpEnum.genGaussSIError;
		else if (filterError.equals("07"))
			returnType = HelpEnum.genGaussPOError;
		else if (filterError.equals("08"))
			returnType = HelpEnum.slepianError;
		else if (filterError.equals("09"))
			returnType = HelpEnum.chebwinError;
		else if (filterError.equals("10"))
			returnType = HelpEnum.expError;
		else if (filterError.equals("11"))
			returnType = HelpEnum.tukeyAlphaError;
		else if (filterError.equals("12"))
			returnType = HelpEnum.tukeyRippleError;
		else if (filterError.equals("13"))
			returnType = HelpEnum.structError;
		else if (filterError.equals("14"))
			returnType = HelpEnum.noSampleFreqError;
		else if (filterError.equals("15"))
			returnType = HelpEnum.freqOrderError;
		else if (filterError.equals("16"))
			returnType = HelpEnum.nameError;
		else if (filterError.equals("17"))
			returnType = HelpEnum.freqInputTypeError;    
		else if (filterError.equals("18"))
			returnType = HelpEnum.filterOrderError;
		else
			returnType = HelpEnum.UnknownError; 
		return returnType;
	}

	/**
	 * Returns null when the fields pass, or the first error kind found. Passing "Unused" as
	 * frequencyTwo switches to the single-cutoff rule 0 < f1 < fs/2; otherwise the rule is 0 < f1
	 * < f2 < fs/2. With fs 8000, cutoffs 1000 and 3000 pass, while 1000 and 5000 give
	 * freqOrderError because 5000 is not below 4000.
	 */
	public static HelpEnum checkFrequencies(String frequencyOne, String frequencyTwo, String sampFreqStr) 
	{
		// Stays null on every path that passes, so null is the success value.
		HelpEnum freqOneCheck = null;
		boolean frequenciesOK = true;
		float freq1 = 0;
		float freq2 = 0;
		float sampFreq = 0;
		// Missing fields are tested first and in this order: either cutoff gives wcError, then the
		// sample frequency gives noSampleFreqError, so only one problem is reported per call.
		if(frequencyOne == null || frequencyOne.equals(""))
		{
			frequenciesOK = false;
			freqOneCheck = wcError; 
		}
		else if(frequencyTwo == null || frequencyTwo.equals(""))
		{
			frequenciesOK = false;
			freqOneCheck = wcError; 
		}      
		else if(sampFreqStr == null || sampFreqStr.equals(""))
		{
			frequenciesOK = false;
			freqOneCheck = noSampleFreqError; 
		}     
		else
		{
			//Frequency Input type checking
			try {
				freq1 = Float.parseFloat(frequencyOne);
				// When "Unused", freq2 keeps 0, but it is only compared in the two-cutoff branch,
				// which "Unused" excludes.
				if(!frequencyTwo.equals("Unused"))			
					freq2 = Float.parseFloat(frequencyTwo);
				sampFreq = Float.parseFloat(sampFreqStr);
			} catch (NumberFormatException nfe) {
				// Text that does not parse, such as "2k", clears frequenciesOK so the range checks
				// below are skipped, since the parsed values may be only partly set.
				freqOneCheck = freqInputTypeError;
				frequenciesOK = false;
			}

			// Written as a negated conjunction, so a "NaN" entry, which parseFloat accepts, fails
			// every comparison and is reported as freqOrderError instead of passing.
			if(frequenciesOK && (!frequencyTwo.equals("Unused")) && 
					(!(freq1 < freq2 && (freq2 < (sampFreq/2)) && freq1 > 0)))
			{
				freqOneCheck = freqOrderError;
				frequenciesOK = false;
			}
			else if(frequenciesOK && (frequencyTwo.equals("Unused")) &&
					(!(freq1 < (sampFreq/2) && freq1 > 0)))
			{
				freqOneCheck = freqOrderError;
				frequenciesOK = false;
			}
		}
		return freqOneCheck;
	}

	/**
	 * Returns null for an integer order inside the allowed range, else filterOrderError. FIR
	 * bounds come from the constants in Filter; IIR orders must lie in 2 to 25 inclusive, so "25"
	 * passes while "26" or "1" fails.
	 */
	public static HelpEnum checkOrder(boolean isFIR, String orderStr)
	{
		HelpEnum orderCheck = null;
		//Order input type checking
		try {
			// A null orderStr throws NumberFormatException as well, and so counts as a bad order.
			int order = Integer.parseInt(orderStr);
			//Order Check
			if (isFIR)
			{
				if(order < Filter.MIN_ORDER_FIR || order > Filter.MAX_ORDER_FIR)
				{
					orderCheck = filterOrderError;
				}
			}
			else
			{
				// The int is widened to double for these comparisons; both bounds are whole
				// numbers, so the outcome is the same as an integer test.
				if(order < 2.0 || order > 25.0)
				{
					orderCheck = filterOrderError;
				}       
			}
		} catch (NumberFormatException nfe) {
			// Non-integer text such as "3.5" or " 4" lands here too, since parseInt accepts
			// neither a decimal point nor spaces.
			orderCheck = filterOrderError;
		}
		return orderCheck;
	}
	/**
	 * Returns the help text for this constant by comparing its display name with each literal in
	 * turn; the first equal name wins.
	 */
	public String getErrorHelp()
	{
		// Returned when no branch matches, which is the case for UnknownError, whose name "Unknown
		// Error" has no branch below.
		String helpMessage = "Undefined Enum";

		if(this.enumName.equals("Critical Frequency Error"))
		{
			helpMessage = "Filters require at least one band cutoff frequency; bandpass" +
					" and bandstop filters require two cutoff frequencies, one for the start of the" + 
					" target region and one for the end. For example, a bandpass filter might use a normalized" + 
					" critical frequency one of .3 and a normalized critical frequency two of .6 to target [.3, .6]";  
		}
		else if(this.enumName.equals("Chebyshev RP Error"))
		{
			helpMessage = "Chebyshev filters and elliptical filters require a passband ripple" + 
					" cutoff value that specifies the maximum ripple allowed in the passband in" +
					" decibels. For example, a value of 4 db in the rp field would specify a maximum" + 
					" acceptable loss of 4 db in the passband.";   
		}
		else if(this.enumName.equals("Chebyshev RS Error"))
		{
			helpMessage = "Chebyshev filters and elliptical filters require an stopband cutoff " +
					"value that specifies the minimum attenuation allowed in the stopband in decibels. " +
					"For example, a value of 50 in the rs field would specify a minimum attenuation of " +
					"50 decibels everywhere in the stopband."; 
		}
		else if(this.enumName.equals("Kaiser Error"))
		{
			helpMessage = "Kaiser filters require a beta parameter that controls sidelobe attenuation. " +
					"Higher beta values decrease the amplitude of the sidelobes and lower beta values raise " +
					"their amplitude. A typical Kaiser window Beta value is .5; to see the complete " +
					"Kaiser window equation to calculate Beta values, see User's Guide.";   
		}
		else if(this.enumName.equals("Gaussian Error"))
		{
			helpMessage = "Gaussian filters require a standard deviation parameter sigma that controls the allowable " +
					"distance at any given point of probability from the mean. Lower sigma values narrow the " + 
					"Gaussian window as less data falls within the acceptable deviation range. See user's guide for full " + 
					"Gaussian distribution equation. Typical sigma value: .5";
		}

		else if(this.enumName.equals("General Gaussian Error SI"))
		{
			helpMessage = "General Gaussian filters require a standard deviation parameter sigma that controls the allowable " +
					"distance at any given point of probability from the mean. Lower sigma values narrow the " + 
					"Gaussian window as less data falls within the acceptable deviation range. See user's guide for full " +
					"General Gaussian distribution equation.";
		}
		else if(this.enumName.equals("General Gaussian Error PO"))
		{
			helpMessage = "General Gaussian filters require a power parameter that shapes the curve. Higher power values " +
					"can narrow and flatten the window distribution. Lower values can make the curve resemble the Gaussian "+
					"curve; else if Power = 1.0 this curve is identical to the Gaussian curve, while else if P=0.5 then this curve "+
					"matches the Laplace distribution."; 

		}
		else if(this.enumName.equals("Slepian Error"))
		{
			helpMessage = "Slepian filters require a transition width parameter that specifies the bandwidth of " +
					"the passlobe. Typical Slepian bandwidths are around .25 normalized frequency units.";
		}

		else if(this.enumName.equals("Chebwin Error"))
		{
			helpMessage = "Dolph-Chebyshev window filters require an attenuation parameter in db that sets the " +
					"maximum allowed attenuation outside of the passband. For example, an attenuation parameter of " +
					"50 would result in peak sidelobe amplitude of -50 db.";
		}

		else if(this.enumName.equals("Exponential Error"))
		{  
			helpMessage = "Exponential windows require a Tau decay parameter that controls the dropoff rate of the window " +
					"from the center. Higher Tau values result in a slower decay rate from the center of the window.";
		}

		else if(this.enumName.equals("Tukey Alpha Error"))
		{
			helpMessage = "Tukey windows require an alpha parameter [0, 1.0] that sets the fraction of the window that exists " +
					"inside a cosine curve centered a centered cosine curve. else if alpha = 0.0, the window is equivalent to a rectagular " +
					"window; else if alpha = 1.0, the window is equivalent to a Hann window.";
		}
		else if(this.enumName.equals("Tukey Ripple Error"))
		{
			helpMessage = "Tukey windows require a minimum stopband attenuation in decibels; for example, " +
					"an attenuation parameter of 30 would specify that the amplitude in the stopband would never be less " +
					"than -30db.";
		}
		else if(this.enumName.equals("Struct Type Error"))
		{
			helpMessage = "Structure type must be either FIR or IIR. FIR filters tend to be larger and require more computation, " +
					"but can be more useful in targeting specelse ific frequencies. IIR filters are implemented via biquad filters, " +
					"and are generally  smaller with less computation time.";
		}

		else if(this.enumName.equals("No Sample Frequency Error"))
		{
			helpMessage = "Please specify a sample frequency; this value specifies the Nyquist Rate in Hz ";
		}

		else if(this.enumName.equals("Freq Order Error"))
		{
			helpMessage = "Critical frequencies must occur such that the first cutoff frequency is greater than zero " +
					"and less than both the second cutoff frequency (else if applicable) and less than half the sampling rate " +
					"(1.0 else if normalized). else if using a bandpass or bandstop type filter, the second cutoff frequency " +
					"must exceed the first cutoff and be less than half the sampling rate (1.0 else if normalized)";
		}
		else if(this.enumName.equals("No Name Specified"))
		{
			helpMessage = "Please specify a name for your filter"; 
		}

		else if (this.enumName.equals("Filter Order Error"))
		{
			// This text takes its bounds from the constants in Filter. checkOrder uses the same FIR
			// constants but literal IIR bounds, so the IIR range shown here is not the one checked.
			helpMessage = "Please specify an integer filter order [" +
					Filter.MIN_ORDER_FIR + ", " + Filter.MAX_ORDER_FIR + "] for" +
					" FIR filters or [" + Filter.MIN_ORDER_IIR + ", " + Filter.MAX_ORDER_IIR + "] for IIR filters";
		}

		else if(this.enumName.equals("Input Type Error"))
		{
			helpMessage = "Please only use double-type values in your frequency fields; for example, 0.5, 2200, 3900.50 for values";
		}

		else if(this.enumName.equals("Infinite Value Error"))
		{
			helpMessage = "Requested filter design returnd infinite values; please retune your parameters";
		} 

		return helpMessage;
	}

}
