/*
 * Serializes attribute name/value pairs into a flat byte packet and parses them back. Each field
 * is written as one type byte, the name's bytes ending in a zero byte, a four-byte value length
 * and then the value bytes; list and object values nest whole encoded fields inside their value
 * bytes. Writing goes through rrAddAttrVal, which grows the packet by one whole field with
 * rrEncodeHeader before a type-specific encoder fills it. Reading goes through getRRNextAttrVal,
 * which recurses into nested fields. Both directions share m_Cursor, so one instance should either
 * build a packet or parse one, not both.
 */
package com.sysavia.riv_web.vertigo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;

public class CRivROMPer {
  /**
   * Type codes written as the first byte of each field; 128 does not fit a signed byte, which is
   * why rrDecodeType maps negative bytes back into the range 0 to 255.
   */
  public static final int RIV_ROMP_INT = 1;
  public static final int RIV_ROMP_STRING = 2;
  public static final int RIV_ROMP_ASN1 = 3;
  public static final int RIV_ROMP_FLOAT = 4;
  public static final int RIV_ROMP_LONG = 5;
  public static final int RIV_ROMP_LONGLONG = 6;
  public static final int RIV_ROMP_BYTE_ARRAY = 7;
  public static final int RIV_ROMP_UNDEFINED = 8;
  public static final int RIV_ROMP_LIST_TYPE = 64;
  public static final int RIV_ROMP_OBJECT_TYPE = 128;

  /**
   * Byte order used only when reading numbers; every encoder writes big-endian regardless of this
   * flag.
   */
  private boolean m_IsSentDataBigEndian;
  private byte[] m_Packet;
  /**
   * Index of the next byte to read or write, advanced by every decode and encode helper.
   */
  private int m_Cursor;
  /**
   * Single-byte charset for names and string values, so each char takes exactly one byte and a
   * string's length equals its encoded length.
   */
  private final String CHAR_ENCODING_VALUE = "ISO-8859-1";

  // CONSTRUCTORS
  public CRivROMPer() {
    // No packet is allocated yet; rrUpPacketSize creates it when the first header is written.
    m_IsSentDataBigEndian = true;
  }

  public CRivROMPer(byte[] bytes, boolean isBigEndian) {
    // Keeps the caller's array reference for parsing; the cursor starts at 0.
    m_Packet = bytes;
    m_IsSentDataBigEndian = isBigEndian;
  }

