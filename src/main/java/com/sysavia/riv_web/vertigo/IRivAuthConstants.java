/*
 * Names the authentication database "auth", its tables and columns, the rank bounds and two action
 * names as shared constants. The database, user, profile and application names, the rank bounds
 * and the action names repeat with equal values as RIV_AUTH_* constants in IRivConstants, while
 * the contact-info table and its columns appear only here.
 */
package com.sysavia.riv_web.vertigo;

/******************************************************************************
* Interface:  IRivAuthConstants
* Purpose:    Contains authentication constant definitions
******************************************************************************/
public interface IRivAuthConstants
  {
  //**************************************************************************/
  // Client side database

  public final static String RAC_DN_AUTH                  = "auth";

  /**
   * Four tables of the "auth" database; only contactInfo has no counterpart in IRivConstants.
   */
  public final static String RAC_TN_USERS                 = "users";
  public final static String RAC_TN_PROFILES              = "profiles";
  public final static String RAC_TN_CONTACTINFO           = "contactInfo";
  public final static String RAC_TN_APPLICATIONS          = "applications";

  public final static String RAC_FN_ACTN                  = "ActionType";
  public final static String RAC_FN_USERID                = "m_UserID";
  public final static String RAC_FN_NAME                  = "m_Name";
  public final static String RAC_FN_PASSWORD              = "m_Password";
  public final static String RAC_FN_DESCRIPTION           = "m_Description";
  public final static String RAC_FN_LOCKED                = "m_Locked";
  public final static String RAC_FN_PROFILE               = "m_ProfileID";
  public final static String RAC_FN_RANK                  = "m_Ranking";
  public final static String RAC_FN_PERMISSIONS           = "m_Permissions";
  public final static String RAC_FN_APPID                 = "m_AppID";
  public final static String RAC_FN_ACTIONS               = "m_Actions";

  public final static String RAC_FN_TITLE                 = "m_Title";
  public final static String RAC_FN_ORGANISATION          = "m_Organisation";
  public final static String RAC_FN_LOCATION              = "m_Location";

  public final static String RAC_FN_PHONE                 = "m_Phone";
  public final static String RAC_FN_EMAIL                 = "m_EmailAddress";
  public final static String RAC_FN_PAGER                 = "m_PagerNumber";

  public final static String RAC_FN_EXINFO                = "m_ExtraInfo";

  /**
   * Rank 0 is named highest and 50 lowest, so a smaller number means a higher rank.
   */
  public final static int    RAC_RANK_LOWEST              = 50;
  public final static int    RAC_RANK_HIGHEST             = 0;

  /**
   * Equal to RIV_AUTH_ACT_READWRITE and RIV_AUTH_ACT_READ in IRivConstants.
   */
  public final static String RAC_ACT_READWRITE            = "OQLReadWrite";
  public final static String RAC_ACT_READ                 = "OQLRead";

  }

/*
** End of IRivAuthConstants.java
******************************************************************************/
