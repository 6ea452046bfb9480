/*
 * Pairs a name atom with a value atom, built from atoms, strings or an int, and compares pairs by
 * both parts. CRivVarBindList finds binds by the name's string form and changes a value in place
 * through the package-private setter, so a bind held elsewhere sees that change.
 */
package com.sysavia.riv_web.vertigo;

import java.io.Serializable;

/**
 * A variable binding: a name and a value, both CRivAtoms.
 */
public class CRivVarBind implements Serializable
{
  private CRivAtom m_Name;
  private CRivAtom m_Value;

  public CRivVarBind( CRivAtom name, CRivAtom value )
  {
    m_Name  = name;
    m_Value = value;
  }

  public CRivVarBind( String name, String value )
  {
    this( new CRivAtom( name ), new CRivAtom( value ) );
  }

  public CRivVarBind( String name, CRivAtom value )
  {
    this( new CRivAtom( name ), value );
  }

  public CRivVarBind( String name, int value )
  {
    this( new CRivAtom( name ), new CRivAtom( value ) );
  }

  /** Deep copy of vbToCopy's name and value. */
  public CRivVarBind( CRivVarBind vbToCopy )
  {
    // The name is assumed non-null here and in equals, which calls m_Name.equals directly; only
    // the value is checked for null.
    m_Name  = new CRivAtom( vbToCopy.m_Name );
    m_Value = ( vbToCopy.m_Value == null ) ? null : new CRivAtom( vbToCopy.m_Value );
  }

  public CRivAtom getRVBName()
  {
    return m_Name;
  }

  public CRivAtom getRVBValue()
  {
    return m_Value;
  }

  public String getRVBValAsString()
  {
    return ( m_Value == null ) ? null : m_Value.toString();
  }

  void setRVBValue( CRivAtom value )
  {
    m_Value = value;
  }

  /** Equal when names and values are equal (CRivAtom.equals). */
  public boolean equals( Object obj )
  {
    if ( !( obj instanceof CRivVarBind ) ) return false;
    CRivVarBind vb = (CRivVarBind)obj;
    if ( !m_Name.equals( vb.m_Name ) ) return false;
    // Two null values are equal, while one null and one non-null value are not, so CRivAtom.equals
    // is only reached with two non-null values.
    if ( m_Value == null || vb.m_Value == null ) return m_Value == vb.m_Value;
    return m_Value.equals( vb.m_Value );
  }

  public String toString()
  {
    return m_Name + "=" + m_Value;
  }
}
