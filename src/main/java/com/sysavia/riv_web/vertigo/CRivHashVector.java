/*
 * Extends Hashtable with a parallel Vector of keys that records their order, so entries can be
 * read and placed by position. Every mutating override updates both the table and m_Keys so the
 * two hold the same keys. Lookups compare stored keys with equals in a linear scan, and the index
 * methods read from m_Keys and then fetch the value through get.
 */
package com.sysavia.riv_web.vertigo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CRivHashVector extends Hashtable
{

    /**
     * Key order used by the index-based methods, holding one entry per key in the table.
     */
    private Vector m_Keys;

    public CRivHashVector() {
    	super();
    	m_Keys = new Vector();
    }

	public CRivHashVector(int initialCapacity) {
		super(initialCapacity);
		m_Keys = new Vector(initialCapacity);
	}
	
	/**
	 * Does not overwrite: an existing key keeps both its value and its position, and its current
	 * value is returned. Only a new key is stored and appended. m_Keys is created here if it is
	 * still null.
	 */
	public synchronized Object put(Object key, Object value) {
		boolean inTable = containsKey(key);
		Object retVal = get(key);
		if (m_Keys == null) {
			m_Keys = new Vector();
		}
		if (!inTable) {
			super.put(key, value);
			m_Keys.addElement(key);
		}
		return retVal;
	}
	
	/**
	 * Replaces the value of the equal stored key while keeping its original position, or stores
	 * and appends a new key. Returns the previous value, or null for a new key.
	 */
	public synchronized Object forcePut(Object key, Object value) {
		boolean inTable = containsKey(key);
		Object retVal = null;
		// find the stored key equal to the given key and replace its value,
		// otherwise enter the new element
		if (inTable) {
			Enumeration enumeration = keys();
			while (enumeration.hasMoreElements()) {
				Object hashtableKey = enumeration.nextElement();
				if (hashtableKey.equals(key)) {
					retVal = super.put(hashtableKey, value);
					break;
				}
			}
		}
		else {
			retVal = super.put(key, value);
		}
		if (!inTable) {
			m_Keys.addElement(key);
		}
		return retVal;
	}
	
	/**
	 * A new key may be placed at index 0..size(), where size() appends it. An existing key must be
	 * at 0..size()-1 because it is taken out before reinsertion. For example, with size 3, moving
	 * an existing key to index 2 makes it last.
	 */
	public synchronized Object rhvPutAt(Object key, Object value, int index) {
		boolean inTable = containsKey(key);
		if (!inTable) {
			if (index > size()) {
				throw new ArrayIndexOutOfBoundsException(index + " >= " + size());
			}
		}
		else {
			if (index >= size()) {
				throw new ArrayIndexOutOfBoundsException(index + " >= " + size());
			}
		}
		Object retVal = super.put(key, value);
		if (!inTable) {
			m_Keys.insertElementAt(key, index);
		}
		else {
			// Removing the key before reinserting it keeps m_Keys free of duplicates when an
			// existing key is moved.
			m_Keys.removeElement(key);
			m_Keys.insertElementAt(key, index);
		}
		return retVal;
	}
	
	/**
	 * Goes through put, so keys already present keep their old values and new keys are appended in
	 * the map's iteration order.
	 */
	public synchronized void putAll(Map t) {
		Iterator i = t.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry)i.next();
			put(e.getKey(), e.getValue());
		}
	}
	
	public synchronized void clear() {
		super.clear();
		m_Keys.removeAllElements();
	}
	
	/**
	 * Drops the key from the order first, then removes every stored key equal to it. Returns the
	 * value removed, or null when the key is absent or null.
	 */
	public synchronized Object remove(Object key) {
		boolean inTable = containsKey(key);
		if (inTable) {
			m_Keys.removeElement(key);
		}
		Object retVal = null;
		// find out which stored keys equal the given key and remove them
		Enumeration enumeration = keys();
		while (enumeration.hasMoreElements()) {
			Object hashtableKey = enumeration.nextElement();
			if (hashtableKey.equals(key)) {
				retVal = super.remove(hashtableKey);
			}
		}
		return retVal;
	}
	
	public synchronized Object clone() {
		CRivHashVector t = (CRivHashVector)super.clone();
		// Copies the key Vector so that reordering in the clone does not change the original's
		// order; the key objects themselves are shared.
		t.m_Keys = (Vector)m_Keys.clone();
		return t;
	}
	
	/**
	 * Scans every stored key with equals instead of hashing, so the cost grows with size. A null
	 * key returns null instead of throwing.
	 */
	public synchronized Object get(Object key) {
		if (key != null) {
			// find the first stored key equal to the given key
			// and return its value
			Enumeration enumeration = keys();
			while (enumeration.hasMoreElements()) {
				Object hashtableKey = enumeration.nextElement();
				if (hashtableKey.equals(key)) {
					return super.get(hashtableKey);
				}
			}
		}
		return null;	
	}
	
	public synchronized boolean containsKey(Object key) {
		// Uses the same linear equals scan as get; a null key gives false.
		if (key != null) {
			// look for a stored key equal to the given key
			Enumeration enumeration = keys();
			while (enumeration.hasMoreElements()) {
				Object hashtableKey = enumeration.nextElement();
				if (hashtableKey.equals(key)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public synchronized Object getRHVValueAt(int index) {
		// The upper bound is checked here. A negative index makes elementAt throw, and that
		// exception is rethrown with a "< 0" message.
		if (index >= size()) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + size());
		}
		try {
			Object key = m_Keys.elementAt(index);
			return get(key);
		} catch (ArrayIndexOutOfBoundsException e) {
			 throw new ArrayIndexOutOfBoundsException(index + " < 0");
		}
	}
	
	public synchronized Object getRHVKeyAt(int index) {
		if (index >= size()) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + size());
		}
		try {
			Object key = m_Keys.elementAt(index);
			return key;
		} catch (ArrayIndexOutOfBoundsException e) {
			 throw new ArrayIndexOutOfBoundsException(index + " < 0");
		}
	}

	/**
	 * Position of the key in insertion order, found with equals through Vector.indexOf, or -1 if
	 * absent.
	 */
	public int getRHVIndexOfKey(Object key) {
		return (m_Keys.indexOf(key));
	}
	
	/**
	 * Checks positions in order. For example, keys a, b, c with values 1, 2, 2 and a search for 2
	 * gives 1; no match gives -1.
	 */
	public int getRHVFirstIndexOfValue(Object value) {
		int retVal = -1;
		for (int i = 0; i < m_Keys.size(); i++) {
			if (getRHVValueAt(i).equals(value)) {
				retVal = i;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Renders entries in key order, for example "{a=1, b=2}", and "{}" when empty because max is
	 * then -1.
	 */
	public synchronized String toString() {
		StringBuffer strBuff = new StringBuffer("{");
		int max = size() - 1;
		for (int i=0; i <= max; i++) {
			Object key = m_Keys.elementAt(i);
			Object value = getRHVValueAt(i);
			strBuff.append(key + "=" + value);
			if (i < max)
				strBuff.append(", ");
		}
		strBuff.append("}");
		return strBuff.toString();
    }
}
