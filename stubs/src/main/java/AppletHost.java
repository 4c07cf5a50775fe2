/*
 * Stand-in for the browser's applet host (the Java plug-in), which can't be had here.
 * java -cp ... AppletHost <applet class> <code base URL> [name=value ...]
 * Holds the applet in a Frame; its AppletStub and AppletContext answer getParameter from the
 * name=value pairs, give the URL as code base and document base, load images with the Toolkit,
 * print showStatus and resize the frame on appletResize. Closing the frame stops and destroys the
 * applet, then exits.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext {
    public final Frame frame;
    private final Applet applet;
    private final URL base;
    private final Map<String, String> params;

    public static void main(String[] args) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        new AppletHost(applet, new URL(args[1]), params);
    }

    /** Adds the applet and makes it displayable, then init, show and start, as a browser does. */
    public AppletHost(Applet applet, URL base, Map<String, String> params) {
        frame = new Frame(applet.getClass().getName());
        this.applet = applet;
        this.base = base;
        this.params = params;
        applet.setStub(this);
        frame.add(applet);
        frame.addNotify();
        applet.init();
        frame.pack();
        frame.setVisible(true);
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    applet.stop();
                    applet.destroy();
                } finally {
                    System.exit(0);
                }
            }
        });
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }

    public void appletResize(int width, int height) {
        Insets in = frame.getInsets();
        frame.setSize(width + in.left + in.right, height + in.top + in.bottom);
    }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public void showStatus(String status) { System.out.println("STATUS " + status); }

    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
