/*
 * Declares int codes for record actions, record types and severities, string names for databases,
 * tables and columns of two schemas, and the names used for authentication. All are compile-time
 * constants in an interface, so implementing classes use them unqualified, and changing a value
 * means recompiling every class that reads it.
 */
package com.sysavia.riv_web.vertigo;

/******************************************************************************
* Interface:  IRivConstants
* Purpose:    Contains client side database schema definitions
******************************************************************************/
public interface IRivConstants
  {
  //**************************************************************************/
  // Record actions, types and severities

  public final static int    REC_NEW            = 0;
  /**
   * Action codes run from 0 to 3.
   */
  public final static int    REC_UPDATE         = 1;
  public final static int    REC_DELETE         = 2;
  public final static int    REC_UNDEFINED_ACTION = 3;

  /**
   * A second code set that starts again at 0, so REC_NONE equals REC_NEW and REC_ACK equals
   * REC_UPDATE; which set a value belongs to depends on the field it was read from.
   */
  public final static int    REC_NONE           = 0;
  public final static int    REC_ACK            = 1;
  public final static int    REC_UNACK          = 2;
  public final static int    REC_ASSIGN         = 3;
  public final static int    REC_DEASSIGN       = 4;
  public final static int    REC_TOOL           = 5;
  public final static int    REC_CLEAR          = 6;

  /**
   * Continues the same numbering after REC_CLEAR, giving 0 to 8 in all.
   */
  public final static int    REC_CLEAR_ALL      = 7;
  public final static int    REC_CLEAR_CHAIN    = 8;

  /**
   * Record kinds 0 to 2, which overlap the action codes in value.
   */
  public final static int    REC_EVENT          = 0;
  public final static int    REC_DATA           = 1;
  public final static int    REC_ALERT          = 2;

  /**
   * Severity rises from SEV_CLEAR at 0 to SEV_CRITICAL at 5, so numeric comparison orders them.
   * SEV_NO_SEV is 6, so a plain numeric maximum would rank it above critical.
   */
  public final static int    SEV_CLEAR          = 0;
  public final static int    SEV_UNKNOWN        = 1;
  public final static int    SEV_WARNING        = 2;
  public final static int    SEV_MINOR          = 3;
  public final static int    SEV_MAJOR          = 4;
  public final static int    SEV_CRITICAL       = 5;
  public final static int    SEV_NO_SEV         = 6;

  //**************************************************************************/
  // Client side database schema

  // Database
  public final static String RIV_MDL_DN_MSTR    = "master";
  public final static String RIV_MDL_DN_TRANS   = "translations";

  // Tables
  public final static String RIV_MDL_TN_ENTITY  = "entityByName";
  /**
   * RIV_MDL_TN_ENTITY shares its value with RIV_AMOS_TN_ENTITY, and "containers" appears in both
   * schemas too, so the two schemas use equal table names in different databases.
   */
  public final static String RIV_MDL_TN_EBNR    = "entityByNeighbor";
  public final static String RIV_MDL_TN_CONTS   = "containers";

  // Fields - model database
  public final static String RIV_MDL_FN_OBJID   = "ObjectId";
  public final static String RIV_MDL_FN_NAME    = "EntityName";
  public final static String RIV_MDL_FN_PART    = "PartOfName";
  public final static String RIV_MDL_FN_ADDR    = "Address";

  public final static String RIV_MDL_FN_DESCR   = "Description";
  public final static String RIV_MDL_FN_ETYPE   = "EntityType";
  public final static String RIV_MDL_FN_CLASS   = "ClassName";

  public final static String RIV_MDL_FN_EOID    = "EntityOID";
  public final static String RIV_MDL_FN_STATS   = "Status";

  public final static String RIV_MDL_FN_SECTY   = "Security";

  public final static String RIV_MDL_FN_RELTO   = "RelatedTo";
  public final static String RIV_MDL_FN_CONTO   = "Contains";
  public final static String RIV_MDL_FN_UPCONN  = "UpwardConnections";

  public final static String RIV_MDL_FN_ACTVE   = "IsActive";
  public final static String RIV_MDL_FN_CRTME   = "CreateTime";
  public final static String RIV_MDL_FN_CHTME   = "ChangeTime";
  public final static String RIV_MDL_FN_ACTN    = "ActionType";
  public final static String RIV_MDL_FN_EXINFO  = "ExtraInfo";
  public final static String RIV_MDL_FN_LINGER  = "LingerTime";

  // Database
  public final static String RIV_AMOS_DN_MOJO   = "mojo";
  public final static String RIV_AMOS_DN_TOPO   = "topoCache";
  public final static String RIV_AMOS_DN_CLAS   = "class";
  public final static String RIV_AMOS_DN_WHIP   = "whippet";

  // Tables
  public final static String RIV_AMOS_TN_ENTITY = "entityByName";
  public final static String RIV_AMOS_TN_EVENTS = "events";
  public final static String RIV_AMOS_TN_CONTS   = "containers";
  public final static String RIV_AMOS_TN_ACLS   = "activeClasses";

  // Fields - event database
  public final static String RIV_AMOS_FN_EVID    = "EventId";
  public final static String RIV_AMOS_FN_NAME    = "EntityName";
  public final static String RIV_AMOS_FN_PART    = "PartOfName";
  public final static String RIV_AMOS_FN_CRTME   = "CreateTime";
  public final static String RIV_AMOS_FN_CHTME   = "ChangeTime";
  public final static String RIV_AMOS_FN_ACTN    = "ActionType";
  public final static String RIV_AMOS_FN_INTAC   = "InternalAction";
  public final static String RIV_AMOS_FN_ASSGN   = "AssignedTo";
  public final static String RIV_AMOS_FN_EGRPID  = "EventGroupId";
  public final static String RIV_AMOS_FN_CORRID  = "CorrelatedId";
  public final static String RIV_AMOS_FN_GLYPH   = "ActionGlyph";
  public final static String RIV_AMOS_FN_ACKED   = "Acknowledged";
  public final static String RIV_AMOS_FN_OBJID   = "ObjectId";
  public final static String RIV_AMOS_FN_CONTO   = "Contains";
  public final static String RIV_AMOS_FN_ACTVE   = "IsActive";
  public final static String RIV_AMOS_FN_OCCRD   = "Occurred";
  public final static String RIV_AMOS_FN_CONTACT = "Contact";
  public final static String RIV_AMOS_FN_EVTYPE  = "EventType";
  public final static String RIV_AMOS_FN_SEVTY   = "Severity";

  //**************************************************************************/
  // Authentication

  public static final String RIV_AUTH_SCHEMA              = "AuthSchema.cfg";

  public final static String RIV_AUTH_MGRID               = "CRivAuthMgr";
  public final static String RIV_AUTH_MGRPWD              = "";
  public final static String RIV_AUTH_SUPERUSERID         = "admin";
  public final static String RIV_AUTH_SUPERPROFILE        = "super";

  public final static String RIV_AUTH_DN_AUTH             = "auth";

  public final static String RIV_AUTH_TN_USERS            = "users";
  public final static String RIV_AUTH_TN_PROFILES         = "profiles";
  public final static String RIV_AUTH_TN_APPLICATIONS     = "applications";

  /**
   * Equal to the RAC_FN_* column names in IRivAuthConstants.
   */
  public final static String RIV_AUTH_FN_USERID           = "m_UserID";
  public final static String RIV_AUTH_FN_DESCRIPTION           = "m_Description";
  public final static String RIV_AUTH_FN_ACTIONS                = "m_Actions";
  public final static String RIV_AUTH_FN_LOCKED           = "m_Locked";
  public final static String RIV_AUTH_FN_NAME             = "m_Name";
  public final static String RIV_AUTH_FN_PROFILE          = "m_ProfileID";
  public final static String RIV_AUTH_FN_PASSWORD         = "m_Password";
  public final static String RIV_AUTH_FN_RANK             = "m_Ranking";
  public final static String RIV_AUTH_FN_PERMISSIONS      = "m_Permissions";
  public final static String RIV_AUTH_FN_APPID            = "m_AppID";
  public final static String RIV_AUTH_FN_ACTN             = "ActionType";

  /**
   * These keys share the RivAuth prefix, unlike the m_-prefixed column names, so they do not clash
   * with them.
   */
  public final static String RIV_AUTH_USERNAME            = "RivAuthUserName";
  public final static String RIV_AUTH_USER_STATUS         = "RivAuthUserStatus";
  public final static String RIV_AUTH_PASSWORD            = "RivAuthPassword";

  public final static String RIV_AUTH_QUERY               = "RivAuthQuery";

  /**
   * Same bounds as RAC_RANK_*: 0 is named highest and 50 lowest.
   */
  public final static int    RIV_AUTH_RANK_LOWEST         = 50;
  public final static int    RIV_AUTH_RANK_HIGHEST        = 0;

  /**
   * Permission field names, all prefixed with p; this group covers view, change, create and
   * delete.
   */
  public final static String RIV_AUTH_FIELD_VIEW          = "pView";
  public final static String RIV_AUTH_FIELD_CHANGE        = "pChange";
  public final static String RIV_AUTH_FIELD_CREATE        = "pCreate";
  public final static String RIV_AUTH_FIELD_DELETE        = "pDelete";

  public final static String RIV_AUTH_DB_EVENTS_OBJECT    = "Events";

  /**
   * These match the REC_ASSIGN, REC_DEASSIGN, REC_ACK, REC_UNACK and REC_CLEAR actions by name
   * only; this interface defines no mapping between them.
   */
  public final static String RIV_AUTH_FIELD_EV_ASSIGN     = "pAssign";
  public final static String RIV_AUTH_FIELD_EV_DEASSIGN   = "pDeAssign";
  public final static String RIV_AUTH_FIELD_EV_ACK        = "pAck";
  public final static String RIV_AUTH_FIELD_EV_UNACK      = "pUnAck";
  public final static String RIV_AUTH_FIELD_EV_CLEAR      = "pClear";

  /**
   * Equal to the RAC_ACT_* values in IRivAuthConstants.
   */
  public final static String RIV_AUTH_ACT_READWRITE       = "OQLReadWrite";
  public final static String RIV_AUTH_ACT_READ            = "OQLRead";

  }

/*
** End of IRivConstants.java
******************************************************************************/
