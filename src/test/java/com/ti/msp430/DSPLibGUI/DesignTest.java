/*
 * Drives the running program through GuiTestSupport: it picks structure, type and method with the
 * panel's radio buttons and combo boxes, sets named spinners, and presses design and waits. It
 * then reads the Filter the panel holds to check coefficient counts, response sizes and magnitudes
 * at chosen frequencies. All tests share one window, so each starts with whatever field values the
 * previous one left.
 */
package com.ti.msp430.DSPLibGUI;

import static com.ti.msp430.DSPLibGUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.msp430.DSPLibGUI.Beans.DesignPanel;
import com.ti.msp430.DSPLibGUI.Beans.Filter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Designs through the design panel and the menus, as the program joins them, with the generator in stubs/. */
@Timeout(180)
class DesignTest {

    /**
     * One event-thread task clicks the structure button and selects type and method by item text,
     * so the panel has rebuilt its fields before the caller sets any spinner.
     */
    private static void choose(String structure, String type, String method) throws Exception {
        DesignPanel panel = designPanel();
        SwingUtilities.invokeAndWait(() -> {
            button(structure + " Button").doClick();
            find(panel, JComboBox.class, c -> "Type Selection".equals(c.getName())).setSelectedItem(type);
            find(panel, JComboBox.class, c -> "Method Selection".equals(c.getName())).setSelectedItem(method);
        });
    }

    /** The magnitude in dB that the design computed nearest to the frequency in Hz. */
    private static double magnitudeAt(Filter f, double hz) {
        // Each w is in radians per sample, so w / π · fs / 2 is its frequency in Hz; at fs =
        // 10000, w = π/2 is 2500 Hz. The strict < keeps the earlier point on a tie.
        int best = 0;
        for (int i = 0; i < f.getFreqResponseW().size(); i++)
            if (Math.abs(f.getFreqResponseW().get(i).doubleValue() / Math.PI * f.getSampFrequency() / 2 - hz)
                    < Math.abs(f.getFreqResponseW().get(best).doubleValue() / Math.PI * f.getSampFrequency() / 2 - hz))
                best = i;
        return f.getFreqResponseH().get(best).doubleValue();
    }

    private static List<String> labels() throws Exception {
        List<String> labels = new ArrayList<>();
        // findAll does not check visibility, so labels of hidden fields are collected too.
        for (JLabel l : findAll(designPanel(), JLabel.class, l -> true))
            labels.add(l.getText().trim());
        return labels;
    }

    /**
     * Order 75 gives 76 taps, near -6 dB at the 2 kHz cutoff, about 0 dB at 500 Hz and below -20
     * dB at 3500 Hz. FIR results add an Impulse Response tab.
     */
    @Test
    void firDesignPlotsTheGeneratorsResponseInEveryTab() throws Exception {
        choose("FIR", "Lowpass", "Kaiser");
        setField("Order", 75);
        setField("Sampling Frequency", 10000);
        setField("Critical_Frequency_1", 2000);
        design();
        Filter f = designPanel().getFilter();
        assertTrue(f.getDesigned());
        assertEquals(76, f.getBCoeffs().size());
        assertEquals(1024, f.getImpulseResponse().size());
        assertEquals(512, f.getFreqResponseH().size());
        assertEquals(-6, magnitudeAt(f, 2000), 1.5);
        assertEquals(0, magnitudeAt(f, 500), 1);
        assertTrue(magnitudeAt(f, 3500) < -20);
        assertEquals(List.of("Frequency Response", "Phase Response", "Impulse Response", "Simulation"), tabTitles());

        choose("FIR", "Highpass", "Kaiser");
        design(); // the odd order 75 is sent as 76
        assertTrue(designPanel().getFilter().getDesigned());
        // 77 taps is one more than the order 76 actually designed, while the field itself was left
        // at 75 by the lowpass above.
        assertEquals(77, designPanel().getFilter().getBCoeffs().size());
    }

