package com.sysavia.riv_web.config.user;

import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivDebug;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This is the TableModel used by the Configuration Applications.
 *
 */

public class CUsrCfgTableModel extends AbstractTableModel
{

	/** This is the string that will be displayed if an account is locked */
	public static final String LOCKED_STRING = "Locked";

	/** This is the string that will be displayed if an account is not locked */
	public static final String UNLOCKED_STRING = "Unlocked";

	// member variables
	/** This is the array of String column names*/
	private String[]  m_ColumnNames;

	/** This is the array of column keys  */
	private String[]  m_ColumnKeys;

	/** This is the Vector that maintains the row keys */
	private Vector  m_RowKeys;
	
	/** This is the CRivAuthMgr used by this TableModel */
	private CRivAuthMgr  m_AuthMgr;

	/** This flag indicates whether or not this CUsrCfgTableModel is showing profiles. */
	private boolean  m_ShowingProfiles;


	/**
	 * This constructor is used to initialize this CUsrCfgTableModel.
	 * <P>
	 * If the length of the two arrays provided to this constructor are mismatched, the
	 * internal member variables are still filled, and an error is written to stderr. Be sure
	 * that this warning is heeded.
	 * @param authMgr the CRivAuthMgr used by the app in which this TableModel will be deployed.
	 * @param columnNames is the arrya of String column names
	 * @param columnKeys is the arrya of String column keys
	 */
	public CUsrCfgTableModel(CRivAuthMgr authMgr, String[] columnNames, String[] columnKeys)
	{
		// initialize member variables
		m_AuthMgr = authMgr;
		m_ColumnNames = columnNames;
		m_ColumnKeys = columnKeys;
		m_ShowingProfiles = false;

		// This is only a warning, and construction continues. getValueAt indexes m_ColumnKeys with
		// any index below m_ColumnNames.length, so the keys array must be at least as long as the
		// names array.
		if(m_ColumnKeys.length != m_ColumnNames.length)
			System.err.println("CUsrCfgTableModel: Mismatched column arrays");

		// create the row keys vector
		m_RowKeys = new Vector();
	}// end constructor


	/**
	 * This accessor is used to tell the CUsrCfgTableModel that it is showing (or no longer)
	 * showing user profile information. If true, the CUsrCfgTableModel uses the m_AuthMgr's
	 * profile tables when user information is requested from it's getValueAt() method.
	 * @param val whether or not this CUsrCfgTableModel is currently showing profile info or not.
	 */
	public void setUCTMProfileTable(boolean val)
	{ m_ShowingProfiles = val; }// end setUCTMProfileTable()


