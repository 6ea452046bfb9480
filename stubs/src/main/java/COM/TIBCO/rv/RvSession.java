/*
 * Delivers a message only to listeners whose subject equals the published subject exactly, so a
 * listener on a wildcard subject, which Rendezvous matches element by element, receives only
 * messages sent to that literal text.
 */
package COM.TIBCO.rv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for TIBCO Rendezvous' RvSession: a TCP connection to the daemon
 * stand-in (RvDaemon). Listener and timer callbacks all run on one dispatch
 * thread of the session.
 */
public class RvSession {
    private static final AtomicLong s_Sessions = new AtomicLong();

    private final Socket m_Socket;
    private final DataOutputStream m_Out;
    private final Hashtable m_Listeners = new Hashtable(); // subject -> Vector of RvListener
    private final LinkedBlockingQueue m_Dispatch = new LinkedBlockingQueue();
    private final Timer m_Timer = new Timer("rv-timer", true);
    private final String m_InboxPrefix;
    private final AtomicLong m_Inboxes = new AtomicLong();
    private volatile boolean m_Valid = true;

    /**
     * The service and network arguments are ignored, unlike Rendezvous, where they choose the
     * transport's service and network interface; only the daemon parameter sets the host and port
     * here.
     */
    public RvSession(String service, String network, String daemon) throws RvException {
        this(daemonHost(daemon), daemonPort(daemon));
    }

