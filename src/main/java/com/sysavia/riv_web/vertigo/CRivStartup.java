package com.sysavia.riv_web.vertigo;

import com.sysavia.riv_web.version.CNCPVersion;
import com.sysavia.riv_web.version.INCPVersionConstants;

import java.util.Vector;

public class CRivStartup implements IRivStartupConstants,INCPVersionConstants {
  /**
   * Each element is read as a CRivCLArg.
   */
  private Vector              m_Controls;
  private CRivVarBindList     m_ArgsList;
  private String              m_AppName;
  private String              m_HelpText;
  
  public CRivStartup( String appName, 
                      Vector controls, 
                      String helpText,
                      String description) {
    String output = new String();
    if( description != null ) {
         output += description;
    }
    //add the subsys element...
    CNCPVersion ncpVersion = CNCPVersion.getInstance();
    if ( ncpVersion.isSubSystem() ) {
        String subsys = ncpVersion.subSystemToString();
        if( subsys != null ) {
           output += " "+subsys;
        }
    }

    output += "\nCopyright (C) 1997 - 2007 By IBM Corporation.  All Rights Reserved.  See product license for details.\n";
    output += "\n";
    output += ncpVersion.toString();
    System.err.println(output);
    
    rsCheckLicense();
    
    m_Controls = controls;
    m_AppName  = appName;
    
    // Empty help text is left null, so -help then prints only an empty line.
    if (helpText != null) {
      if (helpText.length() > 0) {
        m_HelpText = helpText;
      }
    }
  }
  
  // ---------------------------------------------------------------------------
  // 
  // Command-line handling. All command line arguments are read and are parsed 
  // into the existing definitions of command line arguments - this is held in
  // m_Controls. Returns a CRivVarBindList binding argument names to their
  // values. An unrecognised option throws IllegalArgumentException.
  // 
  // ---------------------------------------------------------------------------
  