	/**
	 * This accessor allows access to add a row to the internal vector of
	 * row keys. The row is appended to the end of the internal row key vector.
	 * @param rowKey String row key to be added.
	 */
	public void uctmAddRow(String rowKey)
	{
		if(rowKey != null)
		{
			m_RowKeys.addElement(rowKey);
			// After the add, getRowCount()-1 is the new row's index. With 3 rows, the new key
			// lands at index 3 and the event covers row 3 only. Null keys are ignored without an
			// event, and duplicate keys are accepted.
			fireTableChanged(new TableModelEvent(this,getRowCount()-1, getRowCount()-1,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}// end if rowKey != null
	}// end uctmAddRow()


	/**
	 * This accessor allow access to insert a row into the given row index.
	 * @param row index
	 * @param rowKey 
	 */
	public void uctmInsertRow(int row, String rowKey)
	{
		if(rowKey != null)
		{
			// Vector throws for an index below 0 or above the size. An index equal to the size
			// appends.
			m_RowKeys.insertElementAt(rowKey,row);
			fireTableChanged(new TableModelEvent(this, row, row,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}// end if rowKey != null
	}// end uctmInsertRow()


	/**
	 * This accessor allows access to delete a row from the internal
	 * vector of row keys, given an index.
	 * @param row the index in the internal vector to delete.
	 */
	public void uctmRemoveRow(int row)
	{
		// An out-of-range index throws from Vector before any event is fired.
		m_RowKeys.removeElementAt(row);
		fireTableRowsDeleted(row,row);
	}// end uctmRemoveRow()


	/**
	 * This accessor allows hiding from the view layer the number of columns.
	 * @return the number of columns supported by this CUsrCfgTableModel.
	 */
	public int getColumnCount()
	{ return m_ColumnNames.length; }// end getColumnCount()


	/**
	 * This accessor allows hiding from the view layer the number of
	 * rows in this CUsrCfgTableModel.
	 * @return the number of rows in this CUsrCfgTableModel.
	 */
	public int getRowCount()
	{
		int numRows = 0;
		if(m_RowKeys != null) { numRows = m_RowKeys.size(); }
		return numRows;
	}// end getRowCount()


	/**
	 * This allows managing of the column names.
	 * @param columnIndex the index of the column in question.
	 * @return the column name of the columnIndex column, or an empty string if out of range.
	 */
	public String getColumnName(int columnIndex)
	{
		// Out-of-range indexes give an empty header rather than the default column letters.
		String retStr = "";
		if(columnIndex >= 0 && columnIndex < m_ColumnNames.length)
		{ retStr = m_ColumnNames[columnIndex]; }
		return retStr;
	}// end getColumnName()


	/**
	 * This reads the row key at the given row index. If no such row key exists, it
	 * returns null.
	 * @param rowIndex the index of the row key being requested.
	 * @return the row key at the given index, or null if no such row key exists.
	 */
	public String getUCTMRowKeyAt(int rowIndex)
	{
		String retRowKey = null;
		if(rowIndex >= 0 && rowIndex < m_RowKeys.size())
		{ retRowKey = (String)m_RowKeys.elementAt(rowIndex); }
		return retRowKey;
	}// end getUCTMRowKeyAt()


	/**
	 * This changes the value of a row key at the given row index.
	 * @param rowKey the String replacement row key.
	 * @param row the row index for replacement.
	 */
	public void setUCTMRowKeyAt(String rowKey, int row)
	{
		// A null key or a bad index is ignored without an event. A valid change fires a full data
		// change, not a single-row update.
		if(rowKey != null && row > -1 && row < m_RowKeys.size()) 
		{
			m_RowKeys.setElementAt(rowKey, row);
			fireTableDataChanged();
		}
	}// end setUCTMRowKeyAt()


	/**
	 * Allows users to find the index of a row key in this CUsrCfgTableModel.
	 * @param rowKey String row key to find.
	 * @return int the index of the String rowKey, or -1 if no such row key exists.
	 */
	public int getUCTMIndexOf(String rowKey)
	{
		int retVal = -1;
		for(int i = 0; i < m_RowKeys.size(); i++)
		{
			String rowKeyComp = (String)m_RowKeys.elementAt(i);
			// The first match wins, so later duplicates are never found.
			if(rowKeyComp.equals(rowKey))
			{
				retVal = i;
				break;
			}// end if found rowKey
		}// end for i less than size

		return retVal;
	}// end getUCTMIndexOf()
	
	
	/**
	 * This function is for changing out the set of columns that this
	 * CUsrCfgTableModel supports.
	 * @param columnNames the new set of String names for the columns.
	 * @param columnKeys the new set of String keys to go with their respective columns
	 */
	public void setUCTMColumns(String[] columnNames, String[] columnKeys)
	{
		// Unlike the constructor, this doesn't compare the array lengths. The structure event
		// makes listening tables rebuild their columns.
		m_ColumnNames = columnNames;
		m_ColumnKeys = columnKeys;
		fireTableStructureChanged();
	}// end setUCTMColumns()
	
	
	/**
	 * This accessor allows the setting of this CUsrCfgTableModel's data.
	 * The previously stored row keys are replaced by the given ones.
	 * @param rowIds are the new rows to replace those previously stored
	 * @exception IllegalArgumentException if supplied data is null
	 */
	public void setUCTMData(String[] rowIds)
	{
		// throw and exception if the new user names are null
		if(rowIds == null)
			throw new IllegalArgumentException("setUCTMData() - supplied data must not be null.");

		// clear all previous data
		m_RowKeys.removeAllElements();

		// set all of the new data up
		for(int i = 0; i < rowIds.length; i++)
			m_RowKeys.addElement(rowIds[i]);

		// fire that the table data changed
		fireTableDataChanged();
	}// end setUCTMData()


	/**
	 * This accessor method provides access to a given cell's value. In
	 * this implementation of CUsrCfgTableModel, the user row keys typically
	 * hide row information parameters are in the columnIndex column. The
	 * CUsrCfgTableModel uses the m_AuthMgr.getRAMUserField() method to get the
	 * field indicated by the columnIndex column keyed off of the row key stored at
	 * rowIndex.
	 * @param rowIndex the row index of the cell being requested
	 * @param columnIndex the column index of the cell being requested
	 * @return the value of the cell at the indicated row and column index, or an
	 * empty string if no such cell exists.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// A row or column out of range, or a missing field, renders as an empty string.
		String valStr = "";
		// if it's within range
		if(rowIndex < m_RowKeys.size())
		{
			String rowKey = (String)m_RowKeys.elementAt(rowIndex);
			if(columnIndex < m_ColumnNames.length)
			{
				String columnKey = m_ColumnKeys[columnIndex];
				CRivAtom valAtm = null;

				// get the usr or profile field
				// special case for the "m_Locked" field
				if(m_ShowingProfiles)
					valAtm = m_AuthMgr.getRAMProfField(rowKey,columnKey);
				else
				{
					// The m_Locked conversion applies only to user rows. In profile mode, fields
					// are shown raw.
					valAtm = m_AuthMgr.getRAMUserField(rowKey,columnKey);

					if(columnKey.equals("m_Locked"))
					{
						try
						{
							// 0 shows Unlocked and any other integer shows Locked; for example, 2
							// shows Locked.
							if(valAtm.getRAIntValue() == 0)
								valAtm = new CRivAtom(UNLOCKED_STRING);
							else
								valAtm = new CRivAtom(LOCKED_STRING);
						}
						catch (NullPointerException npe)
						{
							// A missing field leaves valAtm null, so the cell stays empty.
							StringBuffer errStr = new StringBuffer("m_Locked");
							errStr.append(" missing from User record ");
							errStr.append(m_AuthMgr.getRAMUserField(rowKey,"m_UserID"));
							CRivDebug.rdPrintln(CRivDebug.DEBUG_WARN, this, 
								errStr.toString(), true, 5);
						}// end catch null ptr ex.
						catch (ClassCastException cce)
						{
							// With the wrong type, valAtm keeps the original atom, and its raw
							// text is shown.
							StringBuffer errStr = new StringBuffer("m_Locked");
							errStr.append(" of incorrect type in User record ");
							errStr.append(m_AuthMgr.getRAMUserField(rowKey,"m_UserID"));
							CRivDebug.rdPrintln(CRivDebug.DEBUG_WARN, this, 
								errStr.toString(), true, 5);
						}// end catch
					}// end if searching for m_Locked fields
				}// end else getting a user field

				
				// if there was a cell there get the value
				if(valAtm != null)
				{ valStr = valAtm.toString(); }

			}// end if column index within bounds
		}// end if row index within bounds
		return valStr;
	}// end getValueAt()

}// end CUsrCfgTableModel
