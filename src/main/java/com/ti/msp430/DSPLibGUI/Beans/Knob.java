/*
 * Draws a knob image with a filled dot on a circle around its center, placed at the angle last
 * given to setNeedleDegrees. paintComponent paints the image, then drawDot turns the angle into a
 * point through pointOnCircle. pointOnCircle adds degreeOffset and negates the sum when clockwise
 * is false. Only setNeedleDegrees repaints, so changes from setClockwise, setDegreeOffset or
 * setDotColor appear at the next repaint.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import com.ti.msp430.Gui.BackgroundImagePanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import sun.print.ProxyPrintGraphics;

public class Knob extends BackgroundImagePanel {
    private static final long serialVersionUID = 1L;
    int dotWidth = 8;
    /**
     * Distance in pixels from the image center to the dot.
     */
    int dotRadius = 42;

    Color dotColor = Color.GREEN;
    double needlePosition = 0;
    boolean clockwise = true;
    /**
     * With -90, zero degrees puts the dot at the top of the knob.
     */
    int degreeOffset = -90;

    /**
     * Create the panel.
     */
    public Knob() {
        super("images/knob.png");
        this.setMinimumSize(this.getImagePreferredSize());
        this.setPreferredSize(this.getImagePreferredSize());
    }

    //Draw the dot that is visible on the knob panel
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        drawDot(g);
    }
    /**
     * Example: degree 0 with offset -90 gives -90, so cos is 0 and sin is -1, placing the point
     * radius pixels above center, since screen y grows downward; degree 90 gives 0 and lands on
     * the right side.
     */
    public Point2D.Double pointOnCircle(double radius, Point2D.Double center, double degree){
        double degrees = degree+ this.degreeOffset;
        if (!clockwise)
            degrees = -degrees;
        double x = radius*Math.cos(degrees*Math.PI/180) + center.getX();
        double y = radius*Math.sin(degrees*Math.PI/180) + center.getY();
        Point2D.Double point = new Point2D.Double(x,y);
        return point;
    }
    public void setDotColor(Color color){
        this.dotColor = color;
    }
    //Draws the dot on the panel
    private void drawDot(Graphics g){
        Graphics2D graphic;
        // When printing hands in a ProxyPrintGraphics, its inner Graphics is taken before casting
        // to Graphics2D.
        if (g instanceof ProxyPrintGraphics)
            graphic = (Graphics2D) ((ProxyPrintGraphics)g).getGraphics();
        else graphic = (Graphics2D) g;
        graphic.setPaint(this.dotColor);
        graphic.setStroke(new BasicStroke(2));
        Point2D.Double center = new Point2D.Double(this.image.getWidth()/2, this.image.getHeight()/2);
        center.y -= 2;
        center.x -= 2;
        Point2D point = pointOnCircle(this.dotRadius, center, needlePosition);

        // dotWidth/4 is integer division, 2 for a width of 8. The ellipse's top-left sits 2 pixels
        // before the point, so its center lies 2 pixels after it, which cancels the 2-pixel shift
        // of center above.
        graphic.fill(new Ellipse2D.Double((point.getX() - dotWidth / 4), (point.getY() - dotWidth / 4),
                this.dotWidth, this.dotWidth));
    }

    public void setNeedleDegrees(double degree){
        this.needlePosition = degree;
        this.repaint();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }
    public void setDegreeOffset(int degreeOffset){
        this.degreeOffset = degreeOffset;
    }
}
