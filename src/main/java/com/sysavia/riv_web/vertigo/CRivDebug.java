/*
 * Process-wide debug logger kept entirely in static fields: a numeric threshold, the output
 * stream, scope lists and formatting flags. A message is printed only when its level is above
 * DEBUG_NONE and no higher than the current threshold, prefixed with the level label and a
 * timestamp. The richer rdPrintln builds a stack trace by printing a throwaway exception, drops
 * its own frames, and parses the first remaining line for the caller's method and line number.
 * Scopes are recorded as class names or package prefixes and can be queried with isRDInScope, but
 * the print methods shown do not consult them.
 */
package com.sysavia.riv_web.vertigo;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CRivDebug {
    public static final int DEBUG_NONE    = 0;
    public static final int DEBUG_FATAL   = 1;
    public static final int DEBUG_ERROR   = 2;
    public static final int DEBUG_WARN    = 3;
    public static final int DEBUG_INFO    = 4;

    /**
     * Package prefixes, stored with the trailing '*' stripped; isRDInScope matches them with
     * startsWith.
     */
    private static ArrayList m_PackageScope = new ArrayList();
    private static ArrayList m_ClassScope   = new ArrayList();
    private static HashMap m_LevelString = new HashMap();
    private static PrintStream m_Stream = System.err;
    private static int m_DebugLevel = DEBUG_NONE;
    /**
     * Number of leading stack-trace lines dropped by getRDStackArray: the exception's header line
     * and the frames of CRivDebug itself, so the first kept line is the caller.
     */
    private static int m_LocalTrace = 3;
    private static boolean m_FQN = false;
    private static long m_DeltaT = System.currentTimeMillis();
    private static boolean m_ShouldTrace = true;
    
    static {
        m_LevelString.put(new Integer(DEBUG_NONE),  "DEBUG_NONE ");
        m_LevelString.put(new Integer(DEBUG_FATAL), "DEBUG_FATAL");
        m_LevelString.put(new Integer(DEBUG_ERROR), "DEBUG_ERROR");
        m_LevelString.put(new Integer(DEBUG_WARN),  "DEBUG_WARN ");
        m_LevelString.put(new Integer(DEBUG_INFO),  "DEBUG_INFO ");
    }
    
    public static void rdAddScope(String s) {
        rdPrintln(DEBUG_INFO,"Adding debugging scope: "+s);
        if (s.endsWith("*"))
            m_PackageScope.add(s.substring(0,s.length()-1));
        else
            m_ClassScope.add(s);
    }
    
    
    public static void rdRemoveScope(String s) {
        // package scopes are stored without the trailing '*'
        if (s != null && s.endsWith("*")) {
            m_PackageScope.remove(s.substring(0,s.length()-1));
        } else {
            m_ClassScope.remove(s);
        }
    }
    
    /**
     * Splits a comma list and adds each piece as a scope without trimming, so "com.a.*,Foo" adds
     * package prefix com.a. and class Foo, while ", Foo" would keep the space; a null argument is
     * caught and gives false.
     */
    public static boolean setRDScope(String s) {
        try {
            int start = 0;
            int end = 0;
            ArrayList list = new ArrayList(5);
            
            for (end = 0; end < s.length(); end++) {
                if (s.charAt(end) ==',') {
                    list.add(s.substring(start,end));
                    end++;
                    start = end;
                }
            }
            list.add(s.substring(start));
            
            for (int i = 0; i < list.size(); i++) {
                rdAddScope((String)list.get(i));
            }
            
            return true;
        } catch (Exception e) { return false; }
    }
    
    
    /**
     * An exact class-name match wins first; otherwise any stored prefix that starts the name
     * counts, so prefix "com.sysavia." covers every class below that package.
     */
    public static boolean isRDInScope(String s) {
        if (m_ClassScope.contains(s)) {
            return true;
        } else {
            for (int i = 0; i < m_PackageScope.size(); i++) {
                String r = (String) m_PackageScope.get(i);
                if (s.startsWith(r)) return true;
            }
        }
        return false;
    }
    
    // Version when passed in an object
    public static boolean isRDInScope(Object obj) {
        return isRDInScope(obj.getClass().getName());
    }
    
    
    public static void setRDFullyQualified(boolean b) {
        m_FQN = b;
    }
    
    public static boolean ifRDFullyQualified(){
        return m_FQN;
    }

    private static String getRDDate() {
        SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy-HH:mm:ss.SSS");
        return df.format(new Date());
    }

    public static void setRDLevel(int level) {
        m_DebugLevel = level;
    }
    
    public static void println (String s) {
        m_Stream.println(s);
    }
    
    public static String getRDScope() {
        return m_PackageScope.toString()+","+m_ClassScope.toString();
    }
    
    /**
     * Looks up the label whose trimmed text equals the trimmed argument, so "DEBUG_WARN" sets
     * level 3; an unmatched name falls back to DEBUG_NONE, silencing output.
     */
    public static void setRDLevel(String level) {
        String s;
        
        for (int i = 0; i < m_LevelString.size(); i++){
            s = (String)m_LevelString.get(new Integer(i));
            if (s.trim().equals(level.trim())) {
                setRDLevel(i);
                return;
            }
        }
        
        setRDLevel(DEBUG_NONE);
    }

    public static int getRDLevel() {
        return m_DebugLevel;
    }

    public static void setRDStream(PrintStream p) {
        m_Stream = p;
    }

    public static PrintStream getRDStream() {
        return m_Stream;
    }

    /**
     * Builds the trace from a fresh exception's printed text, split on CR or LF with blank lines
     * skipped; any failure yields an empty list.
     */
    private static ArrayList getRDStackArray() {
        try{
            ArrayList traceList = new ArrayList();
            RuntimeException e = new RuntimeException();
            StringWriter s = new StringWriter();
            PrintWriter pw = new PrintWriter(s);
            e.printStackTrace(pw);
            StringBuffer buffer = s.getBuffer();
            
            // split the stack trace into non-empty lines
            String ss;
            int j = 0;
            for (int i = 0; i < buffer.length(); i++) {
                int ch = buffer.charAt(i);
                if ((ch == '\n') || (ch == '\r')) {
                    ss = buffer.substring(j,i).trim();
                    if (!ss.equals("")) {
                        traceList.add(ss);
                    }
                    j = (i + 1);
                }
            }
            
            // Drop the leading lines belonging to this class
            for (int i = 0; i < m_LocalTrace; i++) traceList.remove(0);
            
            return traceList;
        } catch (Exception e) { return new ArrayList(); }
    }
    
    /**
     * Only levels 0 to size-1 of the label map have a label; any other value gives an empty one.
     */
    public static String getRDLevelString(int i){
        if (i >= DEBUG_NONE && i < m_LevelString.size()) {
            return (String)m_LevelString.get(new Integer(i));
        } else {
            return new String();
        }
    }
    
    public static void setRDTraceEnabled(boolean b) {
        m_ShouldTrace = b;
    }
    
    public static boolean isRDTraceEnabled() {
        return m_ShouldTrace;
    }
    
    /**
     * Level 0 is never printed, so DEBUG_NONE as threshold silences every call; with threshold 3,
     * levels 1 to 3 print and 4 does not.
     */
    public static void rdPrintln(int level, String s) {
        if (level > DEBUG_NONE && level <= m_DebugLevel) {
            m_Stream.println(getRDLevelString(level)+"("+getRDDate()+"): "+s);
        }
    }
        
    public static void rdPrintln(int level,Object obj, String s, boolean lines, int traceDepth) {
        if (level > DEBUG_NONE && level <= m_DebugLevel) {
            long ll = System.currentTimeMillis();
            ArrayList stackTrace;
            // A depth below 1 still keeps the full trace so method and line can be parsed, but the
            // trace is not listed afterwards; a larger depth is clamped to the trace length.
            if (traceDepth < 1){
                stackTrace = getRDStackArray();
            } else {
                ArrayList l = getRDStackArray();
                if (traceDepth > l.size()) traceDepth = l.size();
                // copy the sublist into a new list
                stackTrace = new ArrayList(l.subList(0,traceDepth));
            }
            
            
            m_Stream.println(getRDLevelString(level)+"("+getRDDate()+"):\t[" + s + ", " + getRDClassName(obj) + "." + getRDMethodName(stackTrace)+(lines?(", "+getRDLineForMethod(stackTrace)+"]"):"]"));
            m_DeltaT = ll;
            
            if (traceDepth < 1) return; // Bug out without printing the trace
            if (!m_ShouldTrace) return;
            
            for (int i = 0; i < stackTrace.size(); i++){
                ll = System.currentTimeMillis();
                m_Stream.println(getRDLevelString(level)+"("+getRDDate()+"): "+"\t\t"+stackTrace.get(i));
                m_DeltaT = ll;
            }
        }
    }
    
    public static String getRDMethodName() {
        ArrayList stackTrace = getRDStackArray();
        return getRDMethodName(stackTrace);
    }
    
    // returns the name of current method that called this one
    private static String getRDMethodName(ArrayList stackTrace) {
        // Stack lines read "at pkg.Cls.meth(Cls.java:12)": when neither marker appears both
        // indexOf calls give -1, the last dot sits in the file name, and the dot before it
        // brackets "meth"; with a marker there is no file name, so the last dot suffices.
        String s = (String)stackTrace.get(0);
        if (s.indexOf("(Native Code)") == s.indexOf("(Compiled Code)"))
        	return s.substring(s.lastIndexOf(".",s.lastIndexOf(".")-1)+1,s.indexOf("("));
        else
            return s.substring(s.lastIndexOf(".")+1,s.indexOf("("));
    }

    //something like the __LINE__ macro in C, will autoreturn the line number in the file
    // of the current method that called this one
    public static int getRDLineForMethod() {
        ArrayList stackTrace = getRDStackArray();
        return getRDLineForMethod(stackTrace);
    }

    /**
     * Parses the text between the first ':' and ')' as the line, e.g. 12 from "(Cls.java:12)";
     * frames without a colon, such as native ones, give -1.
     */
    private static int getRDLineForMethod(ArrayList stackTrace) {
        String s = (String) stackTrace.get(0);
        int in   = s.indexOf(":");

        if (in != -1) {
            s = s.substring(s.indexOf(":")+1,s.indexOf(")"));
            Integer i = new Integer(s);
            return i.intValue();
        }

        return -1;
    }

    // Returns the name of the class, as supplied
    public static String getRDClassName(Object obj) {
	    // The short form keeps everything after the last dot, so a nested class shows as
	    // Outer$Inner.
	    if (m_FQN) {
	        return obj.getClass().getName();
	    } else {
	        String s = obj.getClass().getName();
	        return s.substring(s.lastIndexOf(".")+1,s.length());
	    }
    }
    
    /**
     * Lists only fields declared by the object's own class, forcing access; the first reflective
     * failure ends the listing silently.
     */
    public static void rdPrintClassVariables(int level, Object obj) {
        if (level > DEBUG_NONE && level <= m_DebugLevel) {
            try {
                Class c = obj.getClass();
                Field[] f = c.getDeclaredFields();
                
                for (int i = 0; i < f.length; i++) {
                    f[i].setAccessible(true);
                    m_Stream.println(getRDClassName(obj)+"."+f[i].getName()+" = ("+f[i].getType()+")"+f[i].get(obj));
                }
            } catch (Exception e) {}
        }
    }
    
    // a simple test method that inspects itself..
    public void selfTest() {
        // With the threshold at DEBUG_FATAL only the FATAL call below prints; the ERROR, WARN and
        // INFO calls, including the one inside rdAddScope, are filtered out.
        setRDLevel(DEBUG_FATAL);
        rdPrintln(DEBUG_ERROR,"\"String\"");
        rdPrintln(DEBUG_FATAL,this,"\"String, Class.Method, no line, no trace\"", false, 0);
        rdPrintln(DEBUG_WARN ,this,"\"String, Class.Method,    line, no trace\"", true, 0);
        rdPrintln(DEBUG_INFO ,this,"\"String, Class.Method,    line,    trace\"", true, -1);
        rdAddScope("com.sysavia.*");
        rdPrintln(DEBUG_INFO ,this,"In Scope... hopefully", true, 0);

    }

    /**
     * Each instance runs selfTest, which changes the global level and scope for the whole process.
     */
    public CRivDebug() {
        selfTest();
    }
    
    public static void main(String[] args) {
        // self-testing
        new CRivDebug();
    }
}