  // GET VALUES
  public CRivVarBind getRRNextAttrVal() {
    final String METH_NAME = "CRivROMPer.getNextAttrVal()";

    CRivVarBind vb = null;

    // Returns null once the whole packet has been consumed, which is how CRivRecord.rrDecode
    // detects the end.
    if (m_Cursor >= m_Packet.length) return vb;

    // The three header readers each advance m_Cursor, so they must run in this order: type, name,
    // then length; afterwards m_Cursor points at the value bytes.
    int type = rrDecodeType(m_Packet, m_Cursor);
    String fieldName = rrDecodeName(m_Packet, m_Cursor);
    int valLen = rrDecodeValueLength(m_Packet, m_Cursor);

    // A length that runs past the packet is only reported; decoding carries on with it.
    if (m_Cursor + valLen > m_Packet.length) {
      System.err.println("Error in " + METH_NAME);
    }

    CRivAtom valueAtm = null;
    switch (type) {
      case RIV_ROMP_INT:
        valueAtm = rrDecodeInt(m_Packet, m_Cursor, valLen);
        break;
      case RIV_ROMP_STRING:
        valueAtm = rrDecodeString(m_Packet, m_Cursor, valLen);
        break;
      case RIV_ROMP_ASN1:
        valueAtm = rrDecodeASN1(m_Packet, m_Cursor, valLen);
        break;
      case RIV_ROMP_FLOAT:
        valueAtm = rrDecodeFloat(m_Packet, m_Cursor, valLen);
        break;
      case RIV_ROMP_LONG:
        // This type carries a four-byte value that is widened to long; the encoder never writes it
        // and uses RIV_ROMP_LONGLONG for longs.
        int valAsInt =
          CRivTransport.getRTIntFromBytes(m_Packet, m_Cursor, m_IsSentDataBigEndian);
        long valLong = (long) valAsInt;
        valueAtm = new CRivAtom(valLong);
        m_Cursor += valLen;
        break;
      case RIV_ROMP_LONGLONG:
        valueAtm = rrDecodeLong(m_Packet, m_Cursor, valLen);
        break;
      case RIV_ROMP_BYTE_ARRAY:
        valueAtm = rrDecodeByteArray(m_Packet, m_Cursor, valLen);
        break;

      case RIV_ROMP_LIST_TYPE :
        // Each nested field is decoded recursively and only its value is kept, so the element
        // names written by the encoder are dropped.
        Vector atomsList = new Vector();
        int listEnd = m_Cursor + valLen;

        // The recursive calls advance m_Cursor, and the loop stops when they reach the end of this
        // list's value bytes; a list of two ints named "i" has a value length of 2 * (1 + 2 + 4 +
        // 4) = 22.
        while (m_Cursor < listEnd) {
          vb = getRRNextAttrVal();
          atomsList.addElement(vb.getRVBValue());
        }

        valueAtm = new CRivAtom(atomsList);
        break;

      case RIV_ROMP_OBJECT_TYPE :
        // Unlike list elements, object members keep their names as full var binds.
        CRivVarBindList vbList = new CRivVarBindList();
        int objListEnd = m_Cursor + valLen;
        while (m_Cursor < objListEnd) {
          vb = getRRNextAttrVal();
          vbList.rvblAddElement(vb);
        }

        valueAtm = new CRivAtom(vbList);
        break;

      default:
        // Unknown codes, including RIV_ROMP_UNDEFINED, become an empty-string atom and their value
        // bytes are skipped.
        valueAtm = new CRivAtom("");
        m_Cursor += valLen;
        break;
    }

    CRivAtom nameAtm = new CRivAtom(fieldName);
    vb = new CRivVarBind(nameAtm, valueAtm);

    return vb;
  }

