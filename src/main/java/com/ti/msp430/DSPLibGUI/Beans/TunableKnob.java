/*
 * Paints a needle and two end marks over what Knob draws, and lets the user turn the needle by
 * dragging a dot near its tip. Angles are degrees counterclockwise from the right, with 90
 * straight up. theta moves clockwise from startPos toward endPos, skipping the gap between them.
 * getFraction and setFraction map theta to and from 0..1 along that sweep. A press on the dot arms
 * dragging, drags follow the mouse, and release disarms; SimPanel reads getDraggable to tell
 * whether a drag moved the needle.
 */
package com.ti.msp430.DSPLibGUI.Beans;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import sun.print.ProxyPrintGraphics;

public class TunableKnob extends Knob implements MouseListener, MouseMotionListener { 
    
    /**
     * Needle angle in degrees; the constructor starts it 15 degrees clockwise of startPos, e.g.
     * 235 for a start of 250.
     */
    protected double theta; 
    protected final double startPos;
    protected final double endPos;
    /**
     * The grab dot is dotWidth px across and sits dotRadius px from the centre, at the end of the
     * stem drawn by drawStem.
     */
    private final int dotWidth;
    private final int dotRadius;
    /**
     * True only between a press that hit the dot and the next release.
     */
    boolean draggable;
    Color dotColor;
    
    private static final String KNOB_URL = TunableKnob.class.getResource("images/knob.png").toString();
    
    public TunableKnob(double startPos, double endPos) {
        this.setDegreeOffset(0);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.setClockwise(false);
        this.dotWidth = 15;
        this.dotRadius = 42;
        this.draggable = false;
        this.startPos = startPos;
        this.endPos = endPos;
        this.theta = startPos - 15.0; // start slightly past the start mark
        this.setNeedleDegrees(theta);
        dotColor = Color.BLACK;
        this.setDotColor(Color.BLACK);
    }
    
    public double getAngle() {
        return (theta);
    }
    
    public void setAngle(double val) {
        theta = val;
        this.setNeedleDegrees(theta);
    }
    
    public double getStartPos(){
        return startPos;
    }

    public double getEndPos(){
        return endPos;
    }

    /**
     * Measures how far theta has turned clockwise from startPos, as a share of the span to endPos.
     * With marks at 250 and 297 the span is 313: theta 90 gives 160/313, about 0.51, and theta 300
     * gives 310/313, about 0.99. Results within 0.009 of either end, about 2.8 degrees here, snap
     * to exactly 0 or 1.
     */
    public double getFraction(){
        double result;
        double totalSpan;
        double amountSpun;
        // With startPos above endPos the sweep never crosses 0, so a plain difference gives the
        // angle turned.
        if(startPos > endPos){
            totalSpan = startPos - endPos;
            amountSpun = startPos - theta;
        }
        else{
            totalSpan = 360 - (endPos - startPos);
            if(theta <= startPos)
                amountSpun = startPos - theta;
            else{
                 amountSpun = startPos + (360 - theta);
            }
        }
        result = amountSpun/ totalSpan;
        if(result < 0.009) // end position at value=0
            result = 0;
        else if (result > 0.991) // end position at value=max
            result = 1;
        return result;
    }

    /**
     * Inverse of getFraction. With start 250 and span 313, frac 0.25 gives temp 78.25 and theta
     * 171.75, while frac 1 gives 360-63 = 297, the end mark. Sweeps longer than startPos wrap past
     * 0 into the upper angles.
     */
    public void setFraction(double frac){
        if(startPos > endPos){
            double totalSpan = startPos - endPos;
            theta =  startPos - (frac * totalSpan);
        }
        else{
            double totalSpan = 360 - (endPos - startPos);
            double temp = (frac * totalSpan);
            
            if(temp <= startPos){
               theta = startPos - (temp);
            }
            else{ // temp > startPos
               theta = 360 - (temp - startPos);
            }
        }
        // A result within 0.05 degree of 0, reached when frac times the span equals startPos, is
        // moved to 1 degree.
        if(theta < .05){
            theta = 1.0;
        }
        this.setAngle(theta);
        
    }
    
    public boolean getDraggable(){
        return draggable;
    }    
    
