package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Vector;

/** 
 * A datatype that is used to store a single atomic datum.
 * Instances of this class can hold Integers, Longs, Floats, Strings, byte arrays, CRivASN1Address objects,
 * lists (vectors of CRivAtoms), or objects (CRivVarBindLists). One can find out the type of the stored
 * datum with the getRAType() method.  
 * <p>This class is mutable.
 * <p>Objects of this class can stand alone or they can be collected 
 * into a list, or they can be collected into a 
 * variable binding, or any other data object.
 * <p>Objects of this class have comparison operators such as "EQUALS", "GREATER THAN", etc.
 * defined through implementation of the IRivOper interface, which is implemented by this class.
 * <p>
 * This is really more of a Java Struct than an object,
 * because the class's data type and its data can both be set, changed and read by accessor methods.
 * <p>Objects of this class are not thread-safe. 
 * 
 * @see com.sysavia.riv_web.vertigo.IRivDataType
 */



public class CRivAtom implements IRivDataType,
                                 IRivOper,
		                               Serializable
{

  private Object m_Data;
  private int m_DataType = DT_NULL;
    
  /** Default constructor.
  * Constructs a CRivAtom, the m_Data is initialized to null, and the m_DataType 
  * is set to IRivDataType.DT_NULL.
  * This constructor cannot fail.
  */
  public CRivAtom()
  {
    m_DataType = DT_NULL;
    m_Data = null;
  }

  /** The integer constructor .
  * Constructs a CRivAtom. The m_Data is initialized to the passed-in integer, 
  * and the m_DataType 
  * is set to IRivDataType.DT_INTEGER.
  * This constructor cannot fail.
  * @param value the integer value to use as the data of this class. 
  */
  public CRivAtom(int value){
    m_DataType = DT_INTEGER;
    m_Data = new Integer(value);
  }

  /** The float constructor .
  * Constructs a CRivAtom. The m_Data is initialized to the passed-in float, 
  * and the m_DataType 
  * is set to IRivDataType.DT_FLOAT.
  * This constructor cannot fail.
  * @param value the float value to use as the data of this class. 
  */
  public CRivAtom(float value){
    m_DataType = DT_FLOAT;
    m_Data = new Float(value);
  }

  /** The long constructor .
  * Constructs a CRivAtom. The m_Data is initialized to the passed-in long, 
  * and the m_DataType 
  * is set to IRivDataType.DT_LONG.
  * This constructor cannot fail. 
  * @param value the long value to use as the data of this class. 
  */
  public CRivAtom(long value){
    m_DataType = DT_LONG;
    m_Data = new Long(value);
  }


  /** The String constructor .
  * Constructs a CRivAtom. The m_Data refers to the passed-in string, 
  * and the m_DataType 
  * is set to IRivDataType.DT_STRING.
  * This constructor cannot fail.
  * @param value the String value to use as the data of this class. 
  * NOTE: if value is null, then the CRivAtom is created as a null-type one.
  */
  public CRivAtom(String value){
    if( value != null)
    {
      m_DataType = DT_STRING;
      m_Data = value;
    }
    else
    {
      m_Data = null;
      m_DataType = DT_NULL;
    }
  }

  /** The byte[] constructor .
  * Constructs a CRivAtom. The m_Data refers to the passed-in byte array 
  * (no copy is made), and the m_DataType 
  * is set to IRivDataType.DT_BYTE_ARRAY.
  * This constructor cannot fail. 
  * @param value the byte array to use as the data of this class. 
  * NOTE: if value is null, then the CRivAtom is created as a null-type one.
  */
  public CRivAtom(byte[] value){
    if(value != null)
    {
      m_DataType = DT_BYTE_ARRAY;
      m_Data = value;
    }
    else 
    {
      m_Data = null;
      m_DataType = DT_NULL;
    }
  }


  /** The list constructor .
  * Constructs a CRivAtom, with the datum referred to by the m_Data being a clone
  * of the passed-in vector, and m_DataType  
  * is set to IRivDataType.DT_AOC_LIST.
  * NOTE: if the passed-in Vector is null, the CRivAtom is set to null-type.
  * @param value the list to use as the data of this class. 
  */
  public CRivAtom(Vector value) throws ClassCastException{
    // The list type is set first and then replaced by DT_NULL when value is null.
    m_DataType = DT_AOC_LIST;
    if(value == null)
    {
      m_Data = null;
      m_DataType = DT_NULL;
      System.err.println("CRivAtom() : null list passed to constructor");
    }
    else{
      // Vector.clone copies only the vector. The CRivAtom elements themselves stay shared with the
      // caller's vector.
      m_Data = value.clone();
    }

  }



  /** The object constructor .
  * Constructs a CRivAtom, with the datum referred to by the m_Data being a clone
  * of the passed-in CRivVarBindList, and m_DataType  
  * is set to IRivDataType.DT_AOC_OBJECT.
  * NOTE: if the passed-in CRivVarBindList is null, the CRivAtom is set to null-type.
  * @param value the list to use as the data of this class. 
  */
  public CRivAtom(CRivVarBindList value){

    // As in the list constructor, the type is overwritten with DT_NULL when value is null.
    // Otherwise m_Data is whatever CRivVarBindList.clone returns.
    m_DataType = DT_AOC_OBJECT;
    if(value == null)
    {
      m_Data = null;
      m_DataType = DT_NULL;
      System.err.println("CRivAtom() : null list passed to constructor");
    }
    else m_Data = value.clone();
  }

  /** The CRivASN1Address constructor.
  * Constructs a CRivAtom, with the datum set to the passed-in CRivASN1Address
  * (no copy is made), and the m_DataType 
  * is set to IRivDataType.DT_ASN1ADDRESS.
  * This constructor cannot fail.
  * @param value the CRivASN1Address to use as the data of this class. 
  * NOTE: if value is null, then the CRivAtom is created as a null-type one.
  */
  public CRivAtom(CRivASN1Address value)
  {
    if(value != null)
    {
      m_DataType = DT_ASN1ADDRESS;
      m_Data = value;
    }
    else
    {
      m_DataType = DT_NULL;
      m_Data = null;
    }
  }


  /** The CRivAtom copy constructor .
  * Constructs a CRivAtom, and it gets a deep copy of the data of the CRivAtom passed in.
  * Lists and objects are copied element by element, recursively.
  * NOTE: if atomToCopy is null, the CRivAtom is created as a null-type one.
  * @param atomToCopy the CRivAtom to copy data to this class from. 
  */
  public CRivAtom(CRivAtom atomToCopy) throws ClassCastException{



    if(atomToCopy == null){
      m_DataType = DT_NULL;
      m_Data = null;
      return;
    }

    // The type is copied before the switch. A DT_NULL source has no case below, so m_Data keeps
    // its default null.
    m_DataType = atomToCopy.m_DataType;

    //These casts are all safe because the m_DataType member value self-defines what m_Data
    //really is internally.


    switch(atomToCopy.m_DataType)
    {

      case DT_AOC_LIST:
        Vector vectorToCopy = atomToCopy.getRAVector();
        Vector newVector = new Vector();
        // i and j are declared inside the DT_AOC_LIST case, but their scope is the whole switch
        // block. The DT_AOC_OBJECT and DT_BYTE_ARRAY cases below reuse them, so moving this
        // declaration into a nested block would break those cases.
        int i, j;
        for(i = 0; i < vectorToCopy.size(); i++)
        {
            // Throws a ClassCastException if the vector holds anything but CRivAtoms.
            CRivAtom atom = (CRivAtom) vectorToCopy.elementAt(i);
            CRivAtom newValue = null;

            //This logic handles a deep copy of an entire AOC List:
              switch(atom.getRAType())
              {
               // Bytes are copied one by one, so later writes to the source array do not reach the
               // copy.
               case DT_BYTE_ARRAY:
                  byte[] listArrToCopy = atom.getRAByteArray();
                  byte[] newListArr = new byte[listArrToCopy.length];
                  for(j = 0; j < listArrToCopy.length; j++)
                    newListArr[j] = listArrToCopy[j];
                  newValue = new CRivAtom(newListArr);
                  break;
               case DT_AOC_OBJECT:
                  newValue = atom.raDeepCopyObjectAtom();
                  break;
               case DT_STRING:
                  newValue = new CRivAtom(atom.toString());
                  break;
               case DT_INTEGER:
                  newValue = new CRivAtom(atom.getRAIntValue());
                  break;
               case DT_LONG:
                  newValue = new CRivAtom(atom.getRALongValue());
                  break;
               case DT_FLOAT:
                  newValue = new CRivAtom(atom.getRAFloatValue());
                  break;
               case DT_ASN1ADDRESS:
                  // The address is rebuilt from its string form.
                  newValue = new CRivAtom(new CRivASN1Address(atom.toString()));
                  break;
               case DT_AOC_LIST:
                  newValue = atom.raDeepCopyListAtom();
                  break;
               // Null-type elements become fresh empty atoms, so the copy keeps the list length
               // and holds no null entries.
               case DT_NULL:
                  newValue = new CRivAtom();
                  break;
              }
          newVector.addElement(newValue);
        }//end of for loop
        m_Data = newVector;
        break;

      case DT_INTEGER:
        m_Data = new Integer(atomToCopy.getRAIntValue());
        break;

      case DT_LONG:
        m_Data = new Long(atomToCopy.getRALongValue());
        break;

      case DT_STRING:
        m_Data = new String(atomToCopy.toString());
        break;

      case DT_FLOAT:
        m_Data = new Float(atomToCopy.getRAFloatValue());
        break;

      case DT_ASN1ADDRESS:
      	m_Data = new CRivASN1Address((new CRivASN1Address(atomToCopy.toString())));
      	break;
      
      // The object is rebuilt name by name and value by value into a new CRivVarBindList rather
      // than cloned. Nested lists and objects are copied by recursion.
      case DT_AOC_OBJECT:
        CRivVarBindList objectToCopy = atomToCopy.getRAObject();
        CRivVarBindList newObject = new CRivVarBindList();
        for(i = 0; i < objectToCopy.getRVBLSize(); i++)
        {
          CRivVarBind vb = objectToCopy.getRVBLElementAt(i);
          CRivVarBind newVb;
          CRivAtom nm  = null;
          CRivAtom val = null;
          //First, we copy the name:
          CRivAtom nmToCopy = vb.getRVBName();
          // There is no DT_NULL case here, so a null-type name leaves nm null and the new
          // CRivVarBind gets a null name. The value switch below behaves the same way.
          switch(nmToCopy.getRAType()){
             case DT_BYTE_ARRAY:
               byte[] nmArrToCopy = nmToCopy.getRAByteArray();
               byte[] newNmArr = new byte[nmArrToCopy.length];
               for(j = 0; j < nmArrToCopy.length; j++)
                 newNmArr[j] = nmArrToCopy[j];
               nm = new CRivAtom(newNmArr);
               break;
             case DT_AOC_OBJECT:
               nm = nmToCopy.raDeepCopyObjectAtom();
               break;
             case DT_STRING:
               String strVal = new String(nmToCopy.toString());
	             // The name string is copied twice, once here and once more inside
	             // setRAValue(String).
	             nm = new CRivAtom();
               nm.setRAValue(strVal);
               break;
             case DT_INTEGER:
               nm = new CRivAtom(nmToCopy.getRAIntValue());
               break;
             case DT_LONG:
               nm = new CRivAtom(nmToCopy.getRALongValue());
               break;
             case DT_FLOAT:
               nm = new CRivAtom(nmToCopy.getRAFloatValue());
               break;
             case DT_ASN1ADDRESS:
	       CRivASN1Address addrToCopy = nmToCopy.getRAASN1Address();
	       CRivASN1Address asnVal =  new CRivASN1Address(addrToCopy);
               nm = new CRivAtom(asnVal);           
               break;
             case DT_AOC_LIST:
               nm = nmToCopy.raDeepCopyListAtom();
               break;
          }//end of switch on nmToCopy's type
          //Now, we copy the value:
             CRivAtom valToCopy = vb.getRVBValue();
             switch(valToCopy.getRAType()){
             case DT_BYTE_ARRAY:
               byte[] valArrToCopy = valToCopy.getRAByteArray();
               byte[] newValArr = new byte[valArrToCopy.length];
               for(j = 0; j < valArrToCopy.length; j++)
                 newValArr[j] = valArrToCopy[j];
               val = new CRivAtom(newValArr);
               break;
             case DT_AOC_OBJECT:
               val = valToCopy.raDeepCopyObjectAtom();
               break;
             case DT_STRING:
               String strVal = new String(valToCopy.toString());
               val = new CRivAtom();
               val.setRAValue(strVal);
               break;
             case DT_INTEGER:
               val = new CRivAtom(valToCopy.getRAIntValue());
               break;
             case DT_LONG:
               val = new CRivAtom(valToCopy.getRALongValue());
               break;
             case DT_FLOAT:
               val= new CRivAtom(valToCopy.getRAFloatValue());
               break;
             case DT_ASN1ADDRESS:
	       CRivASN1Address addrToCopy = valToCopy.getRAASN1Address();
	       CRivASN1Address asnVal =  new CRivASN1Address(addrToCopy);
               val = new CRivAtom(asnVal);
               break;
             case DT_AOC_LIST:
               val = valToCopy.raDeepCopyListAtom();
               break;
          }//end of second switch
         newVb = new CRivVarBind(nm, val);
         newObject.rvblAddElement(newVb);
       }//end of second for loop
       m_Data = newObject;
       break;
      case DT_BYTE_ARRAY:
       byte[] arrToCopy = atomToCopy.getRAByteArray();
       byte[] newArr = new byte[arrToCopy.length];
       for(j = 0; j < arrToCopy.length; j++)
         newArr[j] = arrToCopy[j];
       m_Data = newArr;
       break;
      }


  }

  /**
  * A method used by the copy-constructor to make a deep copy of a
  * vector atom (which is a list, which includes, potentially, object atoms).
  * If this CRivAtom's m_DataType is not DT_AOC_LIST, this method will throw a CCE.
  * This method will not alter this CRivAtom object in any way, and will return
  * a newly-allocated copy of this vector atom with all data deep-copied from 
  * this CRivAtom.
  */ 
  public CRivAtom raDeepCopyListAtom() throws ClassCastException{
    if(m_DataType != DT_AOC_LIST) throw new ClassCastException();

    CRivAtom copyListAtom = new CRivAtom();
    int j;
    // The type is set directly on an empty atom so that no constructor copies data into it first.
    copyListAtom.m_DataType = m_DataType;

    Vector vectorToCopy = (Vector)m_Data;
        Vector newVector = new Vector();
        int i;
        for(i = 0; i < vectorToCopy.size(); i++)
        {
            CRivAtom atom = (CRivAtom) vectorToCopy.elementAt(i);
            CRivAtom newValue = null;

            //This logic handles a deep copy of an entire AOC List:
              switch(atom.getRAType())
              {
               case DT_BYTE_ARRAY:
                  byte[] arrToCopy = atom.getRAByteArray();
                  byte[] newArr = new byte[arrToCopy.length];
                  for(j = 0; j < arrToCopy.length; j++)
                    newArr[j] = arrToCopy[j];
                  newValue = new CRivAtom(newArr);
                  break;
               case DT_AOC_OBJECT:
                  newValue = atom.raDeepCopyObjectAtom();
                  break;
               case DT_STRING:
                  newValue = new CRivAtom();
                  String strVal = new String(atom.toString());  
                  newValue.setRAValue(strVal);
                  break;
               case DT_INTEGER:
                  newValue = new CRivAtom(atom.getRAIntValue());
                  break;
               case DT_LONG:
                  newValue = new CRivAtom(atom.getRALongValue());
                  break;
               case DT_FLOAT:
                  newValue = new CRivAtom(atom.getRAFloatValue());
                  break;
               case DT_ASN1ADDRESS:
        	CRivASN1Address addrToCopy = atom.getRAASN1Address();
	       	CRivASN1Address asnVal =  new CRivASN1Address(addrToCopy);
              	newValue = new CRivAtom(asnVal);           
                  break;
               case DT_AOC_LIST:
                  // Nested lists recurse, so the call depth equals the nesting depth of the list.
                  newValue = atom.raDeepCopyListAtom();
                  break;
               case DT_NULL:
                  newValue = new CRivAtom();
                  break;
              }
          newVector.addElement(newValue);
        }//end of for loop

  copyListAtom.m_Data = newVector;
  return copyListAtom;
  }//end of raDeepCopyListAtom method
 

  /**
  * A method used by the copy-constructor to make a deep copy of an
  * object atom.
  * If this CRivAtom's m_DataType is not DT_AOC_OBJECT, this method will throw a CCE.
  * This method will not alter this CRivAtom object in any way, and will return
  * a newly-allocated copy of this object atom with all data deep-copied from
  * this CRivAtom.
  * All members of any name or value of any CRivVarBind contained in the object
  * are copied in a deep fashion. Any VBs within this object have their names
  * or values inspected: if those values or names are object atoms, they are
  * copied by a recursive call to this method. Else, they are copied with their
  * respective constructors.
  */
  public CRivAtom raDeepCopyObjectAtom() throws ClassCastException{

    if(m_DataType != DT_AOC_OBJECT) throw new ClassCastException();

    CRivAtom copyObjectAtom = new CRivAtom();
    // The type is set directly on an empty atom, so m_Data is filled only by the loop below.
    copyObjectAtom.m_DataType = m_DataType;

    CRivVarBindList listToCopy = (CRivVarBindList)m_Data;
    CRivVarBindList newVbList = new CRivVarBindList();
    int i, j;
    for(i = 0; i < listToCopy.getRVBLSize(); i++)
    {
     CRivVarBind vBindToCopy = listToCopy.getRVBLElementAt(i);
     CRivVarBind newVb; //This is the VarBind that we're going to add
     CRivAtom nm  = null;
     CRivAtom val = null;
     // As in the copy constructor, a null-type name or value has no case in the switches below. It
     // leaves nm or val null in the new CRivVarBind.
     CRivAtom nmToCopy = vBindToCopy.getRVBName();
 //Handle copying the name:
          switch(nmToCopy.getRAType()){
             case DT_BYTE_ARRAY:
               byte[] arrToCopy = nmToCopy.getRAByteArray();
               byte[] newArr = new byte[arrToCopy.length];
               for(j = 0; j < arrToCopy.length; j++)
                 newArr[j] = arrToCopy[j];
               nm = new CRivAtom(newArr);
               break;
             case DT_AOC_OBJECT:
               // Nested object names and values recurse into this method, so the call depth equals
               // the nesting depth.
               nm = nmToCopy.raDeepCopyObjectAtom();
               break;
             case DT_STRING:
               nm = new CRivAtom();
               String strVal = new String(nmToCopy.toString());  
               nm.setRAValue(strVal);
               break;
             case DT_INTEGER:
               nm = new CRivAtom(nmToCopy.getRAIntValue());
               break;
             case DT_LONG:
               nm = new CRivAtom(nmToCopy.getRALongValue());
               break;
             case DT_FLOAT:
               nm = new CRivAtom(nmToCopy.getRAFloatValue());
               break;
             case DT_ASN1ADDRESS:
               CRivASN1Address addrToCopy = nmToCopy.getRAASN1Address();
               CRivASN1Address asnVal =  new CRivASN1Address(addrToCopy);
               nm = new CRivAtom(asnVal);           
               break;
	     case DT_AOC_LIST:
               nm = nmToCopy.raDeepCopyListAtom();
               break;
          }//end of switch on nmToCopy's type
 
 //now the value:
             CRivAtom valToCopy = vBindToCopy.getRVBValue();
             switch(valToCopy.getRAType()){
             case DT_BYTE_ARRAY:
               byte[] arrToCopy = valToCopy.getRAByteArray();
               byte[] newArr = new byte[arrToCopy.length];
               for(j = 0; j < arrToCopy.length; j++)
                 newArr[j] = arrToCopy[j];
               val = new CRivAtom(newArr);
               break;
             case DT_AOC_OBJECT:
               val = valToCopy.raDeepCopyObjectAtom();
               break;
             case DT_STRING:
               val = new CRivAtom();
               String strVal = new String(valToCopy.toString());  
               val.setRAValue(strVal);
               break;
             case DT_INTEGER:
               val = new CRivAtom(valToCopy.getRAIntValue());
               break;
             case DT_LONG:
               val = new CRivAtom(valToCopy.getRALongValue());
               break;
             case DT_FLOAT:
               val = new CRivAtom(valToCopy.getRAFloatValue());
               break;
             case DT_ASN1ADDRESS:
               CRivASN1Address addrToCopy = valToCopy.getRAASN1Address();
               CRivASN1Address asnVal =  new CRivASN1Address(addrToCopy);
               val = new CRivAtom(asnVal);           
               break;
	     case DT_AOC_LIST:
               val = valToCopy.raDeepCopyListAtom();
               break;
          }//end of switch on valToCopy's type
 newVb = new CRivVarBind(nm, val);
 newVbList.rvblAddElement(newVb);
 }//end of for loop
  copyObjectAtom.m_Data = newVbList;
  return copyObjectAtom;
  
     
  }//end of raDeepCopyObjectAtom
  
  

  /** setRAValue method. 
  * the m_Data is set to the passed-in CRivAtom's m_Data by reference, and thus there may be sharing
  * that the calling method is not expecting.  If this is not desired, then this method should not
  * be used, and the CRivAtom copy-constructor used instead to explicitly make a copy.
  * If the passed-in reference is null this method will throw a NPE and
  * this CRivAtom will not be changed.
  * @param atomToShallowCopy the CRivAtom whose data will be copied into this CRivAtom by reference. 
  */  
  public void setRAValue(CRivAtom atomToShallowCopy)
  {
    // The source field is read before any field here is written, so a null argument throws before
    // this atom changes.
    m_DataType = atomToShallowCopy.m_DataType;
    m_Data = atomToShallowCopy.m_Data;
  }//end of setRAValue(CRivAtom) method

 /** setRAValue(String) method.
  * Stores this  string as this CRivAtom's value. The stored string always has a copy made.
  * This method sets the DataType of this CRivAtom to IRivDataType.DT_STRING.
  * NOT SYNCHRONIZED!!
  * @param value the String to copy into this class's data. 
  */
  public void setRAValue(String value)
  {
    m_DataType = DT_STRING;
    m_Data = new String(value);
  }//end of setRAValue(String) method


 /** setRAValue(int) method.
  * Stores this int as this CRivAtom's value.
  * This method cannot fail.
  * This method sets the DataType of this CRivAtom to IRivDataType.DT_INTEGER, 
  * and stores the passed-in int value.
  * NOT SYNCHRONIZED!!
  * @param value the int to store as this class's data. 
  */
  public void setRAValue(int value)
  { 
    m_DataType = DT_INTEGER;
    m_Data = new Integer(value);
  }//end of setRAValue(int) method


 /** setRAValue(float) method.
  * Stores this float as this CRivAtom's value.
  * This method cannot fail.
  * This method sets the DataType of this CRivAtom to IRivDataType.DT_FLOAT, 
  * and stores the passed-in float value.
  * NOT SYNCHRONIZED!!
  * @param value the float to store as this class's data. 
  */
  public void setRAValue(float value)
  { 
    m_DataType = DT_FLOAT;
    m_Data = new Float(value);
  }//end of setRAValue(float) method

  /** setRAValue(CRivASN1Address) method.
   * Stores this CRivASN1Address as this CRivAtom's value.
   * If the passed-in parameter is null, then
   * it will throw a NPE.
   * This method sets the DataType of this CRivAtom to IRivDataType.DT_ASN1ADDRESS,
   * and stores a new CRivASN1Address built from the string form of the passed-in
   * one as the data of this CRivAtom.
   * NOT SYNCHRONIZED!!
   * @param value the CRivASN1Address to copy into this class's data. 
   */
   public void setRAValue(CRivASN1Address value)
   {
      m_DataType = DT_ASN1ADDRESS;
      m_Data = new CRivASN1Address(value.toString());
   }//end of setRAValue(CRivASN1Address value) method






  /** setRAValue(Vector) method.
  * Copies the elements of the passed-in vector of CRivAtoms and stores the copy as this CRivAtom's value.
  * This method sets the DataType of this CRivAtom to IRivDataType.DT_AOC_LIST.
  * Throws a ClassCastException if the vector holds anything other than CRivAtoms.
  * Null-type elements are stored as null.
  * NOT SYNCHRONIZED!!
  * @param value the vector of CRivAtoms to copy into this class's data. 
  */
  public void setRAValue(Vector value)
  throws ClassCastException
  {
    // The previous data is only replaced at the end, after every element has been copied.
    m_DataType = DT_AOC_LIST;
        Vector newVector = new Vector();
        int i;
        for(i = 0; i < value.size(); i++)
        {
            // Throws a ClassCastException as soon as an element is not a CRivAtom.
            CRivAtom atom = (CRivAtom) value.elementAt(i);
            CRivAtom newValue = null;

            //This logic handles a deepish copy of an entire list
            //of objects,properly :
              switch(atom.getRAType())
              {
               // There is no DT_NULL case, so a null-type element is stored as a null entry. This
               // differs from the copy constructor, which stores an empty atom.
               case DT_AOC_OBJECT:
                  newValue = new CRivAtom(atom.getRAObject());
                  break;
               case DT_STRING:
                  newValue = new CRivAtom(atom.toString());
                  break;
               case DT_INTEGER:
                  newValue = new CRivAtom(atom.getRAIntValue());
                  break;
               case DT_LONG:
                  newValue = new CRivAtom(atom.getRALongValue());
                  break;
               case DT_BYTE_ARRAY:
                  // A clone of a primitive array copies every byte, so this copy is independent of
                  // the source.
                  newValue = new CRivAtom(atom.getRAByteArray().clone());
                  break;
               case DT_FLOAT:
                  newValue = new CRivAtom(atom.getRAFloatValue());
                  break;
               case DT_ASN1ADDRESS:
                  newValue = new CRivAtom(new CRivASN1Address(atom.toString()));
                  break;
               case DT_AOC_LIST:
                  // A nested list goes through the Vector constructor, which clones only the
                  // vector, so its inner atoms stay shared with the source.
                  newValue = new CRivAtom(atom.getRAVector());            
                  break;
              }//end of switch on atm's DT
          newVector.addElement(newValue);
        }//end of for loop over vector elements
      m_Data = newVector;
  }//end of setRAValue(Vector) method


 /** setRAValue(CRivVarBindList) method.
  * Clones this CRivVarBindList  and stores it as this CRivAtom's value.
  * This method sets the DataType of this CRivAtom to IRivDataType.DT_AOC_OBJECT.
  * NOT SYNCHRONIZED!!
  * @param value the CRivVarBindList to clone into this class's data. 
  */
  public void setRAValue(CRivVarBindList value)
  {
    m_DataType = DT_AOC_OBJECT;
    m_Data = value.clone();
  }//end of setRAValue(CRivVarBindList) method

  /** isRAAtomInVector Method.
   * Checks whether entry is a member of the list held by this CRivAtom.
   * If this CRivAtom is not a list, this method returns false.
   * If entry is itself a list, this method returns true iff every element
   * of entry is in this list (checked recursively); an empty entry list gives false.
   * Otherwise it returns true iff some element of this list is RO_EQUALS to entry.
   * @param entry the atom to check for membership in this CRivAtom. 
   */
  public boolean isRAAtomInVector(CRivAtom entry)
  {
    // entry is only read after this check, so for a non-list receiver a null entry still returns
    // false.
    if(m_DataType != IRivDataType.DT_AOC_LIST) return false;
    int i;
    CRivAtom atom = null;
//entry is a list: every one of its elements must be in this list
    if(entry.m_DataType == DT_AOC_LIST)
    {
      // inList starts false, so an empty entry list returns false.
      boolean inList = false;
      Vector entryVector = entry.getRAVector();
      for(i = 0; i < entryVector.size(); i++)
      {
        atom = (CRivAtom)entryVector.elementAt(i);
        // A nested list inside entry is checked by the same recursion, so its elements must each
        // be found in this list. The nested list itself does not need to be an element.
        inList = isRAAtomInVector(atom);
        if(!inList) return false;
      }
      return inList;
    }
//entry is a single atom: look for an equal element
    Vector objectDataVector = (Vector)m_Data;
      for(i = 0; i < objectDataVector.size(); i++)
      { 
        CRivAtom element = (CRivAtom)objectDataVector.elementAt(i);
        // RO_EQUALS goes through raLex, so a null-type entry matches any element, and a null-type
        // element matches any entry. Mismatched types also count as equal.
        if ( element.raEvalRelop(IRivOper.RO_EQUALS,entry))
          return true;
      } // end of for loop
      return false;
    
  }


  /** raEvalRelop Method.
  * Compares this CRivAtom against the one passed in as the second parameter, and
  * returns true if the relation given by operator holds.
  * The relational operators are evaluated with raLex(CRivAtom).
  * For RO_IN and RO_NOT_IN, this CRivAtom must be a list, and the result tells whether
  * atomToCompare is in it (see isRAAtomInVector(CRivAtom)).
  * For RO_BETWEEN and RO_NOT_BETWEEN, atomToCompare must be a list of at least two elements;
  * its first and last elements are the bounds.
  * Throws an IndexOutOfBoundsException for any other operator.
  * @param operator the type of comparison (and see com.sysavia.riv_web.vertigo.IRivOper for a list of available
	* comparisons) to perform.
  * @param atomToCompare the atom to compare to.
  */
  public boolean raEvalRelop(int operator, CRivAtom atomToCompare)
  {
    // The range test relies on the codes from RO_EQUALS to RO_NOT_IN being contiguous; RO_BETWEEN
    // and RO_NOT_BETWEEN are accepted separately.
    if(!((operator <= RO_NOT_IN && operator >= RO_EQUALS)
      || operator == RO_BETWEEN || operator == RO_NOT_BETWEEN))
        throw new IndexOutOfBoundsException("Operator passed to CRivAtom.raEvalRelop(int operator, " +
                                            "CRivAtom atomToCompare)" +
                                            " must be one of RO_EQUALS, RO_NOT_EQUALS, RO_LESS_THAN," +
                                            " RO_LESS_THAN_OR_EQUAL, RO_GREATER_THAN, RO_GREATER_THAN_OR_EQUAL," +
                                            " RO_IN, RO_NOT_IN, RO_BETWEEN, RO_NOT_BETWEEN as defined in" +
                                             "" +
                                            " com.sysavia.riv_web.vertigo.IRivOper");
    boolean result = false;
    // lexed stays 0 for the membership and range operators, which never read it.
    int lexed = 0;

    //Membership and range operators don't need a lexical comparison
    if(operator != RO_IN && operator != RO_NOT_IN && operator != RO_BETWEEN && operator != RO_NOT_BETWEEN)
      lexed = raLex(atomToCompare);

    switch(operator)
    {
      case RO_EQUALS:
        if(lexed == 0) result = true;
      break;
      case RO_NOT_EQUALS:
        if(lexed != 0) result = true;
      break;
      case RO_LESS_THAN:
        if(lexed < 0) result = true;
      break;
      case RO_LESS_THAN_OR_EQUAL:
        if(lexed <= 0) result = true;
      break;
      case RO_GREATER_THAN:
        if(lexed > 0) result = true;
      break;
      case RO_GREATER_THAN_OR_EQUAL:
        if(lexed >= 0) result = true;
      break;
      case RO_IN:
          // The receiver must be the list and atomToCompare is the sought entry, so
          // x.raEvalRelop(RO_IN, y) asks whether y is in x. A non-list receiver gives false.
          result = isRAAtomInVector(atomToCompare);
      break;
      case RO_NOT_IN:
        boolean inList = isRAAtomInVector(atomToCompare);
        result = !inList;
      break;

      case RO_BETWEEN:
      // The CRivAtmList must contain at least 2 elements to carry out
      // the between operation
        if(atomToCompare.getRAType() == DT_AOC_LIST)
        {
          Vector list = atomToCompare.getRAVector();
          // A list of zero or one elements, or a non-list, leaves the result false. Elements
          // between the first and the last are ignored.
          if(list.size() > 1)
          {
            CRivAtom atm1 = (CRivAtom)list.elementAt(0);
            CRivAtom atm2 = (CRivAtom)list.elementAt(list.size()-1);
            // Ensure that atm1 is lexically before atm2
            if(atm1.raLex(atm2) > 0)
            {
              CRivAtom temp = atm2;
              atm2 = atm1;
              atm1 = temp;
            }
            // Both bounds are inclusive, so 5 is between [5,10].
            if((this.raEvalRelop(RO_GREATER_THAN_OR_EQUAL,atm1)) &&
               (this.raEvalRelop(RO_LESS_THAN_OR_EQUAL,atm2)))
              result = true;
          }
        }
      break;
      case RO_NOT_BETWEEN:
        // RO_NOT_BETWEEN is the plain negation, so it is true whenever atomToCompare is not a list
        // of at least two elements.
        result = !raEvalRelop(RO_BETWEEN,atomToCompare);
      break;

    }//end switch
    return result;
  }//end of raEvalRelop(int,CRivAtom) method

  /** raLex method.
  * Compares the value of this instance of CRivAtom to another one passed in as the method parameter.
  * Returns an int that is negative, zero, or positive, according to whether
  * this CRivAtom is lexically before, the same as, or after the CRivAtom parameter, respectively.
  * Numbers are compared numerically, lists element by element, and strings, objects and
  * addresses by their string forms. A null-type atom compares equal to anything.
  * For combinations of types that cannot be compared, an error is printed and 0 is returned.
  *
  * @param comp the CRivAtom object to compare with this instance's value.
  */
  public int raLex(CRivAtom comp)
  {

    //REMEMBER THAT THIS COMPARATOR METHOD IS FORCED TO USE THE SEMANTICS OF
    //Integral.compareTo(Integral), etc. for numeric types (Integer, Long, etc) and the semantics
    //of String.compareTo(String) for string comparisons.

    // a null-type atom compares equal to anything
    if(comp.m_DataType == DT_NULL) return 0;

    // The switch statement is where all the real work occurs:
    switch(m_DataType){
    
      case DT_AOC_OBJECT:
        switch(comp.m_DataType){
          case DT_AOC_OBJECT:
            String myStr = this.toString();
            String compStr = comp.toString();
            return myStr.compareTo(compStr);
          default:
            // A type mismatch prints an error and returns 0, so mismatched atoms count as equal.
            // RO_EQUALS is then true and RO_IN can match. The result can also depend on which side
            // is the receiver: an integer against a byte array is a mismatch here, but the byte
            // array against the integer is compared by string form.
            CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
            err.rePrintErrorMessage(true);
            return 0;
        }//end comp's switch for this CRivAtom.m_DataType == DT_AOC_OBJECT case


      case DT_INTEGER:
        switch(comp.m_DataType){
          case DT_INTEGER:
            Integer thisInt = (Integer)m_Data;
            Integer compInt = (Integer)comp.m_Data;
            return thisInt.compareTo(compInt);
          case DT_LONG:
            // Widening int to long is exact, so this comparison is exact.
            Long thisLong = new Long((long)getRAIntValue());
            Long compLong = (Long)comp.m_Data;
            return thisLong.compareTo(compLong);
          case DT_FLOAT:
            // The int is widened to float, which rounds above 2^24. For example, 16777217 becomes
            // 16777216.0f and compares equal to a Float of 16777216. Float.compareTo puts -0.0
            // before 0.0 and NaN after everything else, with NaN equal to itself.
            Float thisFloat = new Float((float)getRAIntValue());
            Float compFloat = (Float)comp.m_Data;
            return thisFloat.compareTo(compFloat);
          // An integer compared with a string uses string forms, not numbers. For example, 10
          // against "9" is "10".compareTo("9"), which is negative, so 10 sorts before "9".
          case DT_STRING:
            String myStr = this.toString();
            String compStr = comp.toString();
            return myStr.compareTo(compStr);
          default:
            CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
            err.rePrintErrorMessage(true);
            return 0;
        }//end comparison switch for this CRivAtom.m_DataType == DT_INTEGER case


      case DT_LONG:
        switch(comp.m_DataType){
          case DT_INTEGER:
            long compL = (long)comp.getRAIntValue();
            Long compLong = new Long(compL);
            Long thisLong = (Long)m_Data;
            return thisLong.compareTo(compLong);
          case DT_LONG:
            thisLong = (Long)m_Data;
            compLong = (Long)comp.m_Data;
            return thisLong.compareTo(compLong);
          case DT_STRING:
            String myStr = this.toString();
            String compStr = comp.toString();
            return myStr.compareTo(compStr);
          case DT_FLOAT:
            // A long widened to float loses low digits in the same way, so large distinct longs
            // can compare equal to one float.
            float thisFl = (float)getRALongValue();
            Float thisFloat = new Float(thisFl);
            Float compFloat = (Float)comp.m_Data;
            return thisFloat.compareTo(compFloat);
          default:
            CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
            err.rePrintErrorMessage(true);
            return 0;
        }//end comparison switch for this CRivAtom.m_DataType == DT_LONG case


      case DT_STRING:
        switch(comp.m_DataType){
          // Every type of atom is compared with a string by its string form
          default:
            String myStr = this.toString();
            String compStr = comp.toString();
            return myStr.compareTo(compStr);
        }//end comparison switch for DT_STRING


      case DT_BYTE_ARRAY:
        switch(comp.m_DataType){
          case DT_INTEGER:
          case DT_LONG:
          case DT_FLOAT:
          case DT_ASN1ADDRESS:
          case DT_AOC_OBJECT:
          case DT_AOC_LIST:
          case DT_NULL:
          case DT_STRING:
            String myStr = this.toString();
            String compStr = comp.toString();
            return myStr.compareTo(compStr);
          case DT_BYTE_ARRAY:
            //Do a bytewise comparison of the two arrays
            int result = 0;
            byte[] thisArr = getRAByteArray();
            byte[] compArr = comp.getRAByteArray();
            // Byte arrays of different lengths are ordered by length first, whatever their
            // contents: {1,2,3} is after {9,9}.
            if(thisArr.length > compArr.length){
              return 1;
            }
            else if(thisArr.length < compArr.length){
              return -1;
            }
            //the two buffers are exactly the same size,
            //so just slam them together byte-wise:
            for(int i = 0; i < thisArr.length; i++){
              // Java bytes are signed, so a byte of -128 sorts before a byte of 1.
              if(thisArr[i] > compArr[i]) return 1;
              else if(thisArr[i] < compArr[i]) return -1;
            }
            //this is only reached for equal arrays
            return result;
        }// end comp switch in the case where this CRivAtom.m_DataType == byte array case
        // A byte array compared with any other type breaks out to the string comparison at the
        // end. Arrays do not override toString, so that string is the default type-and-hash text,
        // not the bytes.
        break;
	
	
      // An address breaks out to the string comparison at the end for every comp type except
      // DT_NULL, which returned 0 earlier.
      case DT_ASN1ADDRESS:
        // addresses are compared by their string form below
        break;


      case DT_FLOAT:
        switch(comp.m_DataType){
          case DT_INTEGER:
            float compFl = (float)comp.getRAIntValue();
            Float compFloat = new Float(compFl);
            Float thisFloat = (Float)m_Data;
            return thisFloat.compareTo(compFloat);
          case DT_LONG:
            compFl = (float)comp.getRALongValue();
            compFloat = new Float(compFl);
            thisFloat = (Float)m_Data;
            return thisFloat.compareTo(compFloat);
          case DT_STRING:
            String myStr = this.toString();
            String compStr = comp.toString();
            return myStr.compareTo(compStr);
          case DT_FLOAT:
            compFloat = (Float)comp.m_Data;
            thisFloat = (Float)m_Data;
            return thisFloat.compareTo(compFloat);
          default:
            CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
            err.rePrintErrorMessage(true);
            return 0;
        }//end comp's switch for this CRivAtom.m_DataType == DT_FLOAT case


      case DT_AOC_LIST:
        switch(comp.m_DataType){
          case DT_AOC_LIST:
            Vector thisList = this.getRAVector();
            Vector compList = comp.getRAVector();
            // Lists of different lengths are ordered by length alone, before any element is looked
            // at: [1,2,3] against [9] returns 3 - 1 = 2.
            int lenDiff = thisList.size() - compList.size();
            if(lenDiff != 0) return lenDiff;
            for(int i = 0; i < thisList.size(); i++){
              int lexed = -1;
              CRivAtom thisAtm = (CRivAtom)thisList.elementAt(i);
              CRivAtom compAtm = (CRivAtom)compList.elementAt(i);
              // Elements are compared pairwise with a recursive raLex, so nested lists are ordered
              // the same way. The first unequal pair decides the result.
              lexed = thisAtm.raLex(compAtm);
              if(lexed != 0) return lexed;
            }
            //if we get here, it means that all their
            //CRivAtom contents compared the same, so
            //this is really an equals operation.  return 0:
            return 0;
          default:
            CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
            err.rePrintErrorMessage(true);
            return 0;
        }//end comp's switch for this CRivAtom.m_DataType == DT_AOC_LIST case


      // A null-type receiver also compares equal to anything. Together with the earlier check on
      // comp, DT_NULL is equal in both directions.
      case DT_NULL:
        // a null-type atom compares equal to anything
            return 0;


      // An unknown type code compares equal to everything.
      default:
        return 0;
    }//end swi, finally

    // byte arrays against other types and addresses are compared by their string forms
    String myStr = this.toString();
    String compStr = comp.toString();
    return myStr.compareTo(compStr);
   }//this ends the raLex method; the return value of any case is returned.





  
    

  /** getter for this CRivAtom's type.
  * Returns the CRivAtom's type (E.g. an integer, long, vector, etc.) of this CRivAtom.
  * This method is not synchronized.
  * This method cannot fail.
  */
  public int getRAType(){
    return m_DataType;
  }

  /** getter for this CRivAtom's data class.
  * Returns the run time type information class of this CRivAtom's data.
  * For example, if this CRivAtom's m_DataType is IRivDataType.DT_INTEGER,
  * this method will return Integer.class.
  * NOTE that if this instance's m_Data value is null, then this method
  * will throw a NPE.
  */
  public Class getRADataClass()
  throws NullPointerException
  {
    // Throws a NullPointerException for a DT_NULL atom, whose m_Data is null.
    return m_Data.getClass();
  }  

  /** getter for Integer datatype.
  * Returns the CRivAtom's int value, if any. 
  * Throws a ClassCastException if there is not an int as this CRivAtom's
  * stored value.
  * This method does not alter any internal state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { getRAIntValue(); ... }.
  */
  public int getRAIntValue()
  throws ClassCastException{
    // Casting null succeeds in Java, so on a DT_NULL atom this throws a NullPointerException
    // rather than a ClassCastException. The same holds for the float and long getters.
    return ((Integer)m_Data).intValue();
  }


  /** getter for Float datatype.
  * Returns the CRivAtom's float value, if any. 
  * Throws a ClassCastException if there is not an float as this CRivAtom's
  * stored value.
  * This method does not alter any internal state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { getRAFloatValue(); ... }.
  */
  public float getRAFloatValue()
  throws ClassCastException{
    return ((Float)m_Data).floatValue();
  }


  /** getter for Long datatype.
  * Returns the CRivAtom's long value, if any. 
  * Throws a ClassCastException if there is not a  long as this CRivAtom's
  * stored value.
  * NOTE that if this instance's m_Data value is null, then this method
  * will throw a NullPointerException.
  * This method does not alter any internal state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { getRALongValue(); ... }.
  */
  public long getRALongValue()
  throws ClassCastException{
    return ((Long)m_Data).longValue();
  }//end of getRALongValue method




  /** getter for Vector datatype.
  * Returns a reference to the internal Vector datum.
  * Throws a ClassCastException if the m_DataType member of the CRivAtom
  * isn't a vector.
  * This method does not alter any internal state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { getRAVector(); ... }.
  */
  public Vector getRAVector()
  throws ClassCastException
  {
    // Unlike getRAByteArray, this checks the type code before casting.
    if(m_DataType != DT_AOC_LIST) throw new ClassCastException();
    return  (Vector)m_Data;
  }


  /** getter for buffer datatype.
  * Returns the CRivAtom's byte array.
  * Returns a reference to the internal byte array, if it is this CRivAtom's
  * current value, or else throws a ClassCastException if the CRivAtom holds
  * some other kind of data.
  * This method does not alter any internal state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { getRAByteArray(); ... }.
  */
  public byte[] getRAByteArray()
  throws ClassCastException{
    // There is no type-code check, so a DT_NULL atom returns null here instead of throwing.
    // getRAASN1Address behaves the same way.
    return (byte[])m_Data;
  }






/** getter for CRivVarBindList datatype.
  * Returns a reference to the internal CRivVarBindList datum.
  * Throws a ClassCastException if the m_DataType member of the CRivAtom
  * isn't IRivDataType.DT_AOC_OBJECT.
  * This method does not alter any internal state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { getRAObject(); ... }.
  * 
  */
  public CRivVarBindList  getRAObject()
  throws ClassCastException
  {
    if(m_DataType != DT_AOC_OBJECT) throw new ClassCastException();
    return  (CRivVarBindList)m_Data; 
  }


  /** getRASubVal method.
   * Returns the value to which a certain name is mapped in the object
   * represented by this CRivAtom.
   * If this CRivAtom is not an object atom (IRivDataType.DT_AOC_OBJECT), this method
   * returns null. Otherwise, it finds the first VB whose name's string representation
   * equals name, and returns a reference to the value of that VB, or null if there is none.
   * <P>STRING NAME COMPARISON CASE: this method's comparisons are always CASE-SENSITIVE.
   * This method does not alter any internal state and is not synchronized, hence
   * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
   * on an idiom like this: synchronized(this) { getRASubVal(); ... }.
   */
  public CRivAtom getRASubVal (String name)
  {
    CRivAtom retVal = null;
    int i;
    if(m_DataType == DT_AOC_OBJECT)
    {
      CRivVarBindList varBinds = (CRivVarBindList)m_Data;
      for(i = 0; i < varBinds.getRVBLSize(); i++)
      {
        CRivVarBind vb = varBinds.getRVBLElementAt(i);
        CRivAtom vbName = vb.getRVBName();
        // VarBinds with a null name are skipped.
        if(vbName != null)
        {
          //names are compared by their string form
          String vbNameStr = vbName.toString();
          // Names match by string form, so an integer name 5 is found by "5". Only the first match
          // is returned when names repeat, and a null name never matches.
          if(vbNameStr.equals(name))
          {
            retVal = vb.getRVBValue();
            break;
          }
        }//end if vbName no-nil 
      }
    }



    return retVal;
  }


  public CRivASN1Address getRAASN1Address()
  throws ClassCastException
  {
    return  (CRivASN1Address)m_Data;
  }




  /** toString method.
  * Returns a string type represenation of this CRivAtom's data, or null if it has none.
  * For all types except DT_AOC_LIST  (i.e.; non-list atoms!), 
  * it returns the toString() equivalent of this CRivAtom's m_Data.
  * For a list atom, a bracketed, comma separated representation of the list is returned.
  * This method does not alter any external state and is not synchronized, hence
  * safety of use in multithreaded code is questionable, except if the caller first uses synchronized(this) on this
  * on an idiom like this: synchronized(this) { toString(); ... }.
  */
  public String toString()
  {
    // A DT_NULL atom returns null, and string concatenation writes such an atom as "null". A
    // nested null-type element in a list shows up as [1,null].
    if(m_Data == null) return null;
    if(m_DataType == DT_AOC_LIST)
      return getRAListAsString((Vector)m_Data);
    else return m_Data.toString();
  }
  //end of toString method

  /** toAOCString method
   * Returns an AOC representation of the CRivAtom, or null if it has no data.
   * Lists and objects are written in AOC syntax; inside a list, character data
   * gets single quotes, or double quotes if it contains a single quote.
   * For all other datatypes (integers, floats, asn addresses)
   * it returns a String representation of the data.
   * This method is not synchronized and does not alter any external state.
   */
  public String toAOCString()
  {
    String retStr = null;
    if(m_Data != null)
    {
      switch(m_DataType)
      {   
         case DT_AOC_LIST:
           retStr = getRAListAsAOCString();
           break;  
         case DT_AOC_OBJECT:
           retStr = getRAObjectAsAOCString();
         break;
         default:
           retStr = this.toString();   
      } 
    }
    return retStr;
  }

  
  /******* private methods **********************************************************************************************/

  private String getRAListAsString(Vector list)
  {
    if(list == null) return new String("[]");
    int size = list.size();
    if(size == 0) return new String("[]");
    String retStr = new String("[");
    for(int i = 0; i < size; i++)
    {
      CRivAtom atom = (CRivAtom) list.elementAt(i);
      switch(atom.getRAType())
      {
        case DT_STRING:
          // Strings are wrapped in single quotes without escaping.
          retStr = retStr + "'" + atom + "'";
          break;
        case DT_BYTE_ARRAY:
          byte[] listArr = atom.getRAByteArray();
          for(int j = 0; j < listArr.length; j++)
          {
            // Each byte gets its own quotes with no separator: {1,-2} becomes '1''-2'.
            retStr = retStr + "'" + listArr[j] + "'";
          }
          break;
	case DT_ASN1ADDRESS:
           CRivASN1Address asnAtom = atom.getRAASN1Address();
           retStr = retStr + "'" + asnAtom.toString() + "'";
           break;
        default:
         retStr += atom;
      }
      // List elements are joined by a bare comma, while object entries below use ", ".
      if(i < size-1) retStr = retStr + ",";
    }
    retStr = retStr + "]";
    return retStr;
  }


  private String getRAListAsAOCString()
  {
    // A non-list atom yields an empty string, not "[]".
    if(m_DataType != DT_AOC_LIST) return "";
    Vector list = (Vector)m_Data;
    if(list == null) return new String("[]");
    int size = list.size();
    if(size == 0) return new String("[]");
    String retStr = new String("[");
    String atmStr = null;
    for(int i = 0; i < size; i++)
    {
      CRivAtom atom = (CRivAtom) list.elementAt(i);

      switch(atom.getRAType())
      {
        case DT_STRING:
          // A string with an apostrophe is wrapped in double quotes, otherwise in single quotes:
          // it's becomes "it's" and ab becomes 'ab'.
          atmStr = atom.toAOCString();
          // Take care of the case of an apostrophe in the name.
          if(atmStr.indexOf("'") > -1) retStr = retStr + "\"" + atmStr + "\"";
          else retStr = retStr + "'" + atmStr + "'";
          break;

        case DT_BYTE_ARRAY:
          byte[] listArr = atom.getRAByteArray();
          atmStr = new String();
          for(int j = 0; j < listArr.length; j++)
          {
            atmStr = atmStr + "'" + listArr[j] + "'";
          }
          // A non-empty byte array always contains a single quote at this point, so it is always
          // double-quoted: {1,2} becomes "'1''2'", and an empty array becomes ''.
          if(atmStr.indexOf("'") > -1) retStr = retStr + "\"" + atmStr + "\"";
          else  retStr = retStr + "'" + atmStr + "'";
          break;

         case DT_ASN1ADDRESS:
           CRivASN1Address asnAtom = atom.getRAASN1Address();
           atmStr = asnAtom.toString();
          if(atmStr.indexOf("'") > -1) retStr = retStr + "\"" + atmStr + "\"";
          else retStr = retStr + "'" + atmStr + "'";
           break;

        default:
         // Nested lists and objects recurse through toAOCString. A null-type element, whose
         // toAOCString is null, is written as null.
         retStr += atom.toAOCString();
     }
     //Add the comma if it is needed
     if(i < size-1) retStr = retStr + ",";
   }
   retStr = retStr + "]";
   return retStr;
 }


 private String getRAObjectAsAOCString()
 {
   if(m_DataType != DT_AOC_OBJECT) return "";
   CRivVarBindList vbList = (CRivVarBindList)m_Data;
   String retStr = new String();
   retStr = retStr + "{";
   for(int i = 0; i < vbList.getRVBLSize();i++)
   {
     CRivVarBind vb = vbList.getRVBLElementAt(i);
     CRivAtom nm   = vb.getRVBName();
     CRivAtom val  = vb.getRVBValue();
     // The name is written without quotes, so a string name a gives a=.
     retStr = retStr + nm.toAOCString() + "=";
     // A null value is written as a=null.
     if(val != null)
     {
       int valType = val.getRAType();
       switch(valType)
       {
  // These data types are output without being quoted
          case DT_INTEGER:
          case DT_LONG:
          case DT_FLOAT:
          // Nested lists and objects keep their own bracket and brace syntax from toAOCString,
          // with no quotes around them.
          case DT_AOC_LIST:
          case DT_AOC_OBJECT:
            retStr = retStr + val.toAOCString();
          break;
          default:
           String valStr = val.toString();
           // Here double quotes are preferred and single quotes are used only when the value holds
           // a double quote. This is the opposite of list output, so the string hi gives a="hi".
           if(valStr.indexOf('\"')> -1) retStr = retStr + "'" + val.toString() + "'";
           else retStr = retStr + "\"" + val.toString() + "\"";
          break;
         }
     }
     else retStr = retStr + val;

     if(i < vbList.getRVBLSize()-1)retStr = retStr + ", "; 
   }
   retStr= retStr + "}";
   return retStr;
 }



/********************* OVERRIDDEN JAVA CLASS METHODS *******************************************************************/

/** equals java method.
* Returns true iff the parameter is a CRivAtom and raLex(CRivAtom) finds it equal to this one.
* For anything else, Object.equals(Object) decides.

* NOTE: for list atoms, two LIST atoms are equal iff they have equal elements in the same order.
*/
 public boolean equals(Object obj)
 {
   // For null or any non-CRivAtom, Object.equals compares identity with this atom and so returns
   // false.
   if((obj == null)||(!(obj instanceof CRivAtom))) return super.equals(obj);
   CRivAtom atm = (CRivAtom)obj;
   // Equality follows raLex, so a DT_NULL atom equals every atom, Integer 1 equals Long 1, and
   // Integer 1 equals String "1". Equality is therefore not transitive.
   int lexComp = raLex(atm);
   if(lexComp == 0) return true;
   else return false;
 }
 //end of 'equals' method



} //end of CRivAtom
