package com.ti.msp430.Gui;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

/**
 * GUI updates queued from any thread and run on the event thread by processAll().
 */
public class GuiUpdateQueue {

    private static final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public static void add(Runnable update) {
        queue.add(update);
    }

    public static void processAll() {
        Runnable update;
        while ((update = queue.poll()) != null)
            SwingUtilities.invokeLater(update);
    }
}
