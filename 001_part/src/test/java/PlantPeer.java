import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** The plant server's side of one applet, on a loopback ServerSocket that the test opens. */
public class PlantPeer implements Closeable {
    final ServerSocket server;
    AppletHost host;
    Socket socket;
    DataInputStream in;
    DataOutputStream out;

    public PlantPeer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
    }

    /** Starts the applet through AppletHost against this server and returns its request line. */
    public String start(Applet applet, URL base, String... params) throws IOException {
        Map<String, String> p = new HashMap<>();
        p.put("port", String.valueOf(server.getLocalPort()));
        p.put("clientIP", InetAddress.getLoopbackAddress().getHostAddress());
        for (String nv : params) p.put(nv.substring(0, nv.indexOf('=')), nv.substring(nv.indexOf('=') + 1));
        host = new AppletHost(applet, base, p);
        socket = server.accept();
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        String request = StubServer.readLine(in);
        assertEquals("", StubServer.readLine(in));
        return request;
    }

    /** Sends frames written as lines of a StubServer script. */
    public void send(String... lines) throws Exception {
        for (String line : lines) StubServer.send(line, out);
    }

    public String event() throws IOException {
        return StubServer.readEvent(in);
    }

    /** Sends a net check and waits for its answer: every frame before it has then been handled. */
    public void sync() throws Exception {
        send("134 0");
        assertEquals("EVENT 4 netcheck", event());
    }

    public void close() throws IOException {
        if (host != null) host.frame.dispose();
        if (socket != null) socket.close();
        server.close();
    }
}
