package com.ti.msp430.DSPLibGUI.Beans;

import com.ti.msp430.BaseBeans.BaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/** This class holds the definition of the properties of
 * the DSPLib GUI panel bean.
 */

public class PanelBeanBeanInfo extends BaseBeanInfo {

    /** This is needed by PropertyDescriptor */
    private static final Class beanClass = PanelBean.class;

    /** Create the list of property descriptors.
     *  Simply by implementing this call we have disabled
     *  the use of an default reflection code introspection
     *  and can then prevent many naming conventions and
     *  special purpose names from being seen in the associated
     *  property page.
     */

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor pd;
            // Only "Name" is exposed. Introspection needs getName/setName on PanelBean; if they
            // are absent, the exception becomes an Error below.
            pd = new PropertyDescriptor("Name", beanClass);

            return new PropertyDescriptor[] { pd };
        } catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

    /** Create a single BeanDescriptor */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor desc;
        // A null customizer means no custom editor class is registered for this bean.
        desc = new BeanDescriptor(beanClass,null);
        desc.setShortDescription("DSPLib GUI" );

        desc.setDisplayName( "DSPLib GUI" );
        // Set the group that this bean will appear in:
        desc.setValue( "Group", "Miscellaneous" );
        desc.setValue( "Prefix", "GUP" );

        return desc;
    }
}
