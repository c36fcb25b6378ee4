/*
 * Runs an external coefficient-generator binary for one filter and parses its space-separated
 * numbers into six lists: coefficients, frequency and phase response x and y values, and the
 * impulse response. setProgressBar must be called before executeCommand, which prefixes the
 * binary's path and widens the bar by the filter order. handleOutput then files each number by its
 * running index and advances the bar, and callers read the lists and warning through the getters.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import com.ti.msp430.Common.ExecuteShellCommand;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JProgressBar;

public class DSPRunnerCall extends ExecuteShellCommand {
    protected String warning;
    /**
     * Number of coefficients expected; it also fixes where each later output section begins.
     */
    int coeffSize;
    /**
     * Running index over all parsed numbers; it is never reset, so output delivered in several
     * handleOutput calls keeps filling the right list.
     */
    private int resultCount;
    
    ArrayList<BigDecimal> coefficients,
            freqResponseW,
            freqResponseMag,
            phaseResponseW,
            phaseResponseMag,
            impResponse;

    private JProgressBar progressBar;
    public static String DSP_RUNNER_LOC;

    static {
        // The binary is chosen once from os.name: "mac" gets no extension, "nix" or "linux" gets
        // .elf, and any other system gets .exe, all relative to the working directory.
        final String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("mac")) {
            DSP_RUNNER_LOC = "./lib/DSPLibCoeffGen";
        } else if (os.contains("nix") || os.contains("linux")) {
            DSP_RUNNER_LOC = "./lib/DSPLibCoeffGen.elf";
        } else {
            DSP_RUNNER_LOC = "./lib/DSPLibCoeffGen.exe";
        }
    }
    
    public DSPRunnerCall(int filterOrder){
        super();
        coeffSize = filterOrder;
        warning = "Uninitialized Warning";
        coefficients = new ArrayList<BigDecimal>();
        freqResponseW = new ArrayList<BigDecimal>();
        freqResponseMag = new ArrayList<BigDecimal>();
        phaseResponseW = new ArrayList<BigDecimal>();
        phaseResponseMag = new ArrayList<BigDecimal>();
        impResponse = new ArrayList<BigDecimal>();

        resultCount = 0;
    }

    /**
     * Intercept the command and prepend the path to the coefficient generator binary
     * @param command Command to execute in Command-line
     */
    @Override
    public int executeCommand(String command) {
        // Throws a NullPointerException unless setProgressBar was called first; the maximum grows
        // by coeffSize on top of its current value.
        progressBar.setMaximum(coeffSize + progressBar.getMaximum());
        return super.executeCommand(DSP_RUNNER_LOC + " " + command);
    }
    
    /**
     * Parse the numerals that represent the coefficients one by one.
     * @param command Command that was run
     * @param output Output of the command
     */
    @Override
    public void handleOutput(String command, String output) {
        int exit_value = super.exitValue();
        // Exit codes 0, 1 and 2 mean the output is parsed; any other code stores the whole output
        // as the warning.
        if ((!((exit_value == 0) || (exit_value == 1)))
                && (exit_value != 2)) {
            warning = output;
        } else {
            // With coeffSize 4 and FFT_LENGTH 8 (freqRespLength 16), indices 0-3 are coefficients,
            // 4-11 frequency x values, 12-19 magnitudes, 20-27 phase x values, 28-35 phase values,
            // and 36 onward impulse response.
            int freqRespLength = (int)Filter.FFT_LENGTH * 2;
            
            for( String numeral: output.split(" ") ) {
                ArrayList<BigDecimal> storeIn;
                
                /* Determine which list this value should go into based on where
                 * in the DSP design we are. */
                if ((resultCount >= 0) && (resultCount < coeffSize)) {
                    storeIn = coefficients;
                } else if ((resultCount >= coeffSize) && (resultCount < (coeffSize+(freqRespLength/2)))) {
                    storeIn = freqResponseW;
                } else if ((resultCount >= coeffSize+(freqRespLength/2)) && (resultCount < (coeffSize+freqRespLength))) {
                    storeIn = freqResponseMag;
                } else if ((resultCount >= coeffSize+freqRespLength) && (resultCount < (coeffSize+freqRespLength+freqRespLength/2))) {
                    storeIn = phaseResponseW;
                } else if (resultCount >= coeffSize+freqRespLength+freqRespLength/2 && resultCount < coeffSize+2*freqRespLength) {
                    storeIn = phaseResponseMag;
                } else {
                    storeIn = impResponse;
                }
                
                /* Try to save the value into the appropriate list */
                try {
                    // A token that is not a number, including an empty one from two spaces in a
                    // row, throws here, so resultCount does not advance.
                    storeIn.add(new BigDecimal(numeral.trim()));
                    resultCount++;
                    
                    // The bar is refreshed only at counts 5, 10, 15 and so on, to limit repaints.
                    if((resultCount % 5) == 0) {
                        progressBar.setValue(resultCount);
                        progressBar.repaint();
                    }
                }
                catch (NumberFormatException ex) {
                    /* If not possible, return error */
                    warning = "Infinite Value Error in the ";
                    // The list being filled picks the message, and the break leaves each list with
                    // only what was parsed before the bad token.
                    if (storeIn == freqResponseMag) {
                        warning += "magnitude of the frequency response. Cancelling design; please recheck parameters.";
                    } else if (storeIn == phaseResponseMag) {
                        warning += "phase shift of the frequency response. Cancelling design; please recheck parameters.";
                    } else if (storeIn == impResponse) {
                        warning += "impulse response. Cancelling design; please recheck parameters.";
                    } else {
                        warning += "returned filter. Cancelling design; please recheck parameters.";
                    }
                    
                    break;
                }
            }
        }
    }

    public ArrayList<BigDecimal> getCoefficients() {
        return coefficients;
    }

    public ArrayList<BigDecimal> getFreqResponseW() {
        return freqResponseW;
    }

    public ArrayList<BigDecimal> getFreqResponseMag() {
        return freqResponseMag;
    }

    public ArrayList<BigDecimal> getPhaseResponseW() {
        return phaseResponseW;
    }

    public ArrayList<BigDecimal> getPhaseResponseMag() {
        return phaseResponseMag;
    }
    
    public ArrayList<BigDecimal> getImpResponse() {
        return impResponse;
    }

    public String getWarning() {
        return warning;
    }
    
    public void setProgressBar(JProgressBar pBar) {
        progressBar = pBar;
    }
}
