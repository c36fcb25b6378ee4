package com.ti.msp430.DSPLibGUI.Beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public class GuiPanel extends JPanel implements ActionListener{
	private Dimension staticScreen,nonStaticScreen;
	private SimPanel simPanel;
	private DesignPanel designPanel;
	private FreqResponsePanel freqResponsePanel;// display graphs
	private PhaseResponsePanel phaseResponsePanel;
	private ImpulseResponsePanel impResponsePanel;
	private JTabbedPane tabPane;
	private final FlowLayout layout;

	private Filter activeFilter; // The current FIR or IIR filter

	public GuiPanel() throws FileNotFoundException {
		super();
		setPreferredSize(new Dimension(1002,780));
		setBorder(BorderFactory.createLineBorder(Color.BLACK));

		layout = new FlowLayout(FlowLayout.LEADING, 0, 0);
		this.setLayout(layout);

		// Widths 230 + 770 fill the 1000 pixels inside the one-pixel border exactly because the
		// FlowLayout has zero gaps. A height of 778 fills the 780 of the panel inside its border.
		staticScreen = new Dimension(230,778);
		nonStaticScreen = new Dimension(770,778);
		designPanel = new DesignPanel();
		designPanel.setPreferredSize(staticScreen);

		tabPane = new JTabbedPane();
		tabPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		tabPane.setPreferredSize(nonStaticScreen);

		simPanel = new SimPanel();
		simPanel.setPreferredSize(nonStaticScreen);

		freqResponsePanel = new FreqResponsePanel();
		// This panel is created here but is added as a tab only by notifyFilterChanged.
		phaseResponsePanel = new PhaseResponsePanel();
		freqResponsePanel.setPreferredSize(nonStaticScreen);
		this.tabPane.addTab("Frequency Response", this.freqResponsePanel);

		add(designPanel);// on the left
		add(tabPane);
		this.validate();
		this.repaint();

		// initial filter
		this.activeFilter=designPanel.getFilter();
	}

	public void setActiveFilter(Filter activeFilter) {
		this.activeFilter = activeFilter;
	}
	
	public void notifyFilterChanged()
	{
		// The title is read before any tabs are removed, because panels are re-added at the end
		// and indices shift. The title is used to reselect afterwards.
		String lastTab = this.tabPane.getTitleAt(this.tabPane.getSelectedIndex());
		this.setActiveFilter(designPanel.getFilter());
		boolean usesHz = this.activeFilter.getUsesHz();

		this.freqResponsePanel.setUsesHz(usesHz);

		this.freqResponsePanel.setSampFreq(this.activeFilter.getSampFrequency());

		this.freqResponsePanel.setFreqResponseW(this.activeFilter.getFreqResponseW());
		this.freqResponsePanel.setFreqResponseH(this.activeFilter.getFreqResponseH());

		this.freqResponsePanel.plotPoints();


		if (this.phaseResponsePanel != null)
			this.tabPane.remove(this.phaseResponsePanel);
		this.phaseResponsePanel = new PhaseResponsePanel();
		this.phaseResponsePanel.setPhaseW(this.activeFilter.getPhaseW());
		this.phaseResponsePanel.setPhaseShift(this.activeFilter.getPhaseShift());
		this.phaseResponsePanel.setSampFrequency(this.activeFilter.getSampFrequency());
		this.phaseResponsePanel.plotPoints();
        this.tabPane.addTab("Phase Response", this.phaseResponsePanel);

		if (this.impResponsePanel != null)
			this.tabPane.remove(this.impResponsePanel);
		if (this.activeFilter.getStruct().equals("FIR")){ // if the current design is FIR
			this.impResponsePanel = new ImpulseResponsePanel();
			this.impResponsePanel.setVector(this.activeFilter.getImpulseResponse());
			this.impResponsePanel.plotPoints();
			this.tabPane.addTab("Impulse Response", this.impResponsePanel);

			this.simPanel.setCoeffs(this.activeFilter.getBCoeffs());
		}
		else{//IIR
			if (this.impResponsePanel != null){
				this.tabPane.remove(this.impResponsePanel);
				this.impResponsePanel = null;
			}
			this.normalizeIIRCoefficients(this.activeFilter.getSOS());
			this.simPanel.setCoeffs(this.activeFilter.getSOS());

			int numStages;
			// Bandpass and bandstop use one stage per order unit, other types use (order+1)/2, so
			// order 5 gives 3.
			if (this.activeFilter.getType().equals("Bandstop") || this.activeFilter.getType().equals("Bandpass"))
				numStages = this.activeFilter.getOrder();
			else
				numStages = (this.activeFilter.getOrder() + 1) / 2;
			this.simPanel.setNumStages(numStages);
		}

		// SIMULATION TAB///////////////////////////

		this.tabPane.remove(this.simPanel);
		this.simPanel.setFir(this.activeFilter.getStruct().equals("FIR"));

		this.simPanel.setSampFreq((int) this.activeFilter.getSampFrequency());

		// The cast happens before the division, so this is integer division: 8000 Hz gives a test
		// signal at 2666 Hz.
		this.simPanel.setSignalFreq((int) this.activeFilter.getSampFrequency() / 3);
		this.simPanel.plotOutput();
		this.tabPane.add("Simulation", this.simPanel);

		// reselect the tab that was shown before the rebuild
		int np = 0;
		// If the old tab no longer exists, such as Impulse Response after switching to IIR, np
		// stays 0 and the first tab is shown.
		for (int i = 0; i < this.tabPane.getComponentCount(); i++){
			String tabTitle = this.tabPane.getTitleAt(i);
			if (tabTitle.equals(lastTab)){
				np = i;
				break;
			}
		}
		this.tabPane.setSelectedIndex(np);
		this.validate();
		this.repaint();
	}



	/**
	 * The given list is modified in place.
	 */
	public void normalizeIIRCoefficients(ArrayList<BigDecimal> SOS)
	{
		int n;
		if (this.activeFilter.getType().equals("Bandstop") ||
				this.activeFilter.getType().equals("Bandpass"))
			n = this.activeFilter.getOrder();
		else
			n = (this.activeFilter.getOrder() + 1) / 2;
		double prod = 1;
		// Each section takes six consecutive entries, and only the first three of each are summed
		// and rescaled. The section count follows the same rule as numStages in
		// notifyFilterChanged.
		for (int i = 0 ; i < n ; i++)
			prod *= SOS.get(i * 6) .doubleValue() + SOS.get(i * 6 + 1) .doubleValue() + SOS.get(i * 6 + 2) .doubleValue();
		// A section whose sum is 0 (a zero at 0 Hz) or a product below zero leaves the sections
		// as designed.
		if (!(prod > 0))
			return;
		double logProd = Math.log(prod);
		// f is the geometric mean of the section sums. Sums 2 and 8 give f = e^(ln 16 / 2) = 4.
		// Rescaling each section so that its sum becomes f keeps the product of sums at 16 and
		// spreads it evenly.
		double f = Math.pow(Math.E, logProd / n);
		for (int i = 0 ; i < n ; i++)
		{
			double sumOverUnity =
					SOS.get(i * 6) .doubleValue() + SOS.get(i * 6 + 1) .doubleValue() + SOS.get(i * 6 + 2) .doubleValue();
			SOS.set(i * 6, new BigDecimal(f * SOS.get(i * 6) .doubleValue() / sumOverUnity));
			SOS.set(i * 6 + 1, new BigDecimal(f * SOS.get(i * 6 + 1) .doubleValue() / sumOverUnity));
			SOS.set(i * 6 + 2, new BigDecimal(f * SOS.get(i * 6 + 2) .doubleValue() / sumOverUnity));
		}
	}

	protected void raiseError(String errorStr){
		// The 200px paragraph width makes long messages wrap instead of widening the dialog.
		JOptionPane.showMessageDialog(this,
				"<html><body>" +
				"<p style='width: 200px;'>" +
				errorStr +
				"</p>" +
				"</body></html>", //raw HTML using inner style sheets
				"Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void openUsersGuide(String mi) {
		try{
			String htmlPage = "";
			// actionPerformed calls this only with text holding one of these keywords. Intro is
			// tested first, so text matching several picks the earliest.
			if (mi.contains("Intro"))
				htmlPage = "gui_introduction.html";
			else if (mi.contains("Visualization"))
				htmlPage = "gui_plotting.html";
			else if (mi.contains("Design"))
				htmlPage = "gui_design.html";
			else if (mi.contains("Overview"))
				htmlPage = "gui.html";
			else if (mi.contains("Code"))
				htmlPage = "gui_codegen.html";

			// Pages are looked up in an html folder one level above the working directory, so the
			// launch directory decides whether the guide is found.
			// Read-only before the page loads: the page loads on a thread of its own, and making the
			// pane read-only while that thread fills it rebuilds its views under it.
			JEditorPane helpWindow = new JEditorPane();
			helpWindow.setEditable(false);
			helpWindow.setPage("file:///" + System.getProperty("user.dir") + "/../html/" + htmlPage);
			JFrame helpFrame = new JFrame("DSPLib User's Guide");
			helpFrame.setPreferredSize(this.nonStaticScreen);
			helpFrame.add(new JScrollPane(helpWindow));
			helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			helpFrame.setVisible(true);
			helpFrame.pack();
		}
		catch (IOException e){
			raiseError("Unable to locate the DSPLib User's Guide.");
			System.out.println("Can't find user guide at " + System.getProperty("user.dir") + "../html/gui_introduction.html");
		}
	}

	public void exportFilter() {
		// export returns null on success and an error message otherwise.
		String error = new ExportFilter(this.activeFilter).export();
		if (error != null)
			raiseError(error);
	}



	// Removes unwanted default menu entries and registers this panel as listener of the menu items
	public void setMenuListener(Container container) 
	{
		// Every call adds this panel as a listener again, so call it once per menu bar or actions
		// fire more than once.
		Component[] items = container.getComponents();
		for (Component item : items) 
		{
			if (item instanceof JMenu)
			{
				JMenu jMenu = (JMenu) item;

				// The entry counts act as guards: once an entry is removed the count no longer
				// matches, so later calls leave the menu alone.
				if (jMenu.getText().equals("Help") && jMenu.getMenuComponentCount() == 2)
					jMenu.remove(0);
				else if (jMenu.getText().equals("File") && jMenu.getMenuComponentCount() == 6)
				{
					// drop separators, unnamed items and "Print"
					for (Component mi : jMenu.getMenuComponents()) {
						JMenuItem jMenuItem = null;
						if (mi instanceof JMenuItem)
							jMenuItem = (JMenuItem) mi;
						else if (mi instanceof JSeparator)
							jMenu.remove(mi);

						if (jMenuItem != null) 
						{
							if (jMenuItem.getText() == null || jMenuItem.getText().equals("Print"))
								jMenu.remove(jMenuItem);
						}
					}
				}
				else if (jMenu.getText().equals("Example Filters"))
					for (Component submenu : jMenu.getMenuComponents()) {
						// Every child of Example Filters is cast to JMenu, so that menu must hold
						// only submenus.
						for (Component mi : ((JMenu) submenu).getMenuComponents())
							if (mi instanceof JMenuItem)
								((JMenuItem) mi).addActionListener(this);
					}
				for (int i = 0; i < jMenu.getItemCount(); i++) 
					if (jMenu.getItem(i) != null)
					{
						jMenu.getItem(i).addActionListener(this);
					}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// This check blocks every menu action, help pages included.
		if (!designPanel.readyToDesign()) {
			raiseError("Filter design in process -- please wait until the current filter creation is finished.");
			return;
		}

		String mi = ((JMenuItem) ae.getSource()).getText();
		if (mi != null) 
		{
			// Text containing Export is handled before the FIR/IIR test, so it never selects an
			// example filter.
			if (mi.contains("Export")) 
				this.exportFilter();
			else if (mi.contains("FIR") || mi.contains("IIR")) // Example filters
			{
				// The menu item text is the key into exampleFilters.
				this.activeFilter = Filter.exampleFilters.get(mi);
				this.designPanel.setDesignComponents(this.activeFilter);
				this.designPanel.readyDesignFilter();
			} 
			else if (mi.contains("Intro") || mi.contains("Visualization")
					|| mi.contains("Overview") || mi.contains("Design") || mi.contains("Code")) // User's guide
				this.openUsersGuide(mi);
		}
	}
}
