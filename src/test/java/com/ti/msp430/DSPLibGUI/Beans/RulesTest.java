/*
 * Checks the parts a design rests on one at a time, without the main window. These are
 * DSPRunnerCall's splitting of generator output into lists and its warnings, HelpEnum's checks of
 * order and frequency input, SimPanel's filtering and signal-frequency spinner, and TunableKnob's
 * mapping between angle and fraction. The runner tests point the static DSP_RUNNER_LOC at echo, so
 * a chosen string comes back as the generator's output. They put the old location back afterwards,
 * since every runner reads that one field.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import static com.ti.msp430.DSPLibGUI.GuiTestSupport.find;
import static com.ti.msp430.DSPLibGUI.GuiTestSupport.takeDialog;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The rules that the design, simulation and knob rest on. */
@Timeout(60)
class RulesTest {

    /**
     * The swap lasts only for this call: the finally restores the generator even when parsing
     * throws, so no later runner is left running echo.
     */
    private static DSPRunnerCall run(int coeffSize, String output) {
        String generator = DSPRunnerCall.DSP_RUNNER_LOC;
        DSPRunnerCall.DSP_RUNNER_LOC = "echo";
        try {
            DSPRunnerCall runner = new DSPRunnerCall(coeffSize);
            runner.setProgressBar(new JProgressBar());
            runner.executeCommand(output);
            return runner;
        } finally {
            DSPRunnerCall.DSP_RUNNER_LOC = generator;
        }
    }

