/*
 * Routes on literal subject strings only. A subscription to a wildcard subject such as "A.>",
 * which the Rendezvous daemon matches against "A.B", receives here only messages published under
 * the text "A.>" itself.
 */
package COM.TIBCO.rv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Stand-in for the TIBCO Rendezvous daemon (rvd). Listens on 127.0.0.1 only,
 * port 7500 unless told another (-listen tcp:PORT), and routes each published
 * message to every connection subscribed to exactly that subject.
 */
public class RvDaemon {
    private final ServerSocket m_Server;
    private final Hashtable m_Subscribers = new Hashtable(); // subject -> Set of DataOutputStream
    private final Set m_Sockets = new HashSet();

    public RvDaemon(int port) throws IOException {
        m_Server = new ServerSocket();
        m_Server.setReuseAddress(true);
        m_Server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(this::acceptLoop, "rvd-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return m_Server.getLocalPort();
    }

    public void close() throws IOException {
        m_Server.close();
        synchronized (m_Sockets) {
            for (Iterator i = m_Sockets.iterator(); i.hasNext();) {
                ((Socket) i.next()).close();
            }
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = m_Server.accept();
                s.setTcpNoDelay(true);
                synchronized (m_Sockets) {
                    m_Sockets.add(s);
                }
                Thread t = new Thread(() -> serve(s), "rvd-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // server socket closed
        }
    }

    private void serve(Socket s) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                RvWire.Frame f = RvWire.read(in);
                if (f.kind == RvWire.SUBSCRIBE) {
                    subscribers(f.subject).add(out);
                } else if (f.kind == RvWire.UNSUBSCRIBE) {
                    subscribers(f.subject).remove(out);
                } else if (f.kind == RvWire.PUBLISH) {
                    route(f);
                }
            }
        } catch (IOException gone) {
            // connection closed
        } finally {
            synchronized (m_Subscribers) {
                for (Iterator i = m_Subscribers.values().iterator(); i.hasNext();) {
                    ((Set) i.next()).remove(out);
                }
            }
            synchronized (m_Sockets) {
                m_Sockets.remove(s);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Set subscribers(String subject) {
        synchronized (m_Subscribers) {
            Set set = (Set) m_Subscribers.get(subject);
            if (set == null) {
                set = java.util.Collections.synchronizedSet(new HashSet());
                m_Subscribers.put(subject, set);
            }
            return set;
        }
    }

    private void route(RvWire.Frame f) {
        Object[] targets = subscribers(f.subject).toArray();
        for (int i = 0; i < targets.length; i++) {
            try {
                RvWire.write((DataOutputStream) targets[i], f);
            } catch (IOException lost) {
                subscribers(f.subject).remove(targets[i]);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = RvWire.DEFAULT_PORT;
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-listen")) {
                String a = args[i + 1];
                // Only the text after the last colon is read, so the interface in "tcp:host:7500",
                // which rvd would listen on, is ignored here.
                port = Integer.parseInt(a.substring(a.lastIndexOf(':') + 1));
            }
        }
        RvDaemon d = new RvDaemon(port);
        System.out.println("rvd stand-in listening on 127.0.0.1:" + d.getPort());
        Thread.currentThread().join();
    }
}
