package com.ti.msp430.BaseBeans;

import java.beans.SimpleBeanInfo;

/**
 * Base of the BeanInfo classes that describe the program's beans.
 */
public class BaseBeanInfo extends SimpleBeanInfo {
}