    public RvSession(String host, int port) throws RvException {
        try {
            m_Socket = new Socket(host == null ? "127.0.0.1" : host, port);
            m_Socket.setTcpNoDelay(true);
            m_Out = new DataOutputStream(new BufferedOutputStream(m_Socket.getOutputStream()));
        } catch (IOException e) {
            throw new RvException("cannot connect to rvd at " + host + ":" + port + " : " + e.getMessage());
        }
        m_InboxPrefix = "_INBOX." + ProcessHandle.current().pid() + "." + s_Sessions.incrementAndGet() + ".";
        Thread reader = new Thread(this::readLoop, "rv-reader");
        reader.setDaemon(true);
        reader.start();
        Thread dispatcher = new Thread(this::dispatchLoop, "rv-dispatch");
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    // "tcp:PORT" or "tcp:HOST:PORT"; null means tcp:7500 on this machine
    private static String daemonHost(String daemon) {
        String[] parts = daemonParts(daemon);
        return parts.length > 1 ? parts[0] : "127.0.0.1";
    }

    private static int daemonPort(String daemon) throws RvException {
        String[] parts = daemonParts(daemon);
        try {
            return parts.length == 0 ? RvWire.DEFAULT_PORT : Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            throw new RvException("bad daemon parameter: " + daemon);
        }
    }

    private static String[] daemonParts(String daemon) {
        if (daemon == null || daemon.trim().length() == 0) return new String[0];
        String d = daemon.trim();
        if (d.startsWith("tcp:")) d = d.substring(4);
        return d.split(":");
    }

    public boolean isValid() {
        return m_Valid;
    }

    public void term() throws RvException {
        try {
            shutDown();
        } catch (IOException e) {
            throw new RvException(e.getMessage());
        }
    }

    // after term() or a lost connection: no more timers, dispatch or socket
    private void shutDown() throws IOException {
        m_Valid = false;
        m_Timer.cancel();
        m_Dispatch.add(STOP);
        m_Socket.close();
    }

    public RvSender newSender(String subject) throws RvException {
        checkValid();
        return new RvSender(this, subject);
    }

    public RvListener newListener(String subject, RvDataCallback callback) throws RvException {
        checkValid();
        RvListener listener = new RvListener(this, subject, callback);
        boolean first;
        synchronized (m_Listeners) {
            Vector v = (Vector) m_Listeners.get(subject);
            first = v == null;
            if (first) {
                v = new Vector();
                m_Listeners.put(subject, v);
            }
            v.addElement(listener);
        }
        if (first) frame(RvWire.SUBSCRIBE, subject, "", new byte[0]);
        return listener;
    }

    public RvTimer newTimer(long interval, RvTimerCallback callback) throws RvException {
        return newTimer(interval, callback, false);
    }

    public RvTimer newTimer(long interval, RvTimerCallback callback, boolean repeat) throws RvException {
        checkValid();
        final RvTimer timer = new RvTimer(this);
        timer.m_Task = dispatchedTask(() -> {
            if (timer.isValid()) callback.onTimer(timer);
        });
        if (repeat) m_Timer.schedule(timer.m_Task, interval, interval);
        else m_Timer.schedule(timer.m_Task, interval);
        return timer;
    }

    String newInbox() {
        return m_InboxPrefix + m_Inboxes.incrementAndGet();
    }

    void scheduleTimeOut(final RvListener inbox, long timeout, final RvTimeOutCallback callback) {
        m_Timer.schedule(dispatchedTask(() -> {
            if (!inbox.m_Answered && !inbox.m_Removed) callback.onTimeOut(inbox);
        }), Math.max(timeout, 0));
    }

    // a timer task whose work runs on the session's dispatch thread
    private TimerTask dispatchedTask(final Runnable work) {
        return new TimerTask() {
            public void run() {
                dispatch(work);
            }
        };
    }

    void publish(String subject, String reply, Object data) throws RvException {
        try {
            frame(RvWire.PUBLISH, subject, reply, RvWire.encode(data));
        } catch (IOException e) {
            throw new RvException("cannot encode message: " + e.getMessage());
        }
    }

    void removeListener(RvListener listener) {
        boolean last = false;
        synchronized (m_Listeners) {
            Vector v = (Vector) m_Listeners.get(listener.m_Subject);
            if (v != null && v.removeElement(listener) && v.isEmpty()) {
                m_Listeners.remove(listener.m_Subject);
                last = true;
            }
        }
        if (last && m_Valid) {
            try {
                frame(RvWire.UNSUBSCRIBE, listener.m_Subject, "", new byte[0]);
            } catch (RvException ignored) {
                // the session is gone, and its subscriptions with it
            }
        }
    }

    private void checkValid() throws RvException {
        if (!m_Valid) throw new RvException("session is not valid");
    }

    private void frame(byte kind, String subject, String reply, byte[] body) throws RvException {
        checkValid();
        RvWire.Frame f = new RvWire.Frame();
        f.kind = kind;
        f.subject = subject;
        f.reply = reply;
        f.body = body;
        try {
            RvWire.write(m_Out, f);
        } catch (IOException e) {
            m_Valid = false;
            throw new RvException("connection to rvd lost: " + e.getMessage());
        }
    }

    private void dispatch(Runnable r) {
        if (m_Valid) m_Dispatch.add(r);
    }

    private static final Runnable STOP = () -> {
    };

    private void readLoop() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(m_Socket.getInputStream()));
            while (true) {
                final RvWire.Frame f = RvWire.read(in);
                if (f.kind == RvWire.PUBLISH) dispatch(() -> deliver(f));
            }
        } catch (IOException lost) {
            try {
                shutDown();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private void dispatchLoop() {
        while (true) {
            Runnable r;
            try {
                r = (Runnable) m_Dispatch.take();
            } catch (InterruptedException e) {
                return;
            }
            if (r == STOP) return;
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void deliver(RvWire.Frame f) {
        Object[] targets;
        synchronized (m_Listeners) {
            Vector v = (Vector) m_Listeners.get(f.subject);
            if (v == null) return;
            targets = v.toArray();
        }
        Object data;
        try {
            data = RvWire.decode(f.body);
        } catch (Exception e) {
            System.err.println("rv stand-in: undecodable message on " + f.subject + " : " + e);
            return;
        }
        RvSender reply = f.reply.length() > 0 ? new RvSender(this, f.reply) : null;
        for (int i = 0; i < targets.length; i++) {
            RvListener l = (RvListener) targets[i];
            if (l.m_Removed) continue;
            l.m_Answered = true;
            l.m_Callback.onData(f.subject, reply, data, l);
        }
    }
}
