package ncp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvOpaque;

/**
 * Part of the ncp_auth / ncp_config stand-in: its own encoder and decoder of
 * the record format the program speaks (a field is a type byte, its name and
 * a NUL, a 4-byte big-endian length and the value; lists and objects nest
 * fields), and of the reply packets (a 24-byte header, then each record behind
 * its 4-byte length). Values are Integer, Long, Float, String, byte[], List
 * and Map (an object, in field order).
 */
final class RecordCodec {
    static final int INT = 1, STRING = 2, FLOAT = 4, LONG = 5, LONGLONG = 6, BYTES = 7;
    static final int LIST = 64, OBJECT = 128;

    private RecordCodec() {
    }

    static byte[] encodeRecord(Map<String, Object> record) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> field : record.entrySet()) {
            encodeField(out, field.getKey(), field.getValue());
        }
        return out.toByteArray();
    }

    private static void encodeField(ByteArrayOutputStream out, String name, Object value) {
        int type;
        byte[] body;
        if (value instanceof Integer) {
            type = INT;
            body = ByteBuffer.allocate(4).putInt((Integer) value).array();
        } else if (value instanceof Long) {
            type = LONGLONG;
            body = ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof List) {
            type = LIST;
            ByteArrayOutputStream elements = new ByteArrayOutputStream();
            for (Object element : (List<?>) value) {
                encodeField(elements, "i", element);
            }
            body = elements.toByteArray();
        } else if (value instanceof Map) {
            type = OBJECT;
            body = encodeRecord(castMap(value));
        } else {
            type = STRING;
            body = String.valueOf(value).getBytes(StandardCharsets.ISO_8859_1);
        }
        out.write(type);
        out.writeBytes(name.getBytes(StandardCharsets.ISO_8859_1));
        out.write(0);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(body);
    }

    static Map<String, Object> decodeRecord(byte[] bytes) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        decodeFields(ByteBuffer.wrap(bytes), bytes.length, record, null);
        return record;
    }

    private static void decodeFields(ByteBuffer in, int end, Map<String, Object> object, List<Object> list) {
        while (in.position() < end) {
            int type = in.get() & 0xff;
            StringBuilder name = new StringBuilder();
            for (byte b = in.get(); b != 0; b = in.get()) {
                name.append((char) (b & 0xff));
            }
            int length = in.getInt();
            int valueEnd = in.position() + length;
            Object value;
            switch (type) {
                case INT: value = in.getInt(); break;
                case LONG: value = (long) in.getInt(); break;
                case LONGLONG: value = in.getLong(); break;
                case FLOAT: value = in.getFloat(); break;
                case LIST:
                    List<Object> elements = new ArrayList<Object>();
                    decodeFields(in, valueEnd, null, elements);
                    value = elements;
                    break;
                case OBJECT:
                    Map<String, Object> fields = new LinkedHashMap<String, Object>();
                    decodeFields(in, valueEnd, fields, null);
                    value = fields;
                    break;
                case BYTES:
                    byte[] raw = new byte[length];
                    in.get(raw);
                    value = raw;
                    break;
                default:
                    byte[] text = new byte[length];
                    in.get(text);
                    value = new String(text, StandardCharsets.ISO_8859_1);
            }
            in.position(valueEnd);
            if (object != null) object.put(name.toString(), value);
            else list.add(value);
        }
    }

    /** A reply: one packet with the error code and the records. */
    static RvMsg replyMessage(int error, List<Map<String, Object>> records) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeLong(0);           // sequence
            out.writeLong(0);           // last sequence: this is the only packet
            out.writeShort(0);          // version
            out.writeShort(0);          // encoding: none
            out.writeShort(0);          // payload offset
            out.writeShort(error);
            for (Map<String, Object> record : records) {
                byte[] encoded = encodeRecord(record);
                out.writeInt(encoded.length);
                out.write(encoded);
            }
        } catch (IOException cannotHappen) {
            throw new IllegalStateException(cannotHappen);
        }
        RvMsg msg = new RvMsg();
        msg.append("packet", new RvOpaque(bytes.toByteArray()));
        return msg;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }
}
