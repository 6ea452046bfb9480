/*
 * Builds reply messages the way the server side does and feeds them to CRivTransport. payload
 * frames each encoded record with a four-byte big-endian length. packet puts a 24-byte header in
 * front: sequence, last sequence, version, encoding, a zero short, then the error code. message
 * wraps each packet as an opaque field named "p". CRivClientTest reuses these helpers for its echo
 * server.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.Deflater;

import org.junit.Test;

import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvOpaque;

public class CRivTransportTest {

    /**
     * For example, a record that encodes to 20 bytes is written as 00 00 00 14 followed by those
     * 20 bytes.
     */
    static byte[] payload(CRivRecord... records) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (CRivRecord r : records) {
            byte[] b = r.rrEncode();
            out.writeInt(b.length);
            out.write(b);
        }
        return bytes.toByteArray();
    }

    /**
     * The header is 8 + 8 + 2 + 2 + 2 + 2 = 24 bytes before the payload.
     */
    static byte[] packet(long seq, long last, int version, int encoding, int error, byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(seq);
        out.writeLong(last);
        out.writeShort(version);
        out.writeShort(encoding);
        out.writeShort(0);
        out.writeShort(error);
        out.write(payload);
        return bytes.toByteArray();
    }

    static RvMsg message(byte[]... packets) {
        RvMsg msg = new RvMsg();
        for (byte[] p : packets) msg.append("p", new RvOpaque(p));
        return msg;
    }

    static CRivRecord record(String name, String value) {
        CRivRecord r = new CRivRecord();
        r.rrAddValue(new CRivAtom(name), new CRivAtom(value));
        return r;
    }

    /**
     * Decoded entries are atoms that still hold encoded record bytes; this turns one into a
     * record.
     */
    private static CRivRecord decode(Object atom) {
        CRivRecord r = new CRivRecord();
        r.rrDecode(((CRivAtom) atom).getRAByteArray());
        return r;
    }

    @Test
    public void aPlainPacketInTwoPartsGivesItsRecordsAndError() throws IOException {
        CRivTransport t = new CRivTransport();
        // Sequence 0 with last 1 leaves the reply incomplete until packet 1 arrives.
        t.rtAddMessage(message(packet(0, 1, 0, 0, 0, payload(record("a", "1")))));
        assertFalse(t.isRTDone());
        t.rtAddMessage(message(packet(1, 1, 0, 0, CRivTransport.RT_TBL_NOT_THERE, payload(record("b", "2"), record("c", "3")))));
        assertTrue(t.isRTDone());

        Vector decodes = t.getRTDecodes();
        assertEquals(3, decodes.size());
        assertEquals("3", decode(decodes.elementAt(2)).getRRValueOf("c").toString());
        // The error code is the one from the final packet's header.
        assertEquals(CRivTransport.RT_TBL_NOT_THERE, t.getRTError());
        assertEquals("Table does not exist", t.getRTErrorString());

        // rtPurge drops the decoded records.
        t.rtPurge();
        assertEquals(0, t.getRTDecodes().size());
    }

    @Test
    public void aZlibPacketIsInflated() throws IOException {
        byte[] plain = payload(record("m_UserID", "admin"), record("m_UserID", "reader"));
        Deflater d = new Deflater();
        d.setInput(plain);
        d.finish();
        // A 1024-byte buffer is ample for two short records, because deflate is called only once.
        byte[] buf = new byte[1024];
        int n = d.deflate(buf);
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        // A compressed payload starts with the uncompressed length as a four-byte int, followed by
        // the zlib stream that Deflater writes by default.
        new DataOutputStream(compressed).writeInt(plain.length);
        compressed.write(buf, 0, n);

        CRivTransport t = new CRivTransport();
        // Version 1 with encoding 1 marks the payload as compressed. Sequence 4 equals last 4, so
        // this single packet completes the reply.
        t.rtAddMessage(message(packet(4, 4, 1, 1, 0, compressed.toByteArray())));
        Vector decodes = t.getRTDecodes();
        assertEquals(2, decodes.size());
        assertEquals("reader", decode(decodes.elementAt(1)).getRRValueOf("m_UserID").toString());
    }

    @Test(expected = CRivException.class)
    public void aShortHeaderIsRefused() {
        // Ten bytes is less than the 24-byte header.
        new CRivTransport().rtAddMessage(message(new byte[10]));
    }
}
