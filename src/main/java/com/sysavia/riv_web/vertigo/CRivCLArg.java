/*
 * Holds one command-line argument definition: its name, description, expected data type code,
 * whether it takes a parameter, and a value, which is the only field with a setter.
 */
package com.sysavia.riv_web.vertigo;

public class CRivCLArg {

    private String m_Name;
    private String m_Desc;
    private CRivAtom m_Value;
    /**
     * Expected type code, reported by getRCLAValueType; setRCLAValue does not check the value
     * against it.
     */
    private int m_DataType;
    private boolean m_HasParameter;

    public CRivCLArg(String name, String desc, int dataType, boolean hasParameter) {
        m_Name = name;
        m_Desc = desc;
        m_DataType = dataType;
        m_HasParameter = hasParameter;
    }

    /**
     * Copies each string with new String and the value through CRivAtom's copy constructor; a null
     * name, description or value stays null.
     */
    public CRivCLArg(CRivCLArg arg) {
        m_Name = null;
        m_Desc = null;
        m_Value = null;

        String nameToCopy = arg.getRCLAName();
        if (arg.getRCLAName() != null) {
            m_Name = new String(nameToCopy);
        }

        String descToCopy = arg.getRCLADesc();
        if (arg.getRCLADesc() != null) {
            m_Desc = new String(descToCopy);
        }

        CRivAtom valToCopy = arg.getRCLAValue();
        if (valToCopy != null) {
            m_Value = new CRivAtom(valToCopy);
        }

        m_DataType = arg.getRCLAValueType();
        m_HasParameter = arg.getRCLAHasParam();
    }

    public CRivAtom getRCLAValue() {
        return (m_Value);
    }

    public void setRCLAValue(CRivAtom val) {
        m_Value = val;
    }

    public String getRCLAName() {
        return (m_Name);
    }

    public String getRCLADesc() {
        return (m_Desc);
    }

    public boolean getRCLAHasParam() {
        return (m_HasParameter);
    }

    public int getRCLAValueType() {
        return (m_DataType);
    }
} /* End class CRivCLArg */