    @Test
    void populateFilterDesignsTheFilterItIsGiven() throws Exception {
        Filter saved = new Filter("IIR", "Highpass", "Bessel", "Q15", true, "Saved IIR", false);
        // order, sampling rate and cutoff, in the order of the fields
        DesignPanel panel = designPanel();
        // populateFilter gets values in field order and a Filter not yet designed, then adopts
        // that very object and designs it, so the results appear on saved itself. Order 4 gives 12
        // SOS values, two sections of six, and as a 1 kHz highpass it cuts 200 Hz by more than 15
        // dB.
        SwingUtilities.invokeAndWait(() -> panel.populateFilter(saved, new ArrayList<>(List.of(4.0, 8000.0, 1000.0))));
        assertSame(saved, panel.getFilter());
        assertTrue(saved.getDesigned());
        assertEquals(12, saved.getSOS().size());
        assertTrue(magnitudeAt(saved, 200) < -15);
    }

    @Test
    void iirDesignsOfEachFamilyPlotTheirSections() throws Exception {
        // There is one pass per IIR method the runner knows. Each order-4 lowpass gives two
        // six-value sections, passes 200 Hz within 6 dB and cuts 4500 Hz by at least 15 dB.
        for (String method : Filter.runnerIIRMethodsMap.keySet()) {
            choose("IIR", "Lowpass", method);
            setField("Order", 4);
            setField("Sampling Frequency", 10000);
            setField("Critical_Frequency_1", 2000);
            SwingUtilities.invokeAndWait(() -> button("DF2 Button").doClick());
            design();
            Filter f = designPanel().getFilter();
            assertTrue(f.getDesigned(), method);
            assertFalse(f.isDF1());
            assertEquals(12, f.getSOS().size(), method);
            assertTrue(magnitudeAt(f, 200) > -6, method);
            assertTrue(magnitudeAt(f, 4500) < -15, method);
        }
        // IIR results lack the impulse tab, and IQ31 is disabled for IIR.
        assertEquals(List.of("Frequency Response", "Phase Response", "Simulation"), tabTitles());
        assertFalse(button("IQ31 Button").isEnabled());
        assertEquals(-3, magnitudeAt(designPanel().getFilter(), 2000), 1); // Buttersworth, not last
    }

    @Test
    void examplesFillThePanelAndDesignWithoutComplaint() throws Exception {
        // Each example opens from the FIR Filters or IIR Filters submenu, chosen by whether its
        // name holds FIR, and the panel designs the map's own object.
        for (String name : Filter.exampleFilters.keySet()) {
            JMenuItem item = menuItem("Example Filters", name.contains("FIR") ? "FIR Filters" : "IIR Filters", name);
            designAndWait(item::doClick);
            assertNull(takeDialog(300), name);
            Filter f = designPanel().getFilter();
            assertSame(Filter.exampleFilters.get(name), f);
            assertTrue(f.getDesigned(), name);
            // getCoeffSize counts taps for FIR and SOS values for IIR.
            assertEquals(Filter.getCoeffSize(f.getStruct().equals("FIR"), f.getType(), f.getOrder()),
                    f.getStruct().equals("FIR") ? f.getBCoeffs().size() : f.getSOS().size(), name);
            assertTrue(tabTitles().contains("Simulation"), name);
            // The signal spinner starts at a third of the sampling rate, in integer division.
            assertEquals((int) f.getSampFrequency() / 3,
                    find(tabs(), JSpinner.class, s -> "Signal Frequency Spinner".equals(s.getName())).getValue());
        }
        assertEquals("Bandstop", Filter.exampleFilters.get("Bandstop Tukey 50N FIR").getType());
        assertTrue(Filter.exampleFilters.get("Lowpass Chebyshev 18 Stage DF1 IIR").isDF1());
        for (BigDecimal b : Filter.exampleFilters.get("Bandpass Bessel 6 Stage DF2 IIR").getSOS())
            assertTrue(Double.isFinite(b.doubleValue()));
    }