    /**
     * Each number equals its position, e.g. numbers(0, 3) is " 0 1 2", so a parsed value shows
     * exactly where in the output it stood.
     */
    private static String numbers(int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++)
            s.append(' ').append(i);
        return s.toString();
    }

    /**
     * With three coefficients the layout is: positions 0 to 2 are coefficients, then 512 each of
     * frequency w (from 3), magnitude (from 515), phase w (from 1027) and phase magnitude (1539 to
     * 2050), then 1024 impulse samples, 3075 numbers in all.
     */
    @Test
    void runnerSortsTheGeneratorsNumbersByPosition() {
        DSPRunnerCall runner = run(3, numbers(0, 3 + 4 * 512 + 1024));
        assertEquals(List.of(new BigDecimal(0), new BigDecimal(1), new BigDecimal(2)), runner.getCoefficients());
        assertEquals(512, runner.getFreqResponseW().size());
        assertEquals(new BigDecimal(3), runner.getFreqResponseW().get(0));
        assertEquals(new BigDecimal(3 + 512), runner.getFreqResponseMag().get(0));
        assertEquals(new BigDecimal(3 + 1024), runner.getPhaseResponseW().get(0));
        assertEquals(new BigDecimal(3 + 1536), runner.getPhaseResponseMag().get(0));
        assertEquals(new BigDecimal(3 + 2047), runner.getPhaseResponseMag().get(511));
        assertEquals(1024, runner.getImpResponse().size());
        assertEquals("Uninitialized Warning", runner.getWarning());
    }

    @Test
    void runnerStopsAtAnInfiniteValueAndNamesWhereItStands() {
        // Here inf follows 2 coefficients, 512 w values and 7 magnitudes, so it is the eighth
        // magnitude. Parsing stops there with 7 magnitudes kept and every later list empty.
        DSPRunnerCall runner = run(2, numbers(0, 2 + 512 + 7) + " inf 1 2");
        assertTrue(runner.getWarning().startsWith("Infinite Value Error in the magnitude of the frequency response"));
        assertEquals(7, runner.getFreqResponseMag().size());
        assertTrue(runner.getPhaseResponseW().isEmpty());
        // A nan as the very first value is blamed on the returned filter; after 1 + 2048 numbers
        // it falls on the first impulse sample.
        assertTrue(run(2, "nan 1").getWarning().contains("returned filter"));
        assertTrue(run(1, numbers(0, 1 + 2048) + " nan").getWarning().contains("impulse response"));
    }

    @Test
    void runnerReportsAGeneratorThatCannotRunOrRefuses() {
        DSPRunnerCall runner = new DSPRunnerCall(2);
        runner.setProgressBar(new JProgressBar());
        String generator = DSPRunnerCall.DSP_RUNNER_LOC;
        // The location is changed after the runner is built and still takes effect, so it is read
        // when the command runs. A path with no program gives a nonzero code, a warning naming the
        // path and no coefficients.
        DSPRunnerCall.DSP_RUNNER_LOC = "./lib/missing";
        try {
            int code = runner.executeCommand(" -struct fir");
            assertNotEquals(0, code);
            assertTrue(runner.getWarning().contains("missing"));
            assertTrue(runner.getCoefficients().isEmpty());
        } finally {
            DSPRunnerCall.DSP_RUNNER_LOC = generator;
        }
    }

    /**
     * true selects FIR, whose order must lie from 2 to 500. For IIR, 1 and 26 are refused while 25
     * passes, and text that is not a number gets the same error.
     */
    @Test
    void orderMustLieInsideTheStructuresBounds() {
        assertNull(HelpEnum.checkOrder(true, "2"));
        assertNull(HelpEnum.checkOrder(true, "500"));
        assertEquals(HelpEnum.filterOrderError, HelpEnum.checkOrder(true, "1"));
        assertEquals(HelpEnum.filterOrderError, HelpEnum.checkOrder(true, "501"));
        assertNull(HelpEnum.checkOrder(false, "25"));
        assertEquals(HelpEnum.filterOrderError, HelpEnum.checkOrder(false, "1"));
        assertEquals(HelpEnum.filterOrderError, HelpEnum.checkOrder(false, "26"));
        assertEquals(HelpEnum.filterOrderError, HelpEnum.checkOrder(true, "many"));
        assertTrue(HelpEnum.filterOrderError.getErrorHelp().contains("[2.0, 500.0] for FIR filters or [1.0, 20.0]"));
    }

    /**
     * The arguments are the first edge, the second edge (Unused for one-edge types) and the
     * sampling rate. Edges must be above 0, must rise, and must stay below half the rate, so at
     * 8000 Hz an edge of 4000 fails. A missing edge, a missing rate and unparsable text each have
     * their own error.
     */
    @Test
    void cutoffsMustLieBetweenZeroAndHalfTheSamplingRateInOrder() {
        assertNull(HelpEnum.checkFrequencies("1000", "Unused", "8000"));
        assertEquals(HelpEnum.freqOrderError, HelpEnum.checkFrequencies("4000", "Unused", "8000"));
        assertEquals(HelpEnum.freqOrderError, HelpEnum.checkFrequencies("0", "Unused", "8000"));
        assertNull(HelpEnum.checkFrequencies("1000", "3000", "8000"));
        assertEquals(HelpEnum.freqOrderError, HelpEnum.checkFrequencies("1000", "4000", "8000"));
        assertEquals(HelpEnum.freqOrderError, HelpEnum.checkFrequencies("3000", "1000", "8000"));
        assertEquals(HelpEnum.freqOrderError, HelpEnum.checkFrequencies("-50.0", "50.0", "8000"));
        assertEquals(HelpEnum.wcError, HelpEnum.checkFrequencies(null, "Unused", "8000"));
        assertEquals(HelpEnum.noSampleFreqError, HelpEnum.checkFrequencies("1000", "Unused", null));
        assertEquals(HelpEnum.freqInputTypeError, HelpEnum.checkFrequencies("1k", "Unused", "8000"));
        assertTrue(HelpEnum.freqOrderError.getErrorHelp().startsWith("Critical frequencies must occur"));
    }

    private static ArrayList<Double> list(double... values) {
        ArrayList<Double> list = new ArrayList<>();
        for (double v : values)
            list.add(v);
        return list;
    }

    @Test
    void firFilterConvolvesAndIirFilterRunsEachSection() {
        SimPanel sim = new SimPanel();
        // A full convolution is as long as both inputs together less one: [1, 2 + 0.5, 3 + 1, 0.5
        // * 3].
        assertEquals(list(1, 2.5, 4, 1.5), sim.firFilter(list(1, 2, 3), list(1, 0.5)));

        // two sections of y[n] = x[n] + 0.5 x[n-1] - 0.25 y[n-1]
        sim.setNumStages(2);
        ArrayList<Double> x = list(1, 0, 0, 2, 0), expected = new ArrayList<>(x);
        for (int stage = 0; stage < 2; stage++) {
            // The previous stage's output is copied because expected is overwritten in place,
            // while both in[n-1] and the new y[n-1] are read.
            ArrayList<Double> in = new ArrayList<>(expected);
            for (int n = 0; n < in.size(); n++)
                expected.set(n, in.get(n) + (n > 0 ? 0.5 * in.get(n - 1) - 0.25 * expected.get(n - 1) : 0));
        }
        // Each stage takes six values, 1, 0.5, 0 and then 1, 0.25, 0, read as b0 b1 b2 a0 a1 a2.
        // An a1 of +0.25 yields the -0.25 y[n-1] term above, so iirFilter subtracts the feedback
        // terms.
        ArrayList<Double> y = sim.iirFilter(x, list(1, 0.5, 0, 1, 0.25, 0, 1, 0.5, 0, 1, 0.25, 0));
        for (int n = 0; n < x.size(); n++)
            assertEquals(expected.get(n), y.get(n), 1e-12, "y[" + n + "]");
    }

    @Test
    void signalFrequencyTakesTheGivenValueAndIsKeptUnderHalfTheSamplingRate() throws Exception {
        SimPanel sim = new SimPanel();
        sim.setCoeffs(new ArrayList<>(List.of(BigDecimal.ONE)));
        sim.setFir(true);
        JSpinner spinner = find(sim, JSpinner.class, s -> "Signal Frequency Spinner".equals(s.getName()));
        // On the event thread the rate drops to 8000 while the signal is still 6666, then 8000 / 3
        // in integer division gives 2666; none of this may raise a dialog.
        SwingUtilities.invokeAndWait(() -> {
            sim.setSampFreq(20000);
            sim.setSignalFreq(20000 / 3);
            sim.setSampFreq(8000);
            sim.setSignalFreq(8000 / 3);
        });
        assertNull(takeDialog(300));
        assertEquals(2666, ((Number) spinner.getValue()).intValue());

        // 5000 is above half of 8000, so a warning shows and the spinner is pulled back to 4000.
        // The empty task lets the event thread finish what follows the answered dialog.
        SwingUtilities.invokeLater(() -> spinner.setValue(5000));
        assertTrue(takeDialog(20000).contains("Please restrict signal frequencies"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(4000, ((Number) spinner.getValue()).intValue());

        SwingUtilities.invokeAndWait(() -> sim.setSignalFreq(0)); // a signal with no period
        assertNull(takeDialog(300));
        assertEquals(0, find(sim, TunableKnob.class, k -> true).getFraction());
    }

    @Test
    void knobFractionFollowsTheNeedleBetweenItsMarks() {
        // The span between the marks is 250 + (360 - 297) = 313 degrees, read downward from 250
        // through 0 to 297. Fraction is (250 - angle) / 313, wrapped past 0, so angle 240 gives
        // 10/313 and fraction 0.5 gives angle 250 - 156.5 = 93.5.
        TunableKnob knob = new TunableKnob(250, 297);
        knob.setAngle(240);
        assertEquals(10.0 / 313, knob.getFraction(), 1e-12);
        knob.setAngle(0);
        assertEquals(250.0 / 313, knob.getFraction(), 1e-12);
        knob.setFraction(0.5);
        assertEquals(93.5, knob.getAngle(), 1e-9);
        knob.setFraction(1);
        assertEquals(297, knob.getAngle(), 1e-9);
        knob.setFraction(0);
        assertEquals(0, knob.getFraction());
        knob.setAngle(249);
        assertEquals(0, knob.getFraction());
        knob.setAngle(298);
        assertEquals(1, knob.getFraction());
    }
}
