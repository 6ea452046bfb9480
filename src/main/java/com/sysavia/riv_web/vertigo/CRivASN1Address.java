/*
 * Represents a dotted numeric address such as "1.2.3" as an int array of entries, a depth, and the
 * last entry kept separately as the relative address. Addresses can be built empty, copied,
 * extended by one child, cut to a prefix, joined, or parsed from dotted text. toString rebuilds
 * the dotted form, and both match tests compare those strings, so only the first depth entries
 * ever count.
 */
package com.sysavia.riv_web.vertigo;

import java.io.Serializable;

public class CRivASN1Address implements Serializable
{
  /**
   * Sizes the parse buffer in the String constructor, which allocates this plus three slots; it is
   * public and not final, so changing it affects later parses.
   */
  public static int RIV_MAX_ADDR_DEPTH = 255;
  
  /**
   * Last entry of the address, kept apart from the array; 0 for an empty address.
   */
  private int m_RelativeAddress;
  /**
   * Holds entries 0 to depth-1. The array is often longer than depth (parsing allocates 258 slots,
   * the child and prefix constructors one extra), and getRAAAddressAt and toString ignore slots
   * past depth.
   */
  private int[] m_FullAddress;
  private int m_AddressDepth;

  public CRivASN1Address()
  {
    //if empty address specified then depth = 0
    m_RelativeAddress = 0;
    m_FullAddress = null;
    m_AddressDepth = 0;
  }
  
  public CRivASN1Address( CRivASN1Address addrToCopy )
  {
    m_RelativeAddress = addrToCopy.m_RelativeAddress;
    m_AddressDepth = addrToCopy.m_AddressDepth;
    // An empty source leaves this copy's array null, the same as the no-argument constructor.
    if( addrToCopy.m_FullAddress == null ) return;
    
    m_FullAddress = new int[ addrToCopy.m_FullAddress.length ];
    for( int i = 0; i < addrToCopy.m_FullAddress.length; i++ )
    {
      m_FullAddress[i] = addrToCopy.m_FullAddress[i];
    }
  }
  
  public CRivASN1Address( CRivASN1Address parent, int child )
  {
    //if address is specified as an entry
    m_AddressDepth = parent.getRAADepth()+1;
    m_RelativeAddress = child;
    m_FullAddress = new int[m_AddressDepth + 1];
    
    for( int i = 0; i < parent.getRAADepth(); i++ )
    {
      m_FullAddress[i] = parent.getRAAAddressAt( i );
    }

    m_FullAddress[parent.getRAADepth()] = child;
  }
  
  public CRivASN1Address( int firstNEntries, CRivASN1Address other )
  {
    //address made of the first firstNEntries entries of other
    m_RelativeAddress = ( firstNEntries > 0 ) ? other.m_FullAddress[firstNEntries-1] : 0;
    
    m_AddressDepth = firstNEntries;
    m_FullAddress = new int[m_AddressDepth + 1];
    
    for( int i = 0; i < (m_AddressDepth + 1); i++ )
    {
      m_FullAddress[i] = other.m_FullAddress[i];
    }
  }
  //HELPER CONSTRUCTOR - RELATIVE_ADDRESS IS THE LAST ELEMENT
  //OF FULL_ADDRESS ARRAY - USE WITH CAUTION
  public CRivASN1Address( int relative, int[] full, int depth )
  {
    // Nothing here checks relative against full[depth-1]; the caller must pass matching values.
    m_AddressDepth = depth;
    
    //CAREFUL!!!! FULL CAN BE BIGGER THEN DEPTH
    m_FullAddress = new int[ full.length ];
    
    for( int i = 0; i < full.length; i++ )
    {
      m_FullAddress[i] = full[i];
    }
    
    m_RelativeAddress = relative;
  }
  /**
   * Uses none of this instance's fields. If both sides are null it returns null, and if only one
   * is null it returns a copy of the other.
   */
  public CRivASN1Address raaUnion( CRivASN1Address base, CRivASN1Address qual )
  {
    //Build a new address: base followed by qual
    
    CRivASN1Address ret = null;
    int[] b = null, q = null, uarray = null;
    
    if( base == null )
    {
      if(qual == null )
      {
        return null;
      }
      else
      {
        return new CRivASN1Address( qual );
      }
    }
    else
    {
      if(qual == null )
      {
        return new CRivASN1Address( base );
      }
    }

    b = base.getRAAFullAddress();
    int bdepth = base.getRAADepth();
    
    q = qual.getRAAFullAddress();
    int qdepth = qual.getRAADepth();
    
    // Base 1.2 and qual 3.4 give entries [1,2,3,4] with depth 4 and relative taken from qual (4);
    // the array has five spare slots past the joined depth.
    uarray = new int[qdepth + bdepth + 5];
    
    int i = 0;
    for( i = 0; i < bdepth; i++ )
    {
      uarray[i] = b[i];
    }
    
    int j = 0;
    while( i < (bdepth + qdepth) )
    {
      uarray[i] = q[j];
      i++; j++;
    }
    
    ret = new CRivASN1Address( qual.getRAARelativeAddress(), uarray,
      qdepth + bdepth );
    
    return ret;
  }

