package com.ti.msp430.Common;

import javax.swing.JOptionPane;

/**
 * State that the whole program shares: its command line and the folder it keeps its files in.
 */
public class StaticInfo {

    private static String[] args = new String[0];
    private static String homeDir;

    public static void setArgs(String[] pargs) {
        args = pargs;
    }

    public static void init() {
        homeDir = System.getProperty("user.home");
    }

    /** The folder (the user's home) where the program's log goes. */
    public static String getHomeDir() {
        return homeDir;
    }

    public static void info(String message) {
        JOptionPane.showMessageDialog(null, message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }
}
