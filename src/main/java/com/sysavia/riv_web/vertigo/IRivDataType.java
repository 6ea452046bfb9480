/*
 * The codes 0 to 8 run without gaps, one per kind of datum. A DT_AOC_OBJECT atom carries a
 * CRivVarBindList as its datum.
 */
package com.sysavia.riv_web.vertigo;

/******************************************************************************
* Interface:  IRivDataType
* Purpose:    The types of datum a CRivAtom can hold
******************************************************************************/
public interface IRivDataType
  {
  public static final int DT_INTEGER    = 0;
  public static final int DT_LONG       = 1;
  public static final int DT_STRING     = 2;
  public static final int DT_FLOAT      = 3;
  public static final int DT_BYTE_ARRAY = 4;
  public static final int DT_ASN1ADDRESS = 5;
  public static final int DT_AOC_LIST   = 6;
  public static final int DT_AOC_OBJECT = 7;
  /**
   * DT_NULL is the last and highest code.
   */
  public static final int DT_NULL       = 8;
  }

/*
** End of IRivDataType.java
******************************************************************************/
