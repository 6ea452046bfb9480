package com.sysavia.riv_web.config.lib;

import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivRvDataHandler;
import com.sysavia.riv_web.vertigo.IRivRecordListener;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * <P>
 * This class is primarily designed to be a helpful container used by the
 * various configuration applications to perform configuration related
 * tasks. This class serves to reduce the amount of redundant code found in the
 * configuration applications.
 *
 */
public class CConfigMgr
{
	/** This string is appended to error messages shown when ncp_config can't be contacted */
	private static final String CCM_MESSAGE = "\nPlease ensure that the schema file exists and that ncp_config is running.";

	// member variables
	/** This CRivAuthMgr is used to contact ncp_config */
	private CRivAuthMgr  m_AuthMgr;
	/** This CRivRvDataHandler is used to handle ncp_config data received */
	private CRivRvDataHandler  m_DataHandler;
	/** This is the array of configuration records returned after a query */
	private CRivRecord[]  m_QueryRecs;
	/** This flag is set when a time out is received during a query */
	private boolean  m_TimedOut;

	/**
	 * This constructor initializes all private member variables.
	 * @param anAuthMgr a CRivAuthMgr for this application.
	 */
	public CConfigMgr(CRivAuthMgr anAuthMgr)
	{
		// initialize member variables
		m_AuthMgr = anAuthMgr;
		// Only the listener ever sets this to true. Each query resets it first, so it reflects the
		// most recent call only.
		m_TimedOut = false;

		// create the default mode RV data hander
		RivConfigListener configListener = new RivConfigListener();
		// The handler and the listener refer to each other. The listener is therefore built first
		// and given the handler afterwards. The handler is bound to the thread that builds this
		// manager.
		m_DataHandler = new CRivRvDataHandler(configListener,Thread.currentThread());
		configListener.setRvDataHandler(m_DataHandler);
	}// end constructor