  // APPEND VALUES
  public int rrAddAttrVal(CRivVarBind varbind) {
    final String METH_NAME = "CRivROMPer.rrAddAttrVal()";
    // Add an attribute name value pair to
    // the protocol packet
    int rc = 1;
    CRivAtom dummyName = null;
    CRivAtom atm = null;

    // A missing var bind or name is reported through the return code rather than an exception; a
    // missing value still writes a field.
    if (varbind == null) return CRivException.NULL_POINTER_REF;

    CRivAtom fieldNameAtm = varbind.getRVBName();
    if (fieldNameAtm == null) return CRivException.NULL_POINTER_REF;

    String fieldName = fieldNameAtm.toString();
    CRivAtom value = varbind.getRVBValue();
    if (value != null) {
      switch (value.getRAType()) {
        case IRivDataType.DT_INTEGER:
          // Integers always occupy four bytes; longs use the eight-byte RIV_ROMP_LONGLONG form.
          int vallen = 4;
          rrEncodeHeader(RIV_ROMP_INT, fieldName, vallen);
          rrEncodeInt(value.getRAIntValue());
          break;

        case IRivDataType.DT_LONG:
          vallen = 8;
          rrEncodeHeader(RIV_ROMP_LONGLONG, fieldName, vallen);
          rrEncodeLong(value.getRALongValue());
          break;

        case IRivDataType.DT_STRING:
          // The length written is the char count, which equals the byte count because
          // rrEncodeString uses the single-byte charset.
          String valString = varbind.getRVBValAsString();
          vallen = valString.length();
          rrEncodeHeader(RIV_ROMP_STRING, fieldName, vallen);
          rrEncodeString(valString);
          break;

        case IRivDataType.DT_FLOAT:
          vallen = 4;
          rrEncodeHeader(RIV_ROMP_FLOAT, fieldName, vallen);
          rrEncodeFloat(value.getRAFloatValue());
          break;

        case IRivDataType.DT_BYTE_ARRAY:
          byte[] byteArrVal = value.getRAByteArray();
          vallen = byteArrVal.length;
          rrEncodeHeader(RIV_ROMP_BYTE_ARRAY, fieldName, vallen);
          rrEncodeByteArray(byteArrVal);
          break;

        case IRivDataType.DT_ASN1ADDRESS:
          String asn1Str = varbind.getRVBValAsString();
          vallen = asn1Str.length();
          rrEncodeHeader(RIV_ROMP_ASN1, fieldName, vallen);
          rrEncodeASN1(asn1Str);
          break;

        case IRivDataType.DT_AOC_LIST:
          Vector atmList = value.getRAVector();
          // Elements are first encoded into a separate packet, each under the name "i", so the
          // list's total byte length is known before its header is written.
          CRivROMPer objP = new CRivROMPer();
          for (int i = 0; i < atmList.size(); i++) {
            atm = (CRivAtom) atmList.elementAt(i);
            String dummyStr = new String("i");
            dummyName = new CRivAtom(dummyStr);
            CRivAtom copyAtom = new CRivAtom(atm);

            CRivVarBind vb = new CRivVarBind(dummyName, copyAtom);
            objP.rrAddAttrVal(vb);
          }
          vallen = objP.getRRPacketLength();
          // Because rrEncodeHeader reserves vallen bytes past the header, rrAppendFrom then finds
          // exactly enough space and copies without growing the packet.
          rrEncodeHeader(RIV_ROMP_LIST_TYPE, fieldName, vallen);

          rc = rrAppendFrom(objP);
          if (rc != 1)
            throw new CRivException(rc, METH_NAME
                + ":  encoding List Type");
          break;

        case IRivDataType.DT_AOC_OBJECT:
          // Members are encoded under their own names into a child packet, which is then appended
          // after this field's header in the same way as a list.
          CRivVarBindList vbList = value.getRAObject();
          objP = new CRivROMPer();
          for (int i = 0; i < vbList.getRVBLSize(); i++) {
            CRivVarBind vb = vbList.getRVBLElementAt(i);
            objP.rrAddAttrVal(vb);
          }
          vallen = objP.getRRPacketLength();
          rrEncodeHeader(RIV_ROMP_OBJECT_TYPE, fieldName, vallen);

          rc = rrAppendFrom(objP);
          if (rc != 1)
            throw new CRivException(rc, METH_NAME
                + ":  encoding List Type");
          break;
        default: // null, undefined, and invalid
          // Null, undefined and unlisted types produce a header with a zero value length and no
          // value bytes.
          rrEncodeHeader(RIV_ROMP_UNDEFINED, fieldName, 0);
          break;
      }
    }
    else {
      rrEncodeHeader(RIV_ROMP_UNDEFINED, fieldName, 0);
    }
    return 1;
  }

  public int rrAppendFrom(CRivROMPer romper) {
    // Add all bytes from romper
    // into current buffer
    // Inflate current buffer if necessary
    if (romper == null) return CRivException.NULL_POINTER_REF;

    // Number of bytes in the other packet
    int numToAppend = romper.getRRPacketLength();

    // Space is measured from the cursor to the end of the current array, and only the shortfall is
    // added; with a 30-byte array, cursor 8 and 22 bytes to append, exactly 22 are free and
    // nothing grows.
    int spaceLeft = this.getRRPacketLength() - m_Cursor;
    if (numToAppend > spaceLeft) {
      int numToAdd = numToAppend - spaceLeft;
      rrUpPacketSize(numToAdd);
    }
    // Copy all from original data packet into new data packet:
    byte[] packetToCopy = romper.getRRPacket();
    // The other packet's whole array is copied, so its length has to equal the bytes it wrote,
    // which holds when it was built only through rrAddAttrVal.
    for (int i = 0; i < numToAppend; i++) {
      m_Packet[m_Cursor] = packetToCopy[i];
      m_Cursor += 1;
    }
    return 1;
  }

  public byte[] getRRPacket() {
    return m_Packet;
  }

