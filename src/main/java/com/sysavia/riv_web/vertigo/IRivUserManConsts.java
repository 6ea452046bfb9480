/*
 * Constants for user management: integer access levels, application names and authorisation action
 * names.
 */
package com.sysavia.riv_web.vertigo;

/**
 * The access codes are 0, 1 and 2; CRivAppGlobals.setRAGUserAccess keeps SUPER and READ_ONLY as
 * given and turns any other value, such as 5, into NO_ACCESS.
 */
public interface IRivUserManConsts {
    // App authorisation codes
    public static final int SUPER = 0,
                            READ_ONLY = 1,
                            NO_ACCESS = 2;


    // App names
    public static final String RIV_UM_APP_AUTH = "Auth",
                               RIV_UM_APP_DISCO = "Disco",
                               RIV_UM_APP_DESKTOP = "Desktop";

     // Auth action names
    public static final String RIV_UM_ACT_READWRITE = "OQLReadWrite",
                               RIV_UM_ACT_READ = "OQLRead",
                               RIV_UM_ACT_ASSIGNALERT = "AssignAlert",
                               RIV_UM_ACT_DELETEALERT = "DeleteAlert";
}
