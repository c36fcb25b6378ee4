package com.ti.msp430.DSPLibGUI.Beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**This panel contains usage information for the graphs on the visual tab.
 */
public class LegendPanel extends JPanel {
    //Size is dependent on the amount of information.
    public LegendPanel() {
        // The fixed drawing coordinates below are sized to fit this 145x70 area.
        this.setPreferredSize(new Dimension(145,70));
        this.setVisible(true);
    }
    //The paintComponent method is overridden so that the legend can be drawn into the panel.
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        g.setColor(Color.RED);
        // The text baseline is at y = 28, below the red sample line drawn at y = 12.
        g.drawString("Generated Cos Wave", 17, 28);
        g.drawLine(15, 12,130 , 12);
        g.setColor(Color.BLUE);
        g.drawString("Filtered Cos Wave", 17, 54);
        g.drawLine(15, 39, 130, 39);
    }
}