  /**
   * Reads four bytes in the configured byte order; the cursor moves by the header's length, not by
   * the bytes read.
   */
  protected CRivAtom rrDecodeInt(byte[] pkt, int offset, int valueLength) {

    int valInt = CRivTransport.getRTIntFromBytes(pkt,
      offset,
      m_IsSentDataBigEndian);
    CRivAtom valueAtm = new CRivAtom(valInt);
    m_Cursor += valueLength;

    return valueAtm;
  }

  protected void rrEncodeInt(int val) {

    byte[] intBytes = CRivTransport.getRTBytesForInt(val, true);
    for (int i = 0; i < intBytes.length; i++) {
      m_Packet[m_Cursor] = intBytes[i];
      m_Cursor += 1;
    }
  }

  protected CRivAtom rrDecodeFloat(byte[] pkt, int offset, int valueLength) {

    float valFloat = CRivTransport.getRTFloatFromBytes(pkt,
      offset,
      m_IsSentDataBigEndian);
    CRivAtom valueAtm = new CRivAtom(valFloat);
    m_Cursor += valueLength;

    return valueAtm;
  }

  protected void rrEncodeFloat(float val) {

    byte[] floatBytes = CRivTransport.getRTBytesForFloat(val, true);
    for (int i = 0; i < floatBytes.length; i++) {
      m_Packet[m_Cursor] = floatBytes[i];
      m_Cursor += 1;
    }
  }

  protected CRivAtom rrDecodeLong(byte[] pkt, int offset, int valueLength) {

    long valLong = CRivTransport.getRTLongFromBytes(pkt, offset, m_IsSentDataBigEndian);
    CRivAtom valueAtm = new CRivAtom(valLong);
    m_Cursor += valueLength;

    return valueAtm;
  }

  protected void rrEncodeLong(long val) {

    byte[] longBytes = CRivTransport.getRTBytesForLong(val, true);
    for (int i = 0; i < longBytes.length; i++) {
      m_Packet[m_Cursor] = longBytes[i];
      m_Cursor += 1;
    }
  }



  /**
   * Returns null and leaves the cursor unmoved if the charset is unavailable; ISO-8859-1 is a
   * charset every Java platform must support.
   */
  protected CRivAtom rrDecodeString(byte[] pkt, int offset, int valueLength) {
    final String METH_NAME ="CRivROMPer.rrDecodeString()";

    String valStr;
    CRivAtom valueAtm = null;
    
    try
    {
        valStr = new String(pkt, offset, valueLength, CHAR_ENCODING_VALUE );
        valueAtm = new CRivAtom( valStr );
        m_Cursor += valueLength;
    }
    catch ( UnsupportedEncodingException encodingException )
    {
        System.err.println("Error in "+METH_NAME+" : "+encodingException);
    }

    return valueAtm;
  }

  protected void rrEncodeString( String str ) {

    // One byte per char, matching the length written in the header
    byte[] strBytes = str.getBytes(Charset.forName(CHAR_ENCODING_VALUE));
    for (int i = 0; i < strBytes.length; i++) {
      m_Packet[m_Cursor] = strBytes[i];
      m_Cursor += 1;
    }
  }

  protected CRivAtom rrDecodeASN1(byte[] pkt, int offset, int valueLength) {

    // Uses the platform default charset, as rrEncodeASN1 does.
    String valStr = new String(pkt, offset, valueLength);
    CRivASN1Address addr = new CRivASN1Address(valStr);
    CRivAtom valueAtm = new CRivAtom(addr);
    m_Cursor += valueLength;

    return valueAtm;
  }

  protected void rrEncodeASN1( String asn1Str ) {

    byte[] strBytes = asn1Str.getBytes();
    for (int i = 0; i < strBytes.length; i++) {
      m_Packet[m_Cursor] = strBytes[i];
      m_Cursor += 1;
    }
  }

  protected CRivAtom rrDecodeByteArray(byte[] pkt, int offset, int valueLength )
  {
    // Copies the value bytes so the atom does not share the packet array.
    byte[] copyArr = new byte[valueLength];
    for (int i = 0; i < copyArr.length; i++)
    {
      copyArr[i] = pkt[offset + i];
    }
    CRivAtom valueAtm = new CRivAtom(copyArr);
    m_Cursor += valueLength;
    return valueAtm;
  }