    @Test
    void badInputEndsInItsErrorDialog() throws Exception {
        // Order 1 lies below what IIR accepts.
        choose("IIR", "Lowpass", "Buttersworth");
        setField("Order", 1);
        design();
        assertTrue(takeDialog(20000).contains("Please specify an integer filter order"));

        // The first edge is then moved above the second, breaking their rising order.
        choose("FIR", "Bandpass", "Hann");
        setField("Critical_Frequency_1", 1);
        setField("Critical_Frequency_2", 50);
        setField("Critical_Frequency_1", 60);
        design();
        assertTrue(takeDialog(20000).contains("Critical frequencies must occur"));

        choose("FIR", "Lowpass", "Exponential");
        // A decay of 0 makes the generator return an infinite value. Two dialogs follow in turn,
        // and the filter is left undesigned.
        setField("Decay", 0);
        design();
        assertTrue(takeDialog(20000).contains("Infinite Value Error in the returned filter"));
        assertTrue(takeDialog(20000).contains("Unable to resolve filter"));
        assertFalse(designPanel().getFilter().getDesigned());

        choose("IIR", "Lowpass", "Chebyshev I");
        // A ripple of 0 makes the generator refuse, and its message must arrive as one line.
        setField("Max_Passband_Ripple", 0);
        design();
        String refusal = takeDialog(20000);
        assertTrue(refusal.contains("Unable to design the filter"), refusal);
        assertFalse(refusal.contains("\n"), refusal);
    }

    @Test
    void aMenuUsedDuringADesignIsRefused() throws Exception {
        // The design is started and the Export click is queued behind it, so the click runs while
        // the design is under way and is refused.
        choose("FIR", "Lowpass", "Hamming");
        JMenuItem export = menuItem("File", "Export Filter");
        designAndWait(() -> {
            designPanel().readyDesignFilter();
            SwingUtilities.invokeLater(export::doClick);
        });
        assertTrue(takeDialog(20000).contains("Filter design in process"));
    }

    @Test
    void changingStructureTypeOrMethodRebuildsTheFieldsKeepingWhatFits() throws Exception {
        // Each change rebuilds the fields: labels follow type and method, the sampling rate
        // carries over, and typed values survive while they still fit.
        choose("FIR", "Bandpass", "Kaiser");
        setField("Sampling Frequency", 20000);
        setField("Critical_Frequency_1", 3000);
        assertTrue(labels().containsAll(List.of("Passband Start", "Passband End", "Beta")));
        choose("FIR", "Lowpass", "Tukey");
        assertTrue(labels().containsAll(List.of("Cutoff Frequency", "Alpha")));
        assertFalse(labels().contains("Beta"));
        JSpinner fs = field("Sampling Frequency");
        assertEquals(20000.0, fs.getValue());
        setField("Sampling Frequency", 10000);
        choose("FIR", "Bandstop", "Tukey");
        // The second edge is set first so that the first edge's 4500 lies below it; the IQ31 click
        // must then leave both values as they are.
        setField("Critical_Frequency_2", 4800);
        setField("Critical_Frequency_1", 4500); // above the second edge's default of 4000
        SwingUtilities.invokeAndWait(() -> button("IQ31 Button").doClick());
        assertEquals(4500.0, field("Critical_Frequency_1").getValue());
        assertEquals(4800.0, field("Critical_Frequency_2").getValue());
        choose("FIR", "Lowpass", "Tukey");
        setField("Critical_Frequency_1", 4900); // above the former stopband end
        assertEquals(4900.0, field("Critical_Frequency_1").getValue());
        choose("IIR", "Bandstop", "Elliptical");
        assertTrue(labels().containsAll(List.of("Filter Order (1-20)", "Stopband Start", "Max Passband Att (dB)",
                "Min Stopband Att (dB)", "Biquad Direct Form")));
        assertEquals(8.0, ((Number) field("Order").getValue()).doubleValue());
    }
}