  public CRivVarBindList rsProcessCommandArgs( String[] args ) {
    CRivCLArg      tmpCLArg = null;
    CRivAtom         tmpAtm = null;
    String             arg = null;
    boolean         exists = false;
    CRivException    err;
    String        output = null;
    Integer clValInt;
    Long    clValLong;
    String       errStr;
    // This pass runs before any parsing, so an undefined option throws before anything is bound; a
    // parameter such as "-5" also starts with a dash and is rejected unless a control has that
    // name.
    for (int n = 0; n < args.length; n ++) {
      if (args[n].startsWith("-")) {
        exists = isRSArgInControlList(args[n]);
        if (exists == false) {
          throw (new IllegalArgumentException("Option " + 
                                              args[n] + 
                                              " not recognised."));
        }
      }
    }

    // A new list is built on every call and replaces the previous one.
    m_ArgsList = new CRivVarBindList(10);

    for (int i = 0; i < args.length; i ++) { // for each arg...
      arg = args[i];

      for (int j = 0; j < m_Controls.size(); j ++) { // for each control name...

        tmpCLArg = (CRivCLArg)m_Controls.elementAt(j);
        // This check sits inside the control loop, so it is reached only when at least one control
        // is defined; it prints the help text and exits with status 0.
        if (arg.equals("-help")) {

          output = new String();

          if (m_HelpText != null) {
            output += m_HelpText;
          }
          
          System.err.println(output);
          System.exit(0);
        }
        
        // Exits with status 0 without printing more; the constructor has already printed the
        // version.
        if (arg.equals("-version")) {
          System.exit(0);
        }

        if (arg.equals(tmpCLArg.getRCLAName())) { // if control names match...
          if (tmpCLArg.getRCLAHasParam()) { // if control requires a parameter...

            // A parameter is taken only if another argument follows and it is not itself a control
            // name; otherwise the program exits with status 1. For example, {"-port", "8000"},
            // with -port declared DT_INTEGER, binds "-port" to the atom 8000.
            if ((i < (args.length - 1)) &&    // if there is at least one more arg...
                (!isRSArgInControlList(args[i + 1]))) { // and the next arg is not an option
// So we do have an argument for this option. Now check the individual parameter types 
              switch (tmpCLArg.getRCLAValueType()) {
                case IRivDataType.DT_INTEGER : {
                  try {
                    // A non-numeric value prints a message and exits with status 1.
                    clValInt = new Integer(args[i + 1]);
                    tmpAtm = new CRivAtom(clValInt.intValue());
                    tmpCLArg.setRCLAValue(tmpAtm);
                  } catch (NumberFormatException nfe) {
                    errStr = new String("Parameter \"");
                    errStr  = errStr + tmpCLArg.getRCLAName();
                    errStr += "\" must take integer argument\n";
                    System.err.println(errStr);
                    System.exit(1);
              }
                  break;
                }
                case IRivDataType.DT_LONG    : {
                  try {
                    clValLong = new Long(args[i + 1]);
                    tmpAtm = new CRivAtom(clValLong.longValue());
                    tmpCLArg.setRCLAValue(tmpAtm);
                  } catch (NumberFormatException nfe) {
                    errStr = new String("Parameter \"");
                    errStr  = errStr + tmpCLArg.getRCLAName();
                    errStr += "\" must take numeric argument\n";
                    System.err.println(errStr);
                    System.exit(1);
                  }
                  break;
                }
                case IRivDataType.DT_STRING  : {
                  tmpAtm = new CRivAtom(args[i + 1]);
                  tmpCLArg.setRCLAValue(tmpAtm);
                  break;
                } 
                default             : break;
              }
              CRivAtom argNameAtm = new CRivAtom(tmpCLArg.getRCLAName());
              // For a repeated option, the first value stays in the list and later ones are only
              // reported. The control itself already holds the later value, so "-n 1 -n 2" leaves
              // 1 in the list and 2 on the control.
              if (m_ArgsList.getRVBLVarBind(argNameAtm) != null) {
                err = new CRivException(CRivException.DUPLICATE_OBJECT, 
                "CRivStartup.rsProcessCommandArgs() : " + tmpCLArg.getRCLAName());
                err.rePrintErrorMessage(false);
              } else {
                m_ArgsList.rvblPut(argNameAtm, tmpAtm);
              }
              // Skips the parameter just consumed, so the outer loop does not treat it as an
              // option.
              i ++; // don't examine the argument in the outer for loop...
            } else {              // no params after option
              errStr  = new String("Parameter \"");
              errStr = errStr + tmpCLArg.getRCLAName();
              errStr += "\" requires argument\n";  
              System.err.println(errStr);
              System.exit(1);
            }
          } else {
            // A flag control is recorded as the integer atom 1.
            tmpAtm = new CRivAtom(1);
            tmpCLArg.setRCLAValue(tmpAtm);
            CRivAtom    argNameAtm = new CRivAtom(tmpCLArg.getRCLAName());
            if (m_ArgsList.getRVBLVarBind(argNameAtm) != null) {
              err = new CRivException(CRivException.DUPLICATE_OBJECT, 
                                  "CRivStartup.rsProcessCommandArgs() : " + tmpCLArg.getRCLAName());
              err.rePrintErrorMessage(false);
            } else {
              m_ArgsList.rvblPut(argNameAtm, tmpAtm);
            }
          }
        }
      }
    }
    return m_ArgsList;
  }

  /**
   * Compares whole names exactly, case-sensitively, and stops at the first match.
   */
  public boolean isRSArgInControlList( String arg ) {
    boolean       exists = false;
    String         contr;
    for (int m = 0; m < m_Controls.size(); m ++) {
      contr = ((CRivCLArg)m_Controls.elementAt(m)).getRCLAName();
      if (contr.equals(arg)) {
        exists = true;
        break;
      }
    }
    return exists;
  }

  /**
   * Has an empty body; the constructor calls it.
   */
  public void rsCheckLicense() {
  }
}
