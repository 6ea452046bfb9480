/*
 * Defines a RuntimeException that carries an integer error code. Each code is RIV_ERROR_BASE plus
 * an offset, and that offset indexes RIV_ERROR_DB, a table of records holding a severity level and
 * a message. The constructor checks the code against the table's range and falls back to
 * UNDEFINED_ERROR when it is outside. It then reads the message from the matching row.
 * getRESeverity reads the level from the same row, and the rePrintErrorMessage methods write the
 * message or a stack trace to standard error.
 */
package com.sysavia.riv_web.vertigo;

/**
 * General exception class for RIV hierachy
 *
 *
 */

public class CRivException extends RuntimeException
{

	// error codes
	// base value
	public static final int RIV_ERROR_BASE = -220567;

	/**
	 * The offset added to RIV_ERROR_BASE is also the code's row in RIV_ERROR_DB. A new code must
	 * therefore be added both here and as the next row of that table, in the same order.
	 */
	public static final int UNDEFINED_ERROR = RIV_ERROR_BASE;
	public static final int NULL_POINTER_REF = RIV_ERROR_BASE + 1;
	public static final int DUPLICATE_OBJECT = RIV_ERROR_BASE + 2;
	public static final int CORRUPT_OBJECT_STORE = RIV_ERROR_BASE + 3;
	public static final int CORE_NOT_PRESENT = RIV_ERROR_BASE + 4;
	public static final int TYPE_MISMATCH = RIV_ERROR_BASE + 5;
	public static final int KEY_NOT_FOUND = RIV_ERROR_BASE + 6;
	public static final int DUPLICATE_KEY_INSERT = RIV_ERROR_BASE + 7;
	public static final int ROOT_EMPTY = RIV_ERROR_BASE + 8;
	public static final int NODE_HAS_KIDS = RIV_ERROR_BASE + 9;
	public static final int NODE_MISSING = RIV_ERROR_BASE + 10;
	public static final int SUBTREE_EXCEPTION = RIV_ERROR_BASE + 11;
	public static final int DUPLICATE_PARENT = RIV_ERROR_BASE + 12;
	public static final int NODE_HAS_ELEMENTAL = RIV_ERROR_BASE + 13;
	public static final int UNRESOLVED_FAULT_RULE = RIV_ERROR_BASE + 14;
	public static final int RV_FAILED_TO_SEND = RIV_ERROR_BASE + 15;
	public static final int RV_INVALID_SESSION = RIV_ERROR_BASE + 16;
	public static final int RV_LISTENER_TIMEOUT = RIV_ERROR_BASE + 17;
	public static final int PARSE_FAIL = RIV_ERROR_BASE + 18;
	public static final int RV_INVALID_OUTBOUND_TYPE = RIV_ERROR_BASE + 19;
	public static final int MISSING_FIELD_CRITICAL = RIV_ERROR_BASE + 20;
	public static final int MISSING_FIELD_WARN = RIV_ERROR_BASE + 21;
	public static final int RV_INVALID_INBOUND_DATA = RIV_ERROR_BASE + 22;
	public static final int DATABASE_QUERY_ERROR = RIV_ERROR_BASE + 23;

	// possible values for the level of severity in RIVTools objects
	public static final int RIV_OK = 1;
	/**
	 * Severity levels stored in each record and returned by getRESeverity, rising from RIV_INFO at
	 * 0 to RIV_EXIT at 3.
	 */
	public static final int RIV_INFO = 0;
	public static final int RIV_SICK = 1;
	public static final int RIV_FATAL = 2;
	public static final int RIV_EXIT = 3;

	/**
	 * Immutable record pairing an error code with its severity level and message; the fields are
	 * set only in the constructor.
	 */
	public static class RivErrRec {
		private int m_Code;
		private int m_Level;
		private String m_ErrString;

		public RivErrRec(int code, int level, String errorStr) {
			m_Code = code;
			m_Level = level;
			m_ErrString = errorStr;
		}

		/**
		 * getERCode -- get error resolution code
		 */
		public int getERCode() {
			return m_Code;
		}

		/**
		 * getERLevel -- get error resolution severity level
		 */
		public int getERLevel() {
			return m_Level;
		}

		/**
		 * getERString -- get error resolution string
		 */
		public String getERString() {
			return m_ErrString;
		}

	};

