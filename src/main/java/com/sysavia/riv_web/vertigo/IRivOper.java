/*
 * The eight comparison and membership operators take codes 0 to 7, and the two range tests take 10
 * and 11, leaving 8 and 9 unassigned.
 */
package com.sysavia.riv_web.vertigo;

/******************************************************************************
* Interface:  IRivOper
* Purpose:    The relational operators of CRivAtom.raEvalRelop()
*             (RO_EQUALS to RO_NOT_IN form one range)
******************************************************************************/
public interface IRivOper
  {
  public static final int RO_EQUALS                = 0;
  public static final int RO_NOT_EQUALS            = 1;
  public static final int RO_LESS_THAN             = 2;
  public static final int RO_LESS_THAN_OR_EQUAL    = 3;
  public static final int RO_GREATER_THAN          = 4;
  public static final int RO_GREATER_THAN_OR_EQUAL = 5;
  public static final int RO_IN                    = 6;
  public static final int RO_NOT_IN                = 7;

  /**
   * These two lie outside the RO_EQUALS to RO_NOT_IN range, so a test of that range excludes them.
   */
  public static final int RO_BETWEEN               = 10;
  public static final int RO_NOT_BETWEEN           = 11;
  }

/*
** End of IRivOper.java
******************************************************************************/
