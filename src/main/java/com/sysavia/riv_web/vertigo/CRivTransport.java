/*
 * Decodes packets received as RvMsg fields, and converts primitive values to and from wire bytes
 * in a chosen byte order. rtAddMessage unwraps each opaque field, reads the sequence pair from its
 * 24-byte header through rtDecodePktHeader, and queues the raw bytes. getRTDecodes later strips
 * each queued header, inflates the payload when the header asks for it, and splits the payload
 * into length-prefixed records returned as CRivAtom objects. The sequence pair and the error code
 * are instance state that each decoded header overwrites, so isRTDone and getRTError reflect the
 * last packet handled, and rtPurge resets everything before the object is reused. The static
 * helpers read and write big-endian through DataInputStream and DataOutputStream, and reverse the
 * bytes when little-endian is requested.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvDatum;
import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvOpaque;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/******************************************************************************
 * Class:       CRivTransport
 * Purpose:     Used to simplify the serialization and deserialization of
 *              data sent on the wire.  It contains static methods used to
 *              serialize and deserialize the information sent on the wire.
 *****************************************************************************/
public class CRivTransport
  {
  /**************************************************************************/
  // Members

  // Bools
  private boolean m_IsSentDataBigEndian;

  /**
   * Holds bytes 0-7 of the most recent header, which isRTDone compares with m_LastSequence (bytes
   * 8-15). rtPurge resets both to 0.
   */
  private long    m_Sequence;
  private long    m_LastSequence;

  /**
   * Holds the error code from header bytes 22-23 of the last record visited by getRTDecodes, or a
   * value given to setRTError; getRTError and getRTErrorString read it back.
   */
  private int     m_ErrorCode;

  // Length of the header at the start of each sent packet
  public static final int SENT_PACKET_HEADER_LENGTH = 24;

  // Received network records
  private Vector  m_NetRecords;
  /**
   * Emptied together with m_NetRecords by rtPurge.
   */
  private Vector  m_ROMPRecords;

  // Payload encodings and versions
  private static final short PAYLOAD_ENCODING_NONE   = 0;
  /**
   * getRTDecodes inflates a payload only when the version is PAYLOAD_VERSION_1 and the encoding is
   * this value; any other pair, such as NONE or VERSION_0, is split directly as plain records.
   */
  private static final short PAYLOAD_ENCODING_ZLIB   = 1;

  private static final short PAYLOAD_VERSION_0       = 0;
  private static final short PAYLOAD_VERSION_1       = 1; // Supports compression

	// Realtime errors
	public static final int RT_NO_ERROR           = 0;  // Transaction complete
	/**
	 * These codes arrive in bytes 22-23 of each header. getRTErrorString maps each one to text and
	 * any other value to "Undefined error code".
	 */
	public static final int RT_PERM_DENIED        = 1;  // Permission denied
	public static final int RT_DB_NOT_THERE       = 2;  // Database does not exist
	public static final int RT_TBL_NOT_THERE      = 3;  // Table does not exist
	public static final int RT_CLM_NOT_THERE      = 4;  // A specified column does not exist
	public static final int RT_INCORRECT_TYPE     = 5;  // An assignment between incorrect types is not allowed
	public static final int RT_INCOMPLETE_ROW     = 6;  // Attempt to insert an incomplete row
	public static final int RT_SEARCH_FAILED      = 7;  // Query has zero matches

  /**************************************************************************/
  // Constructor
  public CRivTransport()
    {
    // Big-endian is the native order of DataInputStream and DataOutputStream, so with this default
    // the helpers never reverse bytes.
    this(true); // Big endian
    }

  /**************************************************************************/
  // Constructor
  public CRivTransport(boolean isBigEndian)
    {

    // Byte order of the data sent on the wire
    m_IsSentDataBigEndian = isBigEndian;

    // Field initializations
    m_NetRecords          = new Vector();
    m_ROMPRecords         = new Vector();
    }

  //**************************************************************************/
  // Public functions - envelop initialization and processing

  public boolean isRTDone()
    {
    // True when the most recently decoded header carries equal sequence and last-sequence values.
    // With no header decoded since construction or rtPurge, both are 0 and this also returns true.
    if (m_Sequence == m_LastSequence)
      return true;
    return false;
    }

  /**
   * Each field of the message must hold an RvOpaque; any other type raises TYPE_MISMATCH, and a
   * header shorter than 24 bytes raises RV_INVALID_INBOUND_DATA. Fields queued before the failing
   * one stay in m_NetRecords until rtPurge.
   */
  public void rtAddMessage(
    RvMsg msg)
  throws CRivException
    {
    Enumeration             enumerator   = msg.elements();
    RvDatum                 d            = null;
    byte []                 datumContents = null;
    RvOpaque                opaqueData   = null;
    CRivAtom                atom         = null;

    while ( enumerator.hasMoreElements() )
      {
      d = (RvDatum) enumerator.nextElement();

      if (d.data instanceof RvOpaque)
        opaqueData = (RvOpaque) d.data;
      else
        throw new CRivException(
          CRivException.TYPE_MISMATCH,
          "Data inside packet of type " + d.data.getClass().getName() );

      datumContents = opaqueData.contents;
      // The atom is built before the header check but is stored only once the check passes.
      atom = new CRivAtom(datumContents);

      // The catch rethrows unchanged, so a bad header leaves that record out and stops processing
      // of the remaining fields.
      try
        {
        // Decode packet header here */
        rtDecodePktHeader(datumContents);

        // Append to list of net records for this read
        m_NetRecords.addElement(atom);
        }
      catch (CRivException err)
        {
        // Rethrow to the caller
        throw err;
        }
      }
    }


  /**********************************************************************************************************/
  public void rtDecodePktHeader(byte [] pkt)
    {
    // The whole 24-byte header is required, although only the first 16 bytes are read here.
    if (pkt.length < SENT_PACKET_HEADER_LENGTH)
      throw new CRivException(
        CRivException.RV_INVALID_INBOUND_DATA,
        "Header not of sufficient length");

    // Reads bytes 0-7 and 8-15 in the transport's byte order; each call replaces the values from
    // the previous packet.
    m_Sequence     = getRTLongFromBytes( pkt, 0, m_IsSentDataBigEndian);
    m_LastSequence = getRTLongFromBytes( pkt, 8, m_IsSentDataBigEndian);
    }

  /**********************************************************************************************************/
  public void rtPurge()
    {
    // Reset these values to prevent corruption of the network envelopes
    m_Sequence     = 0;
    m_LastSequence = 0;

    // Clear the error code
    m_ErrorCode = CRivTransport.RT_NO_ERROR;

    // Clear all the pre-interpreted records
    m_NetRecords.removeAllElements();

    // Clear all the post-interpreted commands
    m_ROMPRecords.removeAllElements();
    }

  /**********************************************************************************************************/
  public synchronized Vector getRTDecodes()
    {
    byte [] pkt;
    Vector  decodedResults = new Vector();

    // Records are decoded in the order rtAddMessage queued them, and the records from every packet
    // are appended to the single new Vector.
    for (int i=0; i < m_NetRecords.size(); i++)
      {
      CRivAtom atom = (CRivAtom) m_NetRecords.elementAt(i);

      // Interpret the network record
      pkt = atom.getRAByteArray();

      // After the two sequence longs the header holds four 2-byte shorts: version at 16, encoding
      // at 18, payload offset at 20 and error code at 22. m_ErrorCode therefore ends up with the
      // code from the last record visited, including a record that is skipped below.
      short version    = getRTShortFromBytes(pkt, 16, m_IsSentDataBigEndian);
      short encoding   = getRTShortFromBytes(pkt, 18, m_IsSentDataBigEndian);
      short offset     = getRTShortFromBytes(pkt, 20, m_IsSentDataBigEndian);
      m_ErrorCode      = getRTShortFromBytes(pkt, 22, m_IsSentDataBigEndian);

      // The offset counts extra bytes between the header and the payload. A negative value, or one
      // that reaches past the end of the packet, skips that record with a message instead of
      // failing the batch.
      if (offset < 0 || offset > pkt.length - SENT_PACKET_HEADER_LENGTH)
        {
        System.err.println("Error in CRivTransport.getRTDecodes() - invalid payload offset");
        continue;
        }

      // remove the header from the message
      byte[] copyPkt = new byte[pkt.length - SENT_PACKET_HEADER_LENGTH - offset];
      // The payload starts at 24 + offset. For example, a 100-byte packet with offset 6 gives a
      // 70-byte payload copied from index 30.
      for (int j=0; j < copyPkt.length; j++)
        copyPkt[j] = pkt[j + SENT_PACKET_HEADER_LENGTH + offset];

      // A packet that holds only a header adds no records.
      if (copyPkt.length > 0)
        {
        if (version == PAYLOAD_VERSION_1 && encoding == PAYLOAD_ENCODING_ZLIB)
          rtDecodeCompressedPayload(copyPkt, decodedResults);
        else
          rtDecodePayload(copyPkt, decodedResults);
        }
      }

    return decodedResults;
    }

  /**********************************************************************************************************/
  private void rtDecodeCompressedPayload(byte[] pkt, Vector results)
    {
    // The first four bytes give the inflated length. A payload too short to hold them is rejected
    // with a message and adds no records.
    if (pkt.length < 4)
      {
      System.err.println("Error in CRivTransport.decodeCompressedPayload() - decompression failed");
      return;
      }

    int uncompressedLen = getRTIntFromBytes( pkt, 0, m_IsSentDataBigEndian);
    // A negative announced length keeps the loop from running and makes the final length check
    // fail.
    boolean uncompressOkay = uncompressedLen >= 0;

    // Create the decompressor and give it the data it needs.
    Inflater decompresser = new Inflater();
    // The zlib data follows the 4-byte length prefix. A default Inflater expects the zlib header
    // and checksum wrapper.
    decompresser.setInput(pkt, 4, pkt.length - 4);

    // decompress the data, never producing more than the announced length
    ByteArrayOutputStream uncompressedStream = new ByteArrayOutputStream();
    byte[] chunk = new byte[4096];
    try
      {
      // Stops when the announced length is reached, the stream ends, or inflation stalls. For
      // example, an announced 10000 bytes comes out as chunks of 4096, 4096 and 1808, and any data
      // the stream holds beyond that is ignored.
      while (uncompressOkay && uncompressedStream.size() < uncompressedLen && !decompresser.finished())
        {
        int wanted = Math.min(chunk.length, uncompressedLen - uncompressedStream.size());
        int count = decompresser.inflate(chunk, 0, wanted);
        // Zero output while the Inflater needs more input or a preset dictionary means it cannot
        // progress, so another pass would loop forever.
        if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
          break;
        uncompressedStream.write(chunk, 0, count);
        }
      }
    catch (DataFormatException e)
      {
      System.err.println(e);
      uncompressOkay = false;
      }
    // Releases the Inflater's native resources on every path, including after a
    // DataFormatException.
    decompresser.end();

    byte[] uncompressed = uncompressedStream.toByteArray();

    // Records are split out only when inflation produced exactly the announced length; a stream
    // that ended early is reported and dropped.
    if (uncompressOkay && uncompressed.length == uncompressedLen)
      rtDecodePayload(uncompressed, results);
    else
      System.err.println("Error in CRivTransport.decodeCompressedPayload() - decompression failed");
    }

  /**********************************************************************************************************/
  private void rtDecodePayload(byte[] pkt, Vector results)
    {
    int offset = 0;

    // walk through the payload and pull out all of the ROMPs that are there
    while (offset < pkt.length)
      {
      // Each record is a 4-byte length followed by that many bytes. For example, the big-endian
      // payload 00 00 00 03 x y z 00 00 00 02 u v yields two atoms, of 3 and 2 bytes. Fewer than 4
      // remaining bytes end the walk with a message, and atoms already added are kept.
      if (pkt.length - offset < 4)
        {
        System.err.println("Error in CRivTransport.rtDecodePayload() - truncated payload");
        break;
        }

      int rompLen = getRTIntFromBytes( pkt, offset, m_IsSentDataBigEndian);
      offset += 4;

      // A length that runs past the remaining bytes also ends the walk, so a corrupt length never
      // reads beyond the array.
      if (rompLen > pkt.length - offset)
        {
        System.err.println("Error in CRivTransport.rtDecodePayload() - truncated payload");
        break;
        }

      // A zero or negative length adds no atom and advances only past its 4-byte prefix.
      if (rompLen > 0)
        {
        byte [] rompBytes = new byte[rompLen];
        for (int i=0; i < rompBytes.length; i++)
          rompBytes[i] = pkt[offset + i];

        CRivAtom atom = new CRivAtom(rompBytes);
        results.addElement(atom);
        offset += rompLen;
        }
      }
    }

  /**********************************************************************************************************/
  public int getRTError()
    {
    return m_ErrorCode;
    }

  /**********************************************************************************************************/
  public void setRTError(int error)
    {
    // The next getRTDecodes overwrites this value, and rtPurge clears it.
    m_ErrorCode = error;
    }

  /**********************************************************************************************************/
  public void rtPrintError(String userText)
    {
    // Writes "( userText message )" to standard error, leaving out the user text and its space
    // when it is null. For example, "Query" with code 7 prints "( Query Query has zero matches )".
    StringBuffer errorBuff = new StringBuffer();

    errorBuff.append( "( " );
    if (userText != null)
      {
      errorBuff.append(userText);
      errorBuff.append(' ');
      }
    errorBuff.append(getRTErrorString());
    errorBuff.append( " )" );

    System.err.println(errorBuff.toString());
    }

  /**********************************************************************************************************/
  public static String getRTErrorString(int errorCode)
    {
    String errMsg;

    switch (errorCode)
      {
      case RT_NO_ERROR       : errMsg = "Transaction complete";                     break;
      case RT_PERM_DENIED    : errMsg = "Permission denied";                        break;
      case RT_DB_NOT_THERE   : errMsg = "Database does not exist";                  break;
      case RT_TBL_NOT_THERE  : errMsg = "Table does not exist";                     break;
      case RT_CLM_NOT_THERE  : errMsg = "A specified column does not exist";        break;
      case RT_INCORRECT_TYPE : errMsg = "An assignment between incorrect types is not allowed"; break;
      case RT_INCOMPLETE_ROW : errMsg = "Attempt to insert an incomplete row";      break;
      case RT_SEARCH_FAILED  : errMsg = "Query has zero matches";                   break;

      default                : errMsg = "Undefined error code";                     break;
      }

    return errMsg;
    }

  /**********************************************************************************************************/
  public String getRTErrorString()
    {
    return getRTErrorString(m_ErrorCode);
    }

  /**********************************************************************************************************/
  public static long getRTLongFromBytes(byte[] bytes, int offset, boolean bigEndian)
    {
    // Long.MIN_VALUE is returned when rtReadLong throws, after a message on standard error.
    long retVal = Long.MIN_VALUE;
    byte[] longArr = new byte[8];

    // Needs offset + 8 bytes in the array; a shorter array throws ArrayIndexOutOfBoundsException
    // from this copy.
    for (int i=0; i < longArr.length; i++)
      longArr[i] = bytes[offset + i];

    // Reversing a little-endian slice lets the big-endian reader give the right value. For
    // example, 01 00 00 00 00 00 00 00 becomes 00 00 00 00 00 00 00 01, which reads as 1.
    if (!bigEndian)
      longArr = CRivTransport.rtSwapByteArray(longArr);

    try
      {
      retVal = CRivTransport.rtReadLong(longArr);
      }
    catch (java.io.IOException e)
      {
      System.err.println("Error in CRivTransport().getRTLongFromBytes() rtReadLong()");
      }

    return retVal;
    }

  /**********************************************************************************************************/
  public static int getRTIntFromBytes(byte[] bytes, int offset, boolean bigEndian)
    {
    // Copies 4 bytes and falls back to Integer.MIN_VALUE when the read fails. For example,
    // little-endian 10 00 00 00 is reversed and reads as 16.
    int retVal = Integer.MIN_VALUE;
    byte[] intArr = new byte[4];

    for (int i=0; i < intArr.length; i++)
      intArr[i] = bytes[offset + i];

    if (!bigEndian)
      intArr = CRivTransport.rtSwapByteArray(intArr);

    try
      {
      retVal = CRivTransport.rtReadInt(intArr);
      }
    catch (java.io.IOException e)
      {
      System.err.println("Error in CRivTransport().getRTIntFromBytes() rtReadInt()");
      }

    return retVal;
    }

  /**********************************************************************************************************/
  public static short getRTShortFromBytes(byte[] bytes, int offset, boolean bigEndian)
    {
    // Copies 2 bytes and falls back to Short.MIN_VALUE when the read fails.
    short retVal = Short.MIN_VALUE;
    byte[] shortArr = new byte[2];

    for (int i=0; i < shortArr.length; i++)
      shortArr[i] = bytes[offset + i];

    if (!bigEndian)
      shortArr = CRivTransport.rtSwapByteArray(shortArr);

    try
      {
      retVal = CRivTransport.rtReadShort(shortArr);
      }
    catch (java.io.IOException e)
      {
      System.err.println("Error in CRivTransport().getRTIntFromBytes() rtReadInt()");
      }

    return retVal;
    }

  /**********************************************************************************************************/
  public static byte[] getRTBytesForInt(int intVal, boolean bigEndian)
    {
    // DataOutputStream always writes big-endian, so the little-endian form is the reversed array.
    // For example, 1 gives 00 00 00 01 or 01 00 00 00.
    ByteArrayOutputStream outStream = new ByteArrayOutputStream(4);
    DataOutputStream dataStream = new DataOutputStream(outStream);

    try
      {
      dataStream.writeInt(intVal);
      }
    catch (java.io.IOException ioe)
      {
      System.err.println("Error in CRivTransport().getRTBytesForInt()");
      }

    byte[] intAsBytes = outStream.toByteArray();

    if (!bigEndian)
      intAsBytes = CRivTransport.rtSwapByteArray(intAsBytes);

    return intAsBytes;
    }

  /**********************************************************************************************************/
  public static float getRTFloatFromBytes(byte[] bytes, int offset, boolean bigEndian)
    {
    // Float.MIN_VALUE, the smallest positive float, is what a failed read returns.
    float retVal = Float.MIN_VALUE;
    byte[] floatArr = new byte[4];

    for (int i=0; i < floatArr.length; i++)
      floatArr[i] = bytes[offset + i];

    if (!bigEndian)
      floatArr = CRivTransport.rtSwapByteArray(floatArr);

    try
      {
      retVal = CRivTransport.rtReadFloat(floatArr);
      }
    catch (java.io.IOException e)
      {
      System.err.println("Error in CRivTransport().getRTFloatFromBytes() rtReadFloat()");
      }

    return retVal;
    }

  /**********************************************************************************************************/
  public static byte[] getRTBytesForFloat(float floatVal, boolean bigEndian)
    {
    // Writes the 4 IEEE 754 bits big-endian, then reverses them when little-endian is requested.
    ByteArrayOutputStream outStream = new ByteArrayOutputStream(4);
    DataOutputStream dataStream = new DataOutputStream(outStream);

    try
      {
      dataStream.writeFloat(floatVal);
      }
    catch (java.io.IOException ioe)
      {
      System.err.println("Error in CRivTransport().getRTBytesForFloat()");
      }

    byte[] floatAsBytes = outStream.toByteArray();

    if (!bigEndian)
      floatAsBytes = CRivTransport.rtSwapByteArray(floatAsBytes);

    return floatAsBytes;
    }

  /**********************************************************************************************************/
  public static byte[] getRTBytesForLong(long longVal, boolean bigEndian)
    {
    // Writes 8 bytes big-endian, then reverses them when little-endian is requested.
    ByteArrayOutputStream outStream = new ByteArrayOutputStream(8);
    DataOutputStream dataStream = new DataOutputStream(outStream);

    try
      {
      dataStream.writeLong(longVal);
      }
    catch (java.io.IOException ioe)
      {
      System.err.println("Error in CRivTransport().getRTBytesForLong()");
      }

    byte[] longAsBytes = outStream.toByteArray();

    if (!bigEndian)
      longAsBytes = CRivTransport.rtSwapByteArray(longAsBytes);

    return longAsBytes;
    }

  /**********************************************************************************************************/
  public static long rtReadLong(byte[] bytes)
  throws IOException
    {
    // Reads only the first 8 bytes. A shorter array makes readLong throw EOFException, which is an
    // IOException that the getRT helpers catch.
    ByteArrayInputStream byteInStream = new ByteArrayInputStream(bytes, 0, 8);
    DataInputStream      dataStream   = new DataInputStream(byteInStream);
    long longVal;

    longVal = dataStream.readLong();

    return longVal;
    }

  /**********************************************************************************************************/
  public static int rtReadInt(byte[] bytes)
  throws IOException
    {
    // Reads only the first 4 bytes; a shorter array ends in EOFException.
    ByteArrayInputStream byteInStream = new ByteArrayInputStream(bytes, 0, 4);
    DataInputStream      dataStream   = new DataInputStream(byteInStream);
    int intVal;

    intVal = dataStream.readInt();

    return intVal;
    }

  /**********************************************************************************************************/
  public static short rtReadShort(byte[] bytes)
  throws IOException
    {
    // Reads only the first 2 bytes; a shorter array ends in EOFException.
    ByteArrayInputStream byteInStream = new ByteArrayInputStream(bytes, 0, 2);
    DataInputStream      dataStream   = new DataInputStream(byteInStream);
    short shortVal;

    shortVal = dataStream.readShort();

    return shortVal;
    }

  /**********************************************************************************************************/
  public static float rtReadFloat(byte[] bytes)
  throws IOException
    {
    // Reads the first 4 bytes as IEEE 754 bits in big-endian order.
    ByteArrayInputStream byteInStream = new ByteArrayInputStream(bytes, 0, 4);
    DataInputStream      dataStream   = new DataInputStream(byteInStream);
    float floatVal;

    floatVal = dataStream.readFloat();

    return floatVal;
    }

  /**********************************************************************************************************/
  public static byte[] rtSwapByteArray(byte[] byteArray)
    {
    // Returns a new reversed array and leaves the input unchanged, which is why callers reassign
    // the result; an empty array gives an empty array.
    int len = byteArray.length;
    byte[] swapArray = new byte[len];

    for (int i= 0; i < len; i++)
      swapArray[len - 1 - i] = byteArray[ i];

    return swapArray;
    }

  }

/*
** End of CRivTransport.java
******************************************************************************/