    /**
     * Hit test on a square of half-size dotWidth/2 + marg, which is 7 + 8 = 15 px. The square is
     * centred dotRadius px from the knob centre along theta. yD is subtracted because screen y
     * grows downward. The two-sided comparisons accept the bounds in either order.
     */
    private boolean isInDot(Point pt) {
        double x, y, xC, yC, xD, yD, upX, downX, upY, downY, marg;
        x = pt.getX()-2;
        y = pt.getY()-2;
        xC = (image.getWidth()/2 - 2);
        yC = (image.getHeight()/2 - 2);
        xD = dotRadius * Math.cos(Math.toRadians(theta));
        yD = dotRadius * Math.sin(Math.toRadians(theta));
        marg = 8; 
        upX = xC + xD + (dotWidth/2+marg);
        downX = xC + xD - (dotWidth/2+marg);
        upY = yC - yD + (dotWidth/2+marg);
        downY = yC - yD - (dotWidth/2+marg);

        boolean inX = false;
        boolean inY = false;
        boolean inDot = false;
        if((x>upX) && (x<downX))
            inX=true;
        else if ((x<upX) && (x>downX))
            inX=true;
        
        if((y>upY) && (y<downY))
            inY=true;
        else if ((y<upY) && (y>downY))
            inY=true;
        
        if(inX && inY){
            inDot=true;
        }
        
        return inDot;
    }
    
    /**
     * Draws a radial tick at the start and end angles, from 45 to 56 px out, around a centre
     * shifted 2 px up and left as in isInDot.
     */
    public void drawNicks(Graphics g0){
        
        Graphics2D g;
        // While printing, the Graphics may be a ProxyPrintGraphics wrapper, so its inner graphics
        // is taken before the Graphics2D cast.
        if (g0 instanceof ProxyPrintGraphics) {
            g = (Graphics2D) ((ProxyPrintGraphics) g0).getGraphics();
        } else {
            g = (Graphics2D) g0;
        }
        
        g.setPaint(dotColor);
        g.setStroke(new BasicStroke(1.3f));
        Point2D.Double center = new Point2D.Double(image.getWidth() / 2, image.getHeight() / 2);
        center.y -= 2;
        center.x -= 2;
        Point2D.Double tmp = pointOnCircle(dotRadius + 3, center, getStartPos());
        Point2D.Double tmp2 = pointOnCircle(dotRadius + 14, center, getStartPos());
        g.drawLine((int) tmp.x + 2, (int) tmp.y, (int) tmp2.x + 2, (int) tmp2.y );
        
        tmp = pointOnCircle(dotRadius + 3, center, getEndPos());
        tmp2 = pointOnCircle(dotRadius + 14, center, getEndPos());
        g.drawLine((int) tmp.x + 1, (int) tmp.y, (int) tmp2.x + 1, (int) tmp2.y);
        
    }
    
    /**
     * Draws the needle as a 2 px line from the centre to dotRadius px out at theta, where isInDot
     * looks for the grab dot.
     */
    public void drawStem(Graphics g0){
        
       
        Graphics2D g;
        if (g0 instanceof ProxyPrintGraphics) {
            g = (Graphics2D) ((ProxyPrintGraphics) g0).getGraphics();
        } else {
            g = (Graphics2D) g0;
        }
        
        g.setPaint(dotColor);
        g.setStroke(new BasicStroke(2.0f));
        Point2D.Double center = new Point2D.Double(image.getWidth() / 2, image.getHeight() / 2);
        center.y -= 2;
        center.x -= 2;
        Point2D.Double tmp = pointOnCircle(dotRadius, center, theta);
        g.drawLine((int) center.x + 2, (int) center.y + 2, (int) tmp.x + 2, (int) tmp.y + 2);
        
        
    }
    
    @Override
    public void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        drawNicks(g0);
        drawStem(g0);
        repaint();
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }
        
    @Override
    public void mouseExited(MouseEvent e) {
    }
        
    @Override
    public void mousePressed(MouseEvent e) {
        // Dragging arms only when the press lands on the dot at the needle tip.
        draggable = isInDot(e.getPoint());
    }
        
    @Override
    public void mouseReleased(MouseEvent e) {
        draggable = false;
    }

    @Override
    public void mouseMoved(MouseEvent e) {}

    @Override
    public void mouseDragged(MouseEvent e) {
        if (draggable) {
            int x = e.getX();
            int y = e.getY();

            // Angle of the mouse position around the knob center, in degrees
            double mouseAngle = Math.toDegrees(Math.atan2((x - (image.getWidth() / 2 - 1)), ((y - (image.getHeight() / 2 - 1))))) - 90;

            // Negative angles wrap into 0..360; straight left gives -180 and becomes 180.
            if (mouseAngle < 0) {
                mouseAngle = 360 + mouseAngle;
            }
            
            // With startPos below endPos, angles inside the gap between the marks, and exactly 0,
            // are ignored. The needle then stays at its last accepted angle until the mouse leaves
            // the gap.
            if ((mouseAngle > 0 && mouseAngle < startPos) || (mouseAngle > endPos && mouseAngle < 360)) {
                theta = mouseAngle;
                this.setNeedleDegrees(theta);
                repaint();
            }
            
        }
    }

}
