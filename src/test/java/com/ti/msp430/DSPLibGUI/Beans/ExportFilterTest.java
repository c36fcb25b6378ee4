/*
 * Checks the C header and source text that ExportFilter writes for a Filter whose taps or biquad
 * sections are set by hand, so no generator runs. Each case wraps a Filter in a new ExportFilter
 * and looks for fragments of generateHeader and generateCFile. The number after FILTER_COEFFS_EX
 * keeps rising from one ExportFilter to the next, EX1 to EX4 here, so these expectations count on
 * the headers made earlier in the same run.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The C header and source that ExportFilter makes of a designed filter. */
class ExportFilterTest {

    /**
     * Builds each BigDecimal from its text, so a value such as 0.1 reaches the exporter exactly
     * rather than as the nearest double.
     */
    private static ArrayList<BigDecimal> values(String... values) {
        ArrayList<BigDecimal> list = new ArrayList<>();
        for (String v : values)
            list.add(new BigDecimal(v));
        return list;
    }

    @Test
    void firTapsArePaddedToAnEvenCountAndOneIsWrittenJustBelowIt() {
        // The space in "My Filter" becomes an underscore in the include guard, the coefficient
        // macro, the array name and the included header's file name.
        Filter fir = new Filter("FIR", "Lowpass", "Kaiser", "Q15", true, "My Filter", false);
        fir.setBCoeffs(values("0.5", "1", "-0.25"));
        ExportFilter export = new ExportFilter(fir);
        String header = export.generateHeader();
        assertTrue(header.startsWith("#ifndef My_Filter_H_ \n#define My_Filter_H_\n\n#include \"DSPLib.h\"\n"));
        assertTrue(header.contains("#define FILTER_COEFFS_EX1 My_Filter\n"));
        assertTrue(header.contains("extern msp_fir_q15_coeffs My_Filter[4];\n"));
        String c = export.generateCFile();
        assertTrue(c.contains("#include \"My_Filter.h\""));
        // Three taps are written as four, the added fourth being 0, two to a row. The tap 1 does
        // not fit Q15, so it is written just under one, as 0.999969481490523.
        assertTrue(c.contains("msp_fir_q15_coeffs My_Filter[4] = {\n"
                + "    _Q15(0.500000000000000),     _Q15(0.999969481490523), \n"
                + "    _Q15(-0.250000000000000),     _Q15(0.000000000000000)\n\n};\n"), c);
        // The padding exists only in the text; the filter keeps its three taps.
        assertEquals(3, fir.getBCoeffs().size());

        // In IQ31 the tap 2 is written just under two, as 1.9999999990686780915183362594689, with
        // 31 decimal places like 0.1. Two taps are already an even count, so nothing is added.
        Filter iq31 = new Filter("FIR", "Highpass", "Hann", "IQ31", true, "F", false);
        iq31.setBCoeffs(values("2", "0.1"));
        export = new ExportFilter(iq31);
        assertTrue(export.generateHeader().contains("#define FILTER_COEFFS_EX2 F\n\nextern msp_fir_iq31_coeffs F[2];"));
        String iq = export.generateCFile();
        assertTrue(iq.contains("_IQ31(1.9999999990686780915183362594689),"
                + "     _IQ31(0.1000000000000000000000000000000)\n"), iq);
    }

    @Test
    void biquadsHalveB1AndA1NegateTheAsAndKeepA0ForDirectForm2Only() {
        Filter df1 = new Filter("IIR", "Lowpass", "Bessel", "Q15", true, "Low", true);
        // There are six values per section, read as b0 b1 b2 a0 a1 a2. In the first section b1 = 2
        // is written as 1.999938962981047 with a literal /2, a1 = -1 comes out just under +1, and
        // a2 = 0.25 comes out as -0.25.
        df1.setSOSMatrix(values("0.5", "2", "0.5", "1", "-1", "0.25", "0.1", "0.2", "0.1", "1", "0.3", "-0.4"));
        ExportFilter export = new ExportFilter(df1);
        assertTrue(export.generateHeader().contains("#define FILTER_COEFFS_EX3 Low\n\nextern msp_biquad_df1_q15_coeffs Low[2];"));
        String c = export.generateCFile();
        assertTrue(c.contains("msp_biquad_df1_q15_coeffs Low[2] = {\n    {\n"
                + "        .b0 = _Q15(0.500000000000000),\n"
                + "        .b1By2 = _Q15(1.999938962981047/2),\n"
                + "        .b2 = _Q15(0.500000000000000),\n"
                + "        .a1By2 = _Q15(0.999969481490523/2),\n"
                + "        .a2 = _Q15(-0.250000000000000)\n    },\n"), c);
        // The second section shows the same negation: a1 = 0.3 becomes -0.3 and a2 = -0.4 becomes
        // 0.4.
        assertTrue(c.contains(".a1By2 = _Q15(-0.300000000000000/2),\n        .a2 = _Q15(0.400000000000000)\n    }\n};\n"), c);
        // DF1 leaves a0 out of every section.
        assertFalse(c.contains(".a0"));
        assertTrue(c.contains(" *     Filter:  IIR DF1\n"));

        // The same sections switched to DF2 gain .a0, written just under one, and the cascade call
        // becomes the df2 routine.
        df1.setDF1(false);
        export = new ExportFilter(df1);
        assertTrue(export.generateHeader().contains("#define FILTER_COEFFS_EX4 Low\n\nextern msp_biquad_df2_q15_coeffs Low[2];"));
        c = export.generateCFile();
        assertTrue(c.contains("        .b2 = _Q15(0.500000000000000),\n        .a0 = _Q15(0.999969481490523),\n"), c);
        assertTrue(c.contains("msp_biquad_cascade_df2_q15"));
    }

    @Test
    void anUndesignedFilterIsNotExported() {
        // When design has not run, export returns this message instead of writing anything.
        assertEquals("Please design the filter before exporting.",
                new ExportFilter(new Filter("FIR", "Lowpass", "Hann", "Q15", true, "F", false)).export());
        assertEquals(List.of(), new ArrayList<>(new Filter("FIR", "Lowpass", "Hann", "Q15", true, "F", false).getBCoeffs()));
    }
}
