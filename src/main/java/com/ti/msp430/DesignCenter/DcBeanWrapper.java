package com.ti.msp430.DesignCenter;

/**
 * Stands for a bean placed in a bean box. This program opens no customizer window for its beans.
 */
public class DcBeanWrapper {

    public static boolean noCustomizersOpen() {
        return true;
    }
}