  protected void rrEncodeByteArray( byte[] byteArr ) {
    for (int i = 0; i < byteArr.length; i++) {
      m_Packet[m_Cursor] = byteArr[i];
      m_Cursor += 1;
    }
  }


  protected int rrDecodeType(byte[] pkt, int offset) {
    byte typeByte = pkt[offset];

    int type = new Byte(typeByte).intValue();
    // Restores the unsigned value: RIV_ROMP_OBJECT_TYPE 128 is stored as byte -128, and -128 + 256
    // gives 128.
    if (type < 0) type += 256;
    m_Cursor++;
    return type;
  }

  protected String rrDecodeName(byte[] pkt, int offset) {
    StringBuffer strBuf = new StringBuffer(40);
    int max = pkt.length - 1;
    byte[] value = new byte[max];
    int indexOfNextNull = -1;
    int i = 0;
    // Find the null terminating the name
    System.arraycopy(pkt, offset, value, 0, max - offset);
    // Scans a copy of the bytes starting at offset for the zero byte ending the name; its index is
    // the name's length.
    while (value[i] != 0 && i < max)
      i++;
    if (value[i] == 0) indexOfNextNull = i;

    strBuf.setLength(0);
    // Each byte becomes one char, the inverse of the single-byte encoding in rrEncodeHeader;
    // reading from m_Cursor works because callers pass m_Cursor as offset.
    for (i = 0; i < indexOfNextNull; i++) {
      strBuf.append((char) m_Packet[ m_Cursor+i ]);
    }
    // Skips the name and its terminating zero, for example 3 bytes for "ab".
    m_Cursor += (strBuf.length() +1);
    return strBuf.toString();
  }

  protected int rrDecodeValueLength(byte[] pkt, int offset) {

    int valLen = CRivTransport.getRTIntFromBytes(pkt,
      offset,
      m_IsSentDataBigEndian);
    m_Cursor += 4;

    return valLen;
  }

  protected void rrEncodeHeader(int type,
    String fieldName,
    int valLen) {

    StringBuffer nameBuff = new StringBuffer(fieldName);
    nameBuff.append('\0');
    String terminatedName = nameBuff.toString();

    byte[] nameBytes = terminatedName.getBytes(Charset.forName(CHAR_ENCODING_VALUE));

    // Reserves room for the whole field, value included, so the encoder called next writes into
    // space already allocated; an int field "ab" needs 1 + 3 + 4 + 4 = 12 bytes.
    int headerLength = 1 + nameBytes.length + 4 + valLen;
    rrUpPacketSize(headerLength);

    // Only the low eight bits are kept, so 128 is written as byte -128.
    byte typeByte = ( new Integer(type) ).byteValue();

    m_Packet[m_Cursor] = typeByte;
    m_Cursor += 1;
    for (int i = 0; i < nameBytes.length; i++) {
      m_Packet[m_Cursor] = nameBytes[i];
      m_Cursor += 1;
    }
    byte[] valLenBytes = CRivTransport.getRTBytesForInt(valLen, true);
    for (int i = 0; i < valLenBytes.length; i++) {
      m_Packet[m_Cursor] = valLenBytes[i];
      m_Cursor += 1;
    }
  }

  public void rrUpPacketSize(int increase) {
    // Inflate current buffer size
    // by length
    if (m_Packet == null) {
      // With no packet yet, exactly increase bytes are allocated; otherwise the existing bytes are
      // copied into an array that is increase bytes longer.
      m_Packet = new byte[increase];
    }
    else {
      byte[] newPacket = new byte[m_Packet.length + increase];
      for (int i = 0; i < m_Packet.length; i++) {
        newPacket[i] = m_Packet[i];
      }
      m_Packet = newPacket;
    }
  }

  public int getRRPacketLength() {
    // Reports the array length, not the cursor position, and 0 before anything is allocated.
    if (m_Packet != null) return m_Packet.length;
    else
      return 0;
  }

} // end class
