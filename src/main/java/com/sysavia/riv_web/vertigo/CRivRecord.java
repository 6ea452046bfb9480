/*
 * Holds a record as a list of named values and converts it to and from the CRivROMPer packet
 * format. rrDecode replaces the values with those parsed from a packet and caches that packet.
 * rrEncode returns the cached bytes unless m_Changed says the values have since been altered, in
 * which case it rebuilds them. Every successful add, set or remove sets m_Changed. Equality
 * compares values matched by name.
 */
package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Enumeration;

public class CRivRecord
  implements Serializable
{

  //
  // INSTANCE VARIABLES
  //
  private CRivVarBindList m_Values;
  private CRivVarBindList m_SubValues;
  /**
   * Last packet decoded or encoded, returned unchanged by rrEncode while m_Changed is false.
   */
  private byte[] m_RompPacket;
  /**
   * Set by successful changes to m_Values and cleared only by rrEncode.
   */
  private boolean m_Changed; 
  
  //
  // CONSTRUCTORS
  //
  public CRivRecord()
  {
    m_Values = new CRivVarBindList();
  }

  public CRivRecord( CRivVarBindList vbList )
  {
    this();
    int rc = rrInitFromVarList( vbList );
    if ( rc != 1 )
    {
      // Failures are printed and construction continues with whatever values were added.
      CRivException err = new CRivException( rc, "CRivRecord(CRivVarBindList vbList)" );
      err.rePrintErrorMessage( false );
    }
  }

  public CRivRecord(CRivRecord recToCopy )
  {
    this();

    Enumeration enumerator = recToCopy.getRRElements();
    while ( enumerator.hasMoreElements() )
    {
      CRivVarBind vbToCopy = (CRivVarBind)enumerator.nextElement();
      // Builds a new var bind from each one instead of adding the original record's.
      CRivVarBind copyVb = new CRivVarBind( vbToCopy );

      int rc = rrAddValue( copyVb );
      if ( rc != 1 )
      {
        CRivException err = new CRivException( rc, "CRivRecord(CRivRecord recToCopy))" );
        err.rePrintErrorMessage( false );
      }
    }
  }

  //
  // MODIFIERS
  //
  public int rrInitFromVarList( CRivVarBindList vbList )
  {
    int rc = 1;

    // A failed add does not stop the loop; the code of the last failure is returned, or 1 if all
    // succeeded.
    for ( int i = 0; i < vbList.getRVBLSize(); i++ )
    {
      CRivVarBind vb = vbList.getRVBLElementAt( i );

      int addedOK = rrAddValue( vb );
      if ( addedOK != 1 )
      {
        rc = addedOK;
      }
    }

    return rc;
  }

  //
  // SELECTORS
  //
  public CRivAtom getRRValueOf( String name)
  {
    return m_Values.getRVBLValue( name );
  }

  public CRivAtom getRRValueOf( CRivAtom nameAtom)
  {
    return m_Values.getRVBLValue( nameAtom );
  }

  public CRivVarBind getRRValuePairOf( String name)
  {
    return m_Values.getRVBLVarBind( name );
  }

  public CRivVarBind getRRValuePairOf( CRivAtom nameAtom)
  {
    return m_Values.getRVBLVarBind( nameAtom );
  }

  public Enumeration getRRElements()
  {
    return m_Values.getRVBLElements();
  }
  
  public int getRRSize()
  {
   return m_Values.getRVBLSize();
  }
  
  public CRivVarBind setRRValueOf( String name, CRivAtom value )
  {
    CRivVarBind newVb = m_Values.setRVBLValueOf( new CRivAtom( name ), value );

    // A null result leaves m_Changed alone, so the cached packet stays in use.
    if ( newVb != null )
    {
      m_Changed = true;
    }

    return newVb;
  }

  public CRivVarBind setRRValueOf( CRivAtom name, CRivAtom value )
  {
    CRivVarBind newVb = m_Values.setRVBLValueOf( name, value );

    if ( newVb != null )
    {
      m_Changed = true;
    }

    return newVb;
  }

  public int rrAddValue( CRivAtom nm, CRivAtom val )
  {
    CRivVarBind newVb = new CRivVarBind( nm, val );

    return rrAddValue( newVb );
  }

  public int rrAddValue( CRivVarBind vb )
  {
    // A var bind already found in the list is rejected with DUPLICATE_KEY_INSERT and the list
    // stays unchanged.
    int index = m_Values.getRVBLIndexOf( vb );
    if ( index < 0 )
    {
      m_Values.rvblAdd( vb );
      m_Changed = true;
      return 1;
    }
    else
    {
      return CRivException.DUPLICATE_KEY_INSERT;
    }
  }

  public CRivVarBind rrRemoveValue( String name )
  {
    CRivVarBind retVb = getRRValuePairOf( name );

    if ( retVb != null )
    {
      m_Values.rvblRemove( retVb );
      m_Changed = true;
    }

    return retVb;
  }

  public CRivVarBind rrRemoveValue( CRivAtom nameAtom )
  {
    CRivVarBind retVb = getRRValuePairOf( nameAtom );

    if ( retVb != null )
    {
      m_Values.rvblRemove( retVb );
      m_Changed = true;
    }

    return retVb;
  }

  //
  // PUBLIC
  //
  public int rrDecode( byte[] pktBytes )
  {
    CRivVarBind vb;
    int doneOK = 1;

    // first remove all elements
    m_Values.rvblRemoveAllElements();

    // m_Changed is not cleared here, so if it was set, the next rrEncode rebuilds the bytes
    // instead of returning these.
    m_RompPacket = pktBytes;

    // Parsing assumes big-endian numbers, the byte order rrEncode writes.
    CRivROMPer protStack = new CRivROMPer( pktBytes, true );
    // Reads fields until getRRNextAttrVal returns null at the end of the packet; the result is
    // always 1.
    do
    {
      vb = protStack.getRRNextAttrVal();
      if ( vb != null )
      {
        m_Values.rvblAdd( vb );
      }
    }
    while ( vb != null );

    return doneOK;
  }

  public byte[] rrEncode()
  {
    // Rebuilds only when values changed or nothing is cached yet.
    if ( m_Changed || m_RompPacket == null )
    {
      CRivROMPer protStack = new CRivROMPer();
      int size = m_Values.getRVBLSize();
      for ( int i = 0; i < size; i++ )
      {
        CRivVarBind vb = m_Values.getRVBLElementAt( i );
        // An entry with no name makes rrAddAttrVal return an error code, which aborts the whole
        // encoding.
        int rc = protStack.rrAddAttrVal( vb );
        if ( rc != 1 )
        {
          CRivException err = new CRivException( rc, "Error encoding varbind in CRivROMPer.rrEncode()" );
          throw err;
        }
      }
  
      byte[] rompPack = protStack.getRRPacket();
      // An empty record never allocates a packet, so rrEncode then returns null.
      m_RompPacket = null;
      if ( rompPack != null )
      {
        // Copied into a new array, so the cache does not share the temporary encoder's buffer.
        m_RompPacket = new byte[rompPack.length];
        for ( int i = 0; i < rompPack.length; i++ )
        {
          m_RompPacket[i] = rompPack[i];
        }
      }
    }

    m_Changed = false;

    return m_RompPacket;
  }

  public boolean equals( Object obj )
  {
      // trivial case
      boolean areSame = true;
      
      // Null or a non-record is unequal, and records of different sizes are unequal without their
      // values being compared.
      if ( obj != null && obj instanceof CRivRecord )
      {
	CRivRecord rhsRec = (CRivRecord)obj;
	int size = getRRSize();

	// Do comparison test only if sizes are equal
	if ( size == rhsRec.getRRSize() )
	{
	  CRivVarBind lhsVb = null;
	  CRivVarBind rhsVb = null;
	  CRivAtom lhsNm = null;
	  for ( int i=0; i < size; i++ )
	    {
	      lhsVb = m_Values.getRVBLElementAt( i );
	      lhsNm = lhsVb.getRVBName();
	      
	      // The other record's pair is looked up by name, so the two records may list their fields
	      // in different orders.
	      rhsVb = rhsRec.getRRValuePairOf( lhsNm );
	      
	      areSame = lhsVb.equals( rhsVb );
	      if ( ! areSame )
	    	  return areSame;
	    }
	}
	else
	  areSame = false;
      }
      else
	areSame = false;
      
      return areSame;
  }

  public synchronized String toString()
  {
    StringBuffer retStr = new StringBuffer("{\n");
    CRivVarBind vb = null;

    int size = getRRSize();
    for ( int i = 0; i < size; i++ )
    {
      vb = m_Values.getRVBLElementAt( i );

      retStr.append( "\t" + vb.getRVBName() + "=" );
      retStr.append( "\t\t" + rrPrintVal( vb.getRVBValue(), "\t\t" ) );
      retStr.append( ";\n" );
    }

    retStr.append( "}\n" );

    return retStr.toString();
  }

  public String rrPrintVal( CRivAtom val, String pad )
  {
    String retStr = new String();

    // Types not listed here print as an empty string.
    switch ( val.getRAType() )
    {
      case IRivDataType.DT_INTEGER:
      case IRivDataType.DT_LONG:
      case IRivDataType.DT_FLOAT:
      case IRivDataType.DT_ASN1ADDRESS:
        retStr += val.toString();
      break;
      case IRivDataType.DT_STRING:
        retStr += "'" + val.toString() + "'";
      break;
      case IRivDataType.DT_BYTE_ARRAY:
        retStr += "<Opaque Data>";
        break;
      case IRivDataType.DT_AOC_LIST:
        retStr += val.toString();
        break;
      case IRivDataType.DT_AOC_OBJECT:
        // Object members are printed recursively, each nesting level indented by one more tab.
        CRivVarBindList list = val.getRAObject();
        int size = list.getRVBLSize();

        retStr += "{\n";
        for ( int i = 0; i < size; i++ )
        {
          CRivVarBind vb = list.getRVBLElementAt( i );
          retStr += pad + vb.getRVBName().toString() + "=";

          String newpad = pad + "\t";
          retStr += rrPrintVal( vb.getRVBValue(), newpad );

          retStr += ";\n";
        }
        retStr += pad + "}";
        break;
      case IRivDataType.DT_NULL:
        retStr += "<null>";
        break;
    }

    return retStr;
  }
}
