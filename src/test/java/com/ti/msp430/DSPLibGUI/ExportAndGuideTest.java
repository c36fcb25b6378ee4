/*
 * Drives File > Export Filter and each Help > User's Guide item through the shared window. export
 * queues the menu click and polls showing dialogs for a JFileChooser to answer. designAndExport
 * sets structure, Q format and form, designs, and exports into a temporary folder, and read
 * returns a file written there. Each guide page is awaited until its text holds a heading, then
 * checked and closed.
 */
package com.ti.msp430.DSPLibGUI;

import static com.ti.msp430.DSPLibGUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.msp430.DSPLibGUI.Beans.ExportFilter;
import com.ti.msp430.DSPLibGUI.Beans.Filter;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** File > Export Filter and Help > User's Guide, through the menus. */
@Timeout(180)
class ExportAndGuideTest {

    /**
     * JUnit makes a fresh folder for each test and removes it afterwards.
     */
    @TempDir
    Path folder;

    /** Exports through the menu and answers the folder chooser. */
    private static void export(Consumer<JFileChooser> answer) throws Exception {
        JMenuItem item = menuItem("File", "Export Filter");
        // The click is queued rather than awaited, so this thread stays free to find and answer
        // the chooser; the search gives up after 20 seconds.
        SwingUtilities.invokeLater(item::doClick);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    JFileChooser chooser = find((JDialog) w, JFileChooser.class, c -> true);
                    if (chooser != null) {
                        SwingUtilities.invokeAndWait(() -> answer.accept(chooser));
                        // The empty task lets work queued by the answer finish on the event thread
                        // before the caller reads any file.
                        SwingUtilities.invokeAndWait(() -> { });
                        return;
                    }
                }
            Thread.sleep(50);
        }
        fail("no folder chooser");
    }

    private void designAndExport(String structure, String qType, String df) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            button(structure + " Button").doClick();
            button(qType + " Button").doClick();
            if (df != null)
                button(df + " Button").doClick();
        });
        design();
        export(c -> {
            // The folder itself is selected and approved; the files inside are named after the
            // filter, as Example_FIR.c and Example_FIR.h below show.
            c.setSelectedFile(folder.toFile());
            c.approveSelection();
        });
    }

    private String read(String file) throws Exception {
        return Files.readString(folder.resolve(file));
    }

    @Test
    void exportWritesTheDesignedCoefficientsIntoTheChosenFolder() throws Exception {
        start();
        // Before any design, the export is refused with a message.
        SwingUtilities.invokeLater(menuItem("File", "Export Filter")::doClick);
        assertTrue(takeDialog(20000).contains("Please design the filter before exporting."));

        design();
        // Cancelling must write nothing: no dialog follows, and the working directory lists the
        // same files.
        File[] before = new File(".").listFiles();
        export(JFileChooser::cancelSelection);
        assertNull(takeDialog(500));
        assertArrayEquals(before, new File(".").listFiles());

        designAndExport("FIR", "Q15", null);
        Filter fir = designPanel().getFilter();
        assertEquals(76, fir.getBCoeffs().size());
        String c = read("Example_FIR.c");
        assertTrue(read("Example_FIR.h").contains("extern msp_fir_q15_coeffs Example_FIR[76];"));
        // The first tap must appear exactly as parseDec formats it for Q15, followed by a comma.
        assertTrue(c.contains("msp_fir_q15_coeffs Example_FIR[76] = {\n    _Q15(" + new ExportFilter(fir).parseDec(fir.getBCoeffs().get(0), "Q15") + "), "), c);

        designAndExport("FIR", "IQ31", null);
        assertTrue(read("Example_FIR.h").contains("extern msp_fir_iq31_coeffs Example_FIR[76];"));

        designAndExport("IIR", "Q15", "DF1");
        // Each export overwrites the same two files, since the filter's name never changes here.
        assertTrue(read("Example_FIR.h").contains("extern msp_biquad_df1_q15_coeffs Example_FIR[8];"));
        // Splitting on ".b0 = _Q15(" gives one more piece than there are matches, so this counts 8
        // sections, matching the array size.
        assertEquals(8, read("Example_FIR.c").split("\\.b0 = _Q15\\(").length - 1);

        designAndExport("IIR", "Q15", "DF2");
        assertTrue(read("Example_FIR.h").contains("extern msp_biquad_df2_q15_coeffs Example_FIR[8];"));
        assertEquals(8, read("Example_FIR.c").split("\\.a0 = _Q15\\(").length - 1);
    }

    @Test
    void eachGuideItemOpensItsPage() throws Exception {
        // Each pair is the menu text and the page that item must open.
        String[][] pages = {{"Introduction", "gui_introduction.html"}, {"Overview", "gui.html"},
                {"Design", "gui_design.html"}, {"Visualization", "gui_plotting.html"}, {"Code Generation", "gui_codegen.html"}};
        for (String[] page : pages) {
            JMenuItem item = menuItem("Help", "User's Guide", page[0]);
            SwingUtilities.invokeAndWait(item::doClick);
            JEditorPane[] shown = new JEditorPane[1];
            String[] text = {""};
            long end = System.currentTimeMillis() + 10000;
            // The text may arrive after the click, so the event thread is polled every 50 ms for
            // up to 10 seconds until the pane shows <h1>.
            while (!text[0].contains("<h1>") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> {
                    for (Frame f : Frame.getFrames())
                        if (f.isShowing() && "DSPLib User's Guide".equals(f.getTitle()))
                            shown[0] = find((JFrame) f, JEditorPane.class, p -> true);
                    text[0] = shown[0].getText();
                });
            }
            assertTrue(shown[0].getPage().toString().endsWith("/html/" + page[1]));
            // The heading starts with the item's own text, on the line after <h1>.
            assertTrue(text[0].contains("<h1>\n      " + page[0]), text[0]);
            // The frame is disposed so the next pass cannot pick up this page's frame by its
            // title.
            SwingUtilities.invokeAndWait(() -> ((JFrame) shown[0].getTopLevelAncestor()).dispose());
        }
        // No error dialog may have come from any page.
        assertNull(takeDialog(300));
    }
}