  public CRivASN1Address( String stringRep )
  {
    String BufferString = new String();    //Buffers the String on a constructor's copy
    String Currentchar = new String();     //Contains the current character
    
    // Null or empty text yields the same empty address as the no-argument constructor.
    if( stringRep == null || stringRep.length() == 0 )
    {
      m_AddressDepth = 0;
      m_RelativeAddress = 0;
      m_FullAddress = null;
      return;
    }
    
    m_AddressDepth = 0;
    m_RelativeAddress = 0;
    m_FullAddress = new int[RIV_MAX_ADDR_DEPTH + 1 + 2];
    int j = 0;
    
    for( int i=0; i < stringRep.length(); i++ )
    {
      
      //Get the current character at position i
      Currentchar = String.valueOf( stringRep.charAt(i) );
        
      //If current character equals to "." must convert the buffer through atoi
      //and then m_FullAddress[AddressDepth++] = Converted To Int 
      if( Currentchar.equals(".") )
      {
        j = 0;
        Integer atoi = null;
        
        try
        {
          atoi = new Integer( BufferString );
        }
        catch (NumberFormatException e)
        {
          System.err.println( "Parsing error in RivASN1Address(String stringRep)" );
        }
        
        // Each dot closes one buffered entry: "10.20.3" stores 10 and 20 here, and the 3 after the
        // last dot is stored after the loop.
        m_FullAddress[m_AddressDepth++] = atoi.intValue();
        
        BufferString = "";	//empty the bufferstring
      }
      else
      {
        BufferString = new StringBuffer(BufferString).append( Currentchar ).toString();	 
      }
    }
    
    Integer atoi = null;
    
    try
    {
      atoi = new Integer( BufferString);
    }
    catch (NumberFormatException e)
    {
      System.err.println( "Parsing error in RivASN1Address(String stringRep)" );
    }
    
    // The text after the last dot is the final entry and also the relative address; depth is
    // raised afterwards so it counts that entry.
    m_FullAddress[m_AddressDepth] = atoi.intValue();
        
    m_RelativeAddress = m_FullAddress[m_AddressDepth];
    m_AddressDepth++;
  }
  
  public int getRAADepth()
  {
    return m_AddressDepth;
  }
  
  public int getRAAAddressAt( int position )
  {
    // Positions at or past depth return -1 rather than reading the spare slots.
    if( position < m_AddressDepth )
    {
      return m_FullAddress[position];
    }
    else
    {
      return -1;
    }
  }
  
  public int getRAARelativeAddress()
  {
    return m_RelativeAddress;
  }
  
  public int[] getRAAFullAddress()
  {
    // Returns the internal array itself, so writes by the caller change this address; its length
    // may exceed depth.
    return m_FullAddress;
  }
  
  public String toString()
  {
    // An empty address prints as an empty string, which is what both match methods then compare.
    if( m_AddressDepth == 0)
    {
      return new String();
    }
    
    StringBuffer result = new StringBuffer( String.valueOf( m_FullAddress[0] ) );
    
    for( int i = 1; i < m_AddressDepth; i++ )
    {
      result.append('.');
      result.append( String.valueOf( m_FullAddress[i] ) );
    }
    
    return result.toString();
  }
  
  /**
   * True when this address is a prefix of addrToCompare: 1.2 matches 1.2.3 and 1.2, but not 1.3.5
   * or 1.
   */
  public boolean isRAAPartialMatch( CRivASN1Address addrToCompare )
  {
    //if the address we compare it to is less deep then us, no match
    if( addrToCompare.getRAADepth() < m_AddressDepth )
    {
      return false;
    }
    //chop the end off the inbound address so it can be compared 
    //directly.
    CRivASN1Address chunk = new CRivASN1Address( m_AddressDepth, addrToCompare);
    
    String me = new String( toString() );
    String it = new String( chunk.toString() );
    
    if( me.equals(it) )
    {
      me = null;
      it = null;
      return true;
    }
    else
    {
      me = null;
      it = null;
      return false;
    }
  }   
    
  public boolean isRAAMatchAddress( CRivASN1Address addrToCompare )
  {
    // Equal dotted text means equal entries up to depth; spare slots and the stored relative
    // address are not compared.
    if( !toString().equals( addrToCompare.toString() ) )
    {
      return false;
    }
    return true;
  }
}