	// create an error record for each error code
	private static final RivErrRec[] RIV_ERROR_DB = {
		new RivErrRec(      UNDEFINED_ERROR , RIV_INFO, "Undefined error code"                                                                   ),
		new RivErrRec(      NULL_POINTER_REF, RIV_FATAL, "Undefined object (null) invalid operation"                                              ),
		new RivErrRec(    DUPLICATE_OBJECT  , RIV_FATAL, "Duplicate Object Upon Insertion"                                                        ),
		new RivErrRec(    CORRUPT_OBJECT_STORE, RIV_FATAL, "Core Database is corrupt, probable threat to program execution"                          ),
		new RivErrRec(    CORE_NOT_PRESENT, RIV_INFO, "Core database missing one or more critical records"                                        ),
		new RivErrRec(    TYPE_MISMATCH, RIV_SICK, "Type Mismatch - data not of correct type to perform operation"                               ),
		new RivErrRec(    KEY_NOT_FOUND, RIV_INFO, "Search unsuccessful"                                                                         ),
		new RivErrRec(    DUPLICATE_KEY_INSERT, RIV_SICK, "Duplicate key insert into hashtable"                                                        ),
		new RivErrRec(    ROOT_EMPTY, RIV_INFO, "Object Tree is empty"                                                                            ),
		new RivErrRec(    NODE_HAS_KIDS, RIV_SICK, "Node has children - cannot kill"                                                               ),
		new RivErrRec(    NODE_MISSING, RIV_FATAL, "Missing node ????"                                                                            ),
		new RivErrRec(    SUBTREE_EXCEPTION, RIV_SICK, "Unexpected subtree exception"                                                                 ),
		new RivErrRec(    DUPLICATE_PARENT, RIV_FATAL, "Tree corruption - duplicate parent"                                                        ),
		new RivErrRec(    NODE_HAS_ELEMENTAL, RIV_FATAL, "Garbled Query"                                       ),
		new RivErrRec(    UNRESOLVED_FAULT_RULE, RIV_SICK, "Unresolved fault rule reference in active object langauge"                             ),
		new RivErrRec(    RV_FAILED_TO_SEND, RIV_SICK, "Failed to send on transport layer"                                                        ),
		new RivErrRec(    RV_INVALID_SESSION, RIV_FATAL, "Network session dead"                                                                     ),
		new RivErrRec(    RV_LISTENER_TIMEOUT, RIV_SICK, "Time-out for a timed rendezvous listener"                                                 ),
		new RivErrRec(    PARSE_FAIL, RIV_SICK, "Syntax error - parse failure"                                                                  ),
		new RivErrRec(    RV_INVALID_OUTBOUND_TYPE, RIV_SICK, "Invalid outbound data type"                                                           ),
		new RivErrRec(    MISSING_FIELD_CRITICAL, RIV_FATAL, "Critical field missing from record - record cannot be processed and will be discarded"),
		new RivErrRec(    MISSING_FIELD_WARN, RIV_SICK, "Expected field missing from record, some data cannot be processed and will be discarded"),
		new RivErrRec(    RV_INVALID_INBOUND_DATA, RIV_SICK, "Invalid inbound data"                                                                 ),
		new RivErrRec(    DATABASE_QUERY_ERROR, RIV_SICK, "Error received from transport layer due to unsuccessful database operation"              )
	};

	/**
	 * Highest valid offset from UNDEFINED_ERROR. With 24 rows this is 23, so valid codes run from
	 * RIV_ERROR_BASE to RIV_ERROR_BASE + 23.
	 */
	public static final int RIV_ERROR_MAX = RIV_ERROR_DB.length - 1;

	/**
	 * Always a code inside the table's range because the constructor checks it, so every lookup
	 * based on it stays in bounds.
	 */
	private int m_ErrorCode;
	/**
	 * Returned by getMessage: the table string, with the caller's text appended when the
	 * two-argument constructor is used.
	 */
	private String m_Message;

	/**
	 * CRivException - constructor; unknown codes map to UNDEFINED_ERROR
	 */
	public CRivException(int errorCode) {
		// Codes outside RIV_ERROR_BASE..RIV_ERROR_BASE + RIV_ERROR_MAX, such as 0 or any positive
		// number, fall back to UNDEFINED_ERROR instead of indexing past the table.
		if ((errorCode >= UNDEFINED_ERROR) && (errorCode <= UNDEFINED_ERROR + RIV_ERROR_MAX)) {
			m_ErrorCode = errorCode;
		}
		else {
			m_ErrorCode = UNDEFINED_ERROR;
		}

		// The code's offset from UNDEFINED_ERROR is the row index. For example, KEY_NOT_FOUND is
		// base + 6, which gives row 6 and the message "Search unsuccessful".
		RivErrRec errorRec = RIV_ERROR_DB[m_ErrorCode - UNDEFINED_ERROR];
		m_Message = errorRec.getERString();
	}

	/**
	 * CRivException - alternative formulation of the consructor
	 */
	public CRivException(int errorCode, String text) {
		this(errorCode);
		// The caller's text follows the table message after " : ". A null text appears as "null"
		// through string concatenation.
		m_Message = m_Message + " : " + text;
	}

	/**
	 * getMessage -- overriden version of the Throwable method.
	 */
	public String getMessage() {
		// Overrides Throwable's detail message, which is never passed to super here. Callers and
		// the default stack trace header therefore see m_Message.
		return m_Message;
	}

	/**
	 * getRECode -- return the Riv Error Code for this exception.
	 */
	public int getRECode() {
		return m_ErrorCode;
	}

	/**
	 * getRESeverity -- get the Riv Error severity
	 */
	public int getRESeverity() {
		// Uses the same offset lookup as the constructor. For example, KEY_NOT_FOUND yields
		// RIV_INFO (0) and NULL_POINTER_REF yields RIV_FATAL (2).
		RivErrRec errorRec = RIV_ERROR_DB[m_ErrorCode - UNDEFINED_ERROR];
		return errorRec.getERLevel();
	}

	/**
	 * rePrintErrorMessage -- print the error message to standard error
	 */
	public void rePrintErrorMessage(boolean printStackTrace) {
		// The stack trace header already includes the message through getMessage, so the plain
		// print is needed only in the other branch.
		if (printStackTrace) {
			printStackTrace();
		}
		else {
			System.err.println(m_Message);
		}
	}

	/**
	 * rePrintErrorMessage -- print the error message to standard error
	 */
	public void rePrintErrorMessage(boolean printMessage, boolean printStackTrace) {
		// The stack trace takes precedence when both flags are true; when both are false nothing
		// is printed.
		if (printStackTrace) {
			printStackTrace();
		}
		else if (printMessage) {
			System.err.println(m_Message);
		}
	}
}