	/**
	 * This function attempts to take control of the specified schema
	 * file.  If it has trouble obtaining the lock, then a user feedback
	 * dialog is shown with the option to force the lock.
	 * @param parent the parent Component for any dialogs shown while
	 * attempting to obtain the lock.
	 * @param schema the name of the schema to be locked.
	 * @return true if the requested schema is successfully locked.
	 * @return false if the request to lock the schema failed.
	 */
	public boolean cmTrySetLockedBy(Component parent, String schema)
	{
		// attempt to lock the schema
		boolean locked = false;

		
		try 
		{
			// An empty owner means unlocked. cmGetLockedBy also returns an empty string when its
			// own query fails, after showing its own dialog.
			String locker = cmGetLockedBy(schema);

			// the schema is not locked
			if(locker.equals(""))
			{
				// The update alone doesn't prove ownership. The owner is read back and must equal
				// this user's ID; if another user's ID is returned, locked stays false.
				cmSetLockedBy(schema);
				locker = cmGetLockedBy(schema);
				// we have the lock
				if(locker.equals(m_AuthMgr.getRAMUserID()))
				{ locked = true; }
			}// end if

			// if we got the lock, return
			if(locked) { return locked; }

			// we can't get the lock, put up a prompt asking if they
			// wish to kill the current owner.
			String msg = "Failed to set a lock on the schema file ";
			msg = msg + schema;
			msg = msg + ".\nIt is locked by ";
			msg = msg + locker;
			msg = msg + ". Do you wish to ";
			msg = msg + "overwrite the lock?";

			// Reached when the schema was already held, or when the lock set above didn't read
			// back as ours. locker names whoever the last read returned.
			int ok = JOptionPane.showConfirmDialog(parent,msg,IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning",
				JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
			if(ok == JOptionPane.OK_OPTION)
			{
				// Overwriting uses the same update as a first lock and is verified the same way,
				// by reading the owner back.
				cmSetLockedBy(schema);
				locker = cmGetLockedBy(schema);

				if(locker.equals(m_AuthMgr.getRAMUserID()))
				{ locked = true; }
			}// end if
		}
		catch (CRivException e)
		{
			// print out the error and return a failure
			JOptionPane.showMessageDialog(parent,
				"Unable to set a lock on the schema file "+schema+"."+CCM_MESSAGE,
				IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning",JOptionPane.WARNING_MESSAGE);
			// Exceptions here come from cmSetLockedBy, since cmGetLockedBy handles its own.
			locked = false;
		}

		return locked;
	}// end cmTrySetLockedBy()


	/**
	 * This method returns the name of the user that currently has a particular
	 * schema file locked. If nobody has it locked, it returns an empty string.
	 * @param schemaFile the schema to determine an owner for.
	 * @return the name of the user who has a schema file locked or an empty
	 * string if the schema file is not locked.
	 */
	public String cmGetLockedBy(String schemaFile)
	{
		// Example: for "AuthSchema.cfg" this builds select m_LockedBy from config.schemas where
		// m_SchemaFile = 'AuthSchema.cfg'; with the name inserted as given.
		String query = "select m_LockedBy from config.schemas where m_SchemaFile = '";
		query = query + schemaFile;
		query = query + "';";

		CRivRecord[] recs = null;
		// A null schema sends the query on the bare subject with no suffix.
		try { recs = cmMakeConfigQuery(query, null); }
		catch (CRivException ce)
		{
			JOptionPane.showMessageDialog(null,
				"Unable to determine the lock status on the schema file "+schemaFile+"."+CCM_MESSAGE,
				IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning",JOptionPane.WARNING_MESSAGE);
		}
		
		// create the return value
		String lockedBy = "";

		// read the result of the query
		if(recs != null && recs.length > 0)
		{
			// Only the first returned record is read. A record without an m_LockedBy field counts
			// as unlocked.
			CRivRecord configRecord = recs[0];
			CRivAtom lockedByAtom = configRecord.getRRValueOf("m_LockedBy");
			if(lockedByAtom != null)
			{ lockedBy = lockedByAtom.toString(); }
		}// end if
		
		return lockedBy;
	}// end cmGetLockedBy()


	/**
	 * This method is used in place our the more general CRivException throwing
	 * method.  The state of the showMsg flag determines whether or not an error
	 * or warning message will be displayed to the user whose parent Component
	 * is the given parent Component.
	 * @param parent Component the parent Component for any dialog to show.
	 * @param showMsg boolean indicates whether or not a dialog should be shown.
	 * @param query String the actual query to perform on ncp_config
	 * @param schema String indicating the schema file on which the query is to be performed.
	 * @return CRivRecord[] an array of CRivRecord instances returned.
	 */
	public CRivRecord[] cmTryMakeConfigQuery(Component parent, boolean showMsg, String query, String schema)
	{
		CRivRecord[] recs = null;

		try { recs = cmMakeConfigQuery(query, schema); }
		catch(CRivException ce)
		{
			if(showMsg)
			{
				JOptionPane.showMessageDialog(parent,
					"Unable to make a query on the schema file "+schema+"."+CCM_MESSAGE,
					IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning",JOptionPane.WARNING_MESSAGE);
			}// end if

			// Null is returned on failure whether or not a dialog was shown. A successful query
			// can also return null when no records arrived.
			return null;
		}// end catch
		return recs;
	}// end cmTryMakeConfigQuery()


	/**
	 * This accessor is used to determine if the last call to ncp_config resulted in a timeout.
	 * @return boolean indicating whether or not a timeout has occurred.
	 * @ see #cmReadSchema
	 * @ see #cmWriteSchema
	 * @ see #cmUnlockSchema
	 * @ see #cmSetLockedBy
	 */
	public boolean getCMTimedOut()
	{ return m_TimedOut; }// end getCMTimedOut()


	/**
	 * This function checks if ncp_config is running.
	 * @return boolean indicating whether or not ncp_config is running.
	 */
	public boolean isCMConfigRunning()
	{
		// reset the time out and query records flags
		m_TimedOut = false;
		// Only reachability is tested here. Any records that come back are discarded.
		m_QueryRecs = null;

		// make the actual query
		String query = "select * from config.schemas;";

		// send the query to ncp_config
		String subject = "SYSAVIA.3.0.CONFIG.QUERY";
		CRivClient client = m_AuthMgr.getRAMClient();
		m_DataHandler.rrdhStartThread();   // collect from before the request
		int rc = client.rcTimedSend(subject, query, client.getRCTimeOut(), m_DataHandler);

		// 1 is the only success code. The collecting thread started above is stopped before
		// returning.
		if(rc != 1)
		{ m_DataHandler.rrdhStopThread(); return false; }

		// wait for the data handler to return
		while(m_DataHandler.getRRDHStatus() == CRivRvDataHandler.RRDH_UNKNOWN)
		{
			// Polls every 200 ms until the handler leaves RRDH_UNKNOWN. Interrupts are swallowed,
			// so only a status change ends the wait.
			try { Thread.sleep(200); }
			catch (InterruptedException e){}
		}// end while rrdh not done

		m_QueryRecs = null;
		m_DataHandler.rrdhCancelListener();
		m_DataHandler.rrdhStopThread();

		// Any finished status other than RRDH_TIMED_OUT counts as running.
		if(m_DataHandler.getRRDHStatus() == CRivRvDataHandler.RRDH_TIMED_OUT)
		{ return false; }
		
		return true;
	}// end isCMConfigRunning()


	/**
	 * This function makes an actual query on ncp_config.  If there is any kind of error received,
	 * a CRivException is thrown by this method.
	 * @param query a String containing the actual SQL query to be wrapped by this function.
	 * @param schema a String contianing the proper suffix to the query subject
	 * that will be used in this function.
	 * Note: if this parameter is null, then no suffix will be added to the subject.
	 * @return the CRivRecord[] containing the record set returned from the server.
	 * @ see #getCMTimedOut
	 */
	public CRivRecord[] cmMakeConfigQuery(String query,String schema) throws CRivException
	{
		// reset the time out and query records flags
		m_TimedOut = false;
		// Cleared so that records left from an earlier query can't be returned for this one.
		m_QueryRecs = null;

		// send the query to ncp_config
		String subject = "SYSAVIA.3.0.CONFIG.QUERY";
		// Example: schema "AuthSchema.cfg" gives the subject
		// SYSAVIA.3.0.CONFIG.QUERY.AuthSchema.cfg.
		if(schema != null) { subject = subject + "." + schema; }
		CRivClient client = m_AuthMgr.getRAMClient();
		m_DataHandler.rrdhStartThread();   // collect from before the request
		int rc = client.rcTimedSend(subject, query, client.getRCTimeOut(), m_DataHandler);

		// 1 is the only success code. Any other value becomes the exception's code.
		if(rc != 1)
		{ m_DataHandler.rrdhStopThread(); throw new CRivException(rc); }

		// wait for the data handler to return
		while(m_DataHandler.getRRDHStatus() == CRivRvDataHandler.RRDH_UNKNOWN)
		{
			try { Thread.sleep(200); }
			catch (InterruptedException e){}
		}// end while rrdh not done

		// get the retrieved records
		CRivRecord[] retRecs = m_QueryRecs;
		// The records are taken before the listener is cancelled. The field is then reset so that
		// it holds nothing between queries.
		m_QueryRecs = null;
		m_DataHandler.rrdhCancelListener();
		m_DataHandler.rrdhStopThread();

		// A timeout throws even if records arrived before it, and those records are dropped.
		if(m_DataHandler.getRRDHStatus() == CRivRvDataHandler.RRDH_TIMED_OUT)
		{ throw new CRivException(CRivException.RV_LISTENER_TIMEOUT); }

		return retRecs;
	}// end cmMakeConfigQuery()


	/**
	 * This makes the specialized query needed to take control of a
	 * particular schema file.  This should probably only be called
	 * from within cmTrySetLockedBy().  If the time out flag is set 
	 * after this call, a timeout has occurred.
	 * @param schemaFile the name of the schema to lock.
	 * @ see #cmTrySetLockedBy
	 * @ see #getCMTimedOut
	 */
	public void cmSetLockedBy(String schemaFile)
	{
		// Example for user u1: update config.schemas set m_LockedBy = 'u1' where m_SchemaFile =
		// 'AuthSchema.cfg';
		String query = "update config.schemas set m_LockedBy = '";
		query = query + m_AuthMgr.getRAMUserID();
		query = query + "' where m_SchemaFile = '";
		query = query + schemaFile;
		query = query + "';";

		// The returned records are ignored. Callers confirm the lock by reading the owner back.
		cmMakeConfigQuery(query,null);
	}// end cmSetLockedBy()


	/**
	 * Provides a tidy way for configuration applications to write out config data
	 * and unlock the schema in the event of a problem.
	 * Note: see cmTryReadSchema()
	 * @param parent 
	 * @param showMsg 
	 * @param schemaFile 
	 * @return whether or not the operation succeeded.
	 */
	public boolean cmTryWriteSchema(Component parent, boolean showMsg, String schemaFile)
	{
		// Errors always go to stderr. showMsg only adds a notice: a dialog when parent is set,
		// otherwise the ncp_config hint on stderr.
		try { cmWriteSchema(schemaFile); }

		catch (CRivException e)
		{
			System.err.println("Error writing to and unlocking the schema file "+schemaFile+" : "
			+ e.getMessage());
			if(showMsg)
			{
				// we have a parent, put up a GUI error
				if(parent != null)
				{
					JOptionPane.showMessageDialog(parent,
						"Unable to determine if ncp_config has written to and unlocked the schema file "+
						schemaFile+".\nPlease check that ncp_config is still running "+
						"and that the latency of this application has been "+
						"\nset to a suffficient duration.", 
						IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning",JOptionPane.WARNING_MESSAGE);
				}// end if
				else
				{ System.err.println(CCM_MESSAGE); }
			}// end if
			return false;
		}// end catch

		return true;
	}//end cmTryWriteSchema()


	/**
	 * Provides a tidy way for configuration applications to read config data
	 * and unlock the schema in the event of a problem.
	 * Note: see cmTryWriteSchema()
	 * @param parent 
	 * @param showMsg 
	 * @param schemaFile 
	 * @return whether or not the operation succeeded.
	 */
	public boolean cmTryReadSchema(Component parent, boolean showMsg, String schemaFile)
	{
		// Error handling matches cmTryWriteSchema: stderr always, plus a dialog or stderr hint
		// when showMsg is set.
		try { cmReadSchema(schemaFile); }

		catch (CRivException e)
		{
			System.err.println("Error re-reading and unlocking the schema file "+schemaFile+" : "
			+ e.getMessage());
			if(showMsg)
			{
				// we have a parent, put up a GUI error
				if(parent != null)
				{
					JOptionPane.showMessageDialog(parent,
						"Unable to determine if ncp_config has unlocked the schema file "+
						schemaFile + ".\nPlease check that ncp_config is still running "+
						"and that the latency of this application \n" + "has been set" +
						" to a suffficient duration.", 
						IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning",JOptionPane.WARNING_MESSAGE);
				}// end if
				else
				{ System.err.println(CCM_MESSAGE); }
			}// end if
			return false;
		}// end catch
		return true;
	}// end cmTryReadSchema()


	/**
	 * Simply re-reads a schema file.
	 * @param schemaFile 
	 * @throw CRivException 
	 */
	public void cmReadSchema(String schemaFile) throws CRivException
	{
		// create the query
		String query = "update config.schemas set m_LockedBy = '";
		// The read request also records this user in m_LockedBy in the same update, e.g.
		// m_LockedBy = 'u1', m_ReadSchema = 'AuthSchema.cfg'.
		query = query + m_AuthMgr.getRAMUserID();
		query = query + "', m_ReadSchema = '";
		query = query + schemaFile;
		query = query + "' where m_SchemaFile = '";
		query = query + schemaFile;
		query = query + "';";

		cmMakeConfigQuery(query,null);
	}// end cmReadSchema()


	/**
	 * Simply re-writes a schema file.
	 * @param schemaFile 
	 * @throw CRivException 
	 */
	public void cmWriteSchema(String schemaFile) throws CRivException
	{
		// create the query
		String query = "update config.schemas set m_LockedBy = '";
		// Same shape as cmReadSchema, but sets m_WriteSchema, and it also records this user as the
		// owner.
		query = query + m_AuthMgr.getRAMUserID();
		query = query + "', m_WriteSchema = '";
		query = query + schemaFile;
		query = query + "' where m_SchemaFile = '";
		query = query + schemaFile;
		query = query + "';";

		cmMakeConfigQuery(query,null);
	}// end cmWriteSchema()


	/**
	 * This function unlocks a schema set.
	 * @param schemaFile 
	 */
	public void cmUnlockSchema(String schemaFile)
	{
		//release the lock
		String query = "update config.schemas set m_LockedBy = '";
		query = query + "'";
		query = query + "where m_SchemaFile = '";
		query = query + schemaFile;
		query = query + "';";


		cmMakeConfigQuery(query,null);
	}// end cmUnlockSchema()


/**
 * This inner class serves as the generic callback used
 * by the configuration manager to store the results of queries to ncp_config.
 * It will store the received data records into m_QueryRecs and
 * sets m_TimedOut whenever there is a time out.
 */
class RivConfigListener implements IRivRecordListener
{
	// member variables
	/** 
	* The CRivRvDataHandler for this IRivRecordListener implementation.
	*/
	private CRivRvDataHandler  m_RvHandler;

	/**
	 * This accessor sets the CRivRvDataHandler associated with this listener.
	 * @param rvCallback the CRivRvDataHandler that is told to call
	 * this instances IRivRecordListener callbacks.
	 */
	public void setRvDataHandler(CRivRvDataHandler rvCallback)
	{ m_RvHandler = rvCallback; }// end setRvDataHandler()


	/**
	 * The implementation of this method stores the supplied CRivRecords into the
	 * CConfigMgr's CRivRecord[] m_QueryRecs member variable.
	 * @param rivRecs the CRivRecord[] to store in m_QueryRecs.
	 */
	public void rrlRivRecordsReceived (CRivRecord[] rivRecs)
	{
		// Each delivery replaces the previous array rather than appending to it. cmMakeConfigQuery
		// reads this field once the handler status leaves RRDH_UNKNOWN.
		m_QueryRecs = rivRecs;
	}// end rrlRivRecordsReceived()


	/**
	 * this method sets the m_TimedOut member variable.
	 */
	public void rrlTimeOutReceived()
	{
		// The query methods decide on timeouts from the handler status. This flag only serves
		// getCMTimedOut.
		m_TimedOut = true;
		System.err.println("Timed out while downloading config info");
	}// end rrlTimeOutReceived()

}// end RivConfigListener

}// end CConfigMgr
