/*
 * Stand-in for the plant server, which can't be had here.
 * java -cp ... StubServer <port> <script>
 * Listens on 127.0.0.1:port. For each connection it prints the request line, sends the frames of
 * the script in order, and prints every frame the applet sends, decoded by its type.
 * Script lines: <type> <id> <field> ...   with the fields b:N (8 bit), s:N (16 bit), i:N (32 bit,
 * decimal or 0x hex), t:"text" (u8 length) and T:"text" (u16 length), \n in a text being a line
 * break;   sleep <ms>;   # starts a comment. The frame's len is computed, its clid is 0.
 * Events are read as an applet with versionWeb 14 or later writes them (with a clid).
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Pattern TOKEN = Pattern.compile("([bsitT]):\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

    public static void main(String[] args) throws Exception {
        List<String> script = Files.readAllLines(Paths.get(args[1]));
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 5, InetAddress.getLoopbackAddress())) {
            System.out.println("StubServer listening on " + server.getLocalSocketAddress());
            while (true) {
                Socket s = server.accept();
                new Thread(() -> serve(s, script)).start();
            }
        }
    }

    static void serve(Socket s, List<String> script) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            System.out.println("REQUEST " + readLine(in));
            while (!readLine(in).isEmpty()) { }
            Thread events = new Thread(() -> printEvents(in));
            events.start();
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            for (String line : script) send(line.trim(), out);
            events.join();
        } catch (Exception e) {
            System.out.println("CLOSED " + e);
        }
    }

    static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("end of stream");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    static void send(String line, DataOutputStream out) throws Exception {
        if (line.isEmpty() || line.startsWith("#")) return;
        Matcher m = TOKEN.matcher(line);
        m.find();
        if (m.group().equals("sleep")) {
            m.find();
            Thread.sleep(Long.parseLong(m.group()));
            return;
        }
        int type = Integer.decode(m.group());
        m.find();
        int id = Integer.decode(m.group());
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(payload);
        while (m.find()) {
            if (m.group().startsWith("#")) break;
            if (m.group(1) != null) {
                byte[] text = m.group(2).replace("\\n", "\n").replace("\\\"", "\"").getBytes();
                if (m.group(1).equals("t")) p.writeByte(text.length); else p.writeShort(text.length);
                p.write(text);
                continue;
            }
            String field = m.group(3);
            long value = Long.decode(field.substring(2));
            switch (field.charAt(0)) {
                case 'b': p.writeByte((int) value); break;
                case 's': p.writeShort((int) value); break;
                case 'i': p.writeInt((int) value); break;
                default: throw new IllegalArgumentException("unknown field " + field);
            }
        }
        out.writeShort(5 + payload.size());
        out.writeShort(id);
        out.writeByte(type);
        out.writeShort(0);
        payload.writeTo(out);
        out.flush();
    }

    static void printEvents(DataInputStream in) {
        try {
            while (true) System.out.println(readEvent(in));
        } catch (IOException end) {
            System.out.println("CLOSED " + end);
        }
    }

    /** Reads one of the applet's frames and decodes it by its type, as its send methods write it. */
    static String readEvent(DataInputStream in) throws IOException {
        in.readUnsignedShort();
        int type = in.readUnsignedByte();
        int sub = in.readUnsignedByte();
        int id = in.readUnsignedShort();
        in.readUnsignedShort();
        String e = "EVENT " + type;
        switch (type) {
            case 1: return e + " mouse sub=" + sub + " id=" + id;
            case 2: return e + " key sub=" + sub + " char=" + id + " modifiers=" + in.readInt() + " keycode=" + in.readInt();
            case 4: return e + " netcheck";
            case 5: return e + " close";
            case 9: e += " alarmwin sub=" + sub + " id=" + id;
                if (sub > 1) return e;
                return e + " x=" + in.readShort() + " y=" + in.readShort() + " width=" + in.readShort()
                        + " height=" + in.readShort() + " dms=" + readText(in);
            case 13: return e + " filter sub=" + sub + " id=" + id;
            case 16: return e + " combobox id=" + id + " text=" + readText(in);
            default: throw new IOException("unknown event type " + type + ", stopped reading");
        }
    }

    static String readText(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readUnsignedByte()];
        in.readFully(b);
        return new String(b);
    }
}
