package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered list of CRivVarBinds, looked up by the string form of their names.
 * This is the datum of an object CRivAtom (IRivDataType.DT_AOC_OBJECT).
 */
public class CRivVarBindList implements Serializable, Cloneable
{
  private Vector m_VarBinds;

  public CRivVarBindList()
  {
    m_VarBinds = new Vector();
  }

  public CRivVarBindList( int initialCapacity )
  {
    m_VarBinds = new Vector( initialCapacity );
  }

  /** A deep copy: each var bind's name and value is copied. */
  public Object clone()
  {
    CRivVarBindList copy = new CRivVarBindList( m_VarBinds.size() );
    for ( int i = 0; i < m_VarBinds.size(); i++ )
    {
      copy.rvblAdd( new CRivVarBind( getRVBLElementAt( i ) ) );
    }
    return copy;
  }

  //
  // SELECTORS
  //
  public int getRVBLSize()
  {
    return m_VarBinds.size();
  }

  public CRivVarBind getRVBLElementAt( int index )
  {
    return (CRivVarBind)m_VarBinds.elementAt( index );
  }

  public CRivVarBind getRVBLVarBind( int index )
  {
    return getRVBLElementAt( index );
  }

  public CRivVarBind getRVBLVarBind( String name )
  {
    int index = getRVBLIndexOfName( name );
    return ( index < 0 ) ? null : getRVBLElementAt( index );
  }

  public CRivVarBind getRVBLVarBind( CRivAtom name )
  {
    return ( name == null ) ? null : getRVBLVarBind( name.toString() );
  }

  public CRivAtom getRVBLValue( String name )
  {
    CRivVarBind vb = getRVBLVarBind( name );
    return ( vb == null ) ? null : vb.getRVBValue();
  }

  public CRivAtom getRVBLValue( CRivAtom name )
  {
    return ( name == null ) ? null : getRVBLValue( name.toString() );
  }

  /** The index of the var bind with vb's name, or -1. */
  public int getRVBLIndexOf( CRivVarBind vb )
  {
    return getRVBLIndexOfName( vb.getRVBName().toString() );
  }

  private int getRVBLIndexOfName( String name )
  {
    for ( int i = 0; i < m_VarBinds.size(); i++ )
    {
      CRivAtom nm = getRVBLElementAt( i ).getRVBName();
      if ( nm != null && nm.toString() != null && nm.toString().equals( name ) )
      {
        return i;
      }
    }
    return -1;
  }

  public Enumeration getRVBLElements()
  {
    return m_VarBinds.elements();
  }

  //
  // MODIFIERS
  //
  public void rvblAdd( CRivVarBind vb )
  {
    m_VarBinds.addElement( vb );
  }

  public void rvblAddElement( CRivVarBind vb )
  {
    rvblAdd( vb );
  }

  public void rvblInsertElementAt( CRivVarBind vb, int index )
  {
    m_VarBinds.insertElementAt( vb, index );
  }

  public void rvblPut( CRivAtom name, CRivAtom value )
  {
    setRVBLValueOf( name, value );
  }

  /** Sets the value of the var bind called name, adding one when there is none. */
  public CRivVarBind setRVBLValueOf( CRivAtom name, CRivAtom value )
  {
    CRivVarBind vb = getRVBLVarBind( name );
    if ( vb == null )
    {
      vb = new CRivVarBind( name, value );
      rvblAdd( vb );
    }
    else
    {
      vb.setRVBValue( value );
    }
    return vb;
  }

  public boolean rvblRemove( CRivVarBind vb )
  {
    return m_VarBinds.removeElement( vb );
  }

  public void rvblRemoveAllElements()
  {
    m_VarBinds.removeAllElements();
  }

  /** The AOC literal form: {name="text", n=1, list=['a','b'], obj={x=1}} */
  public String toString()
  {
    return new CRivAtom( this ).toAOCString();
  }
}
