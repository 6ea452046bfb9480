package COM.TIBCO.rv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Part of the TIBCO Rendezvous stand-in: the frames that sessions and the
 * daemon stand-in exchange over TCP. A frame is a kind byte (SUBSCRIBE,
 * UNSUBSCRIBE, PUBLISH) and a subject; a PUBLISH frame adds the reply subject
 * ("" for none) and the message, Java-serialised.
 */
final class RvWire {
    static final byte SUBSCRIBE = 'S';
    static final byte UNSUBSCRIBE = 'U';
    static final byte PUBLISH = 'P';

    static final int DEFAULT_PORT = 7500;

    private RvWire() {
    }

    static class Frame {
        byte kind;
        String subject;
        String reply = "";
        byte[] body = new byte[0];
    }

    static Frame read(DataInputStream in) throws IOException {
        Frame f = new Frame();
        f.kind = in.readByte();
        f.subject = in.readUTF();
        if (f.kind == PUBLISH) {
            f.reply = in.readUTF();
            f.body = new byte[in.readInt()];
            in.readFully(f.body);
        }
        return f;
    }

    static void write(DataOutputStream out, Frame f) throws IOException {
        synchronized (out) {
            out.writeByte(f.kind);
            out.writeUTF(f.subject);
            if (f.kind == PUBLISH) {
                out.writeUTF(f.reply);
                out.writeInt(f.body.length);
                out.write(f.body);
            }
            out.flush();
        }
    }

    static byte[] encode(Object data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(data);
        out.close();
        return bytes.toByteArray();
    }

    static Object decode(byte[] body) throws IOException, ClassNotFoundException {
        return new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
    }
}
