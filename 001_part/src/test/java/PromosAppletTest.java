/*
 * Starts a PromosApplet against a loopback PlantPeer before each test, sends it frames written as
 * StubServer script lines, then checks the screen through pixels of the applet's image, the
 * applet's components and shape list, and the event frames the peer reads back. PlantPeer.sync is
 * the ordering tool. Its net-check answer comes after everything sent earlier, so pixels read
 * after it reflect all prior frames. Because it asserts that the next event is that answer, it
 * also proves an action sent no event.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The screen applet started through AppletHost against a loopback server. */
public class PromosAppletTest {
    /**
     * Window frame over 0,0 to 400,300: PromosThread computes 400 - 0 and 300 - 0, giving a 400 by
     * 300 applet with background 0x102030.
     */
    static final String BG = "0 0 s:0 s:0 s:400 s:300 i:0x102030 t:\"Tank\" t:\"1.4.40.58\"";
    /**
     * Button 10 over 120,10 to 220,50, carrying 0x10 in the byte that button 11 of the mouse test
     * leaves at 0.
     */
    static final String BUTTON = "7 10 s:120 s:10 s:220 s:50 i:0xffffff i:0xc0c0c0 i:0x404040 i:0x000000 b:3 b:0x10"
            + " t:\"Dialog\" b:0 b:12 b:4 T:\"Start\"";
    /**
     * Combo box 40 over 10,100 to 150,124, selected "Hand" out of the three items split at '|'.
     */
    static final String COMBO = "16 40 s:10 s:100 s:150 s:124 i:0 i:0xffffff i:0 b:1 b:0 t:\"Dialog\" b:0 b:12 b:0"
            + " T:\"Hand\" T:\"Auto|Hand|Off\"";

    PlantPeer peer = new PlantPeer();
    PromosApplet applet = new PromosApplet();
    File base;
    String request;

    /**
     * Declared only because the field initializer new PlantPeer() can throw IOException.
     */
    public PromosAppletTest() throws Exception {
    }

    @Before
    public void start() throws Exception {
        // The temporary directory becomes the document base, so image frames naming white.png load
        // this 41 by 31 all-white file.
        base = Files.createTempDirectory("screen").toFile();
        BufferedImage white = new BufferedImage(41, 31, BufferedImage.TYPE_INT_RGB);
        white.getGraphics().fillRect(0, 0, 41, 31);
        ImageIO.write(white, "png", new File(base, "white.png"));
        request = peer.start(applet, base.toURI().toURL(), "dmsid=7", "width=400", "height=300");
    }

    @After
    public void stop() throws Exception {
        // Stopping the applet before the peer closes lets it send or close its side while the peer
        // socket is still open.
        applet.stop();
        peer.close();
    }

    int pixel(int x, int y) {
        // Painting onto a throwaway graphics makes applet.img hold the current screen; the mask
        // drops the alpha byte.
        applet.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
        return ((BufferedImage) applet.img).getRGB(x, y) & 0xffffff;
    }

    MouseEvent mouse(int id, int x, int y) {
        return new MouseEvent(applet, id, 0, 0, x, y, 1, false);
    }

    KeyEvent key(int id, int code, char ch) {
        return new KeyEvent(applet, id, 0, 0, code, ch);
    }

    @Test
    public void startSendsTheRequestLine() {
        // Request "PROMOS", dmsid 7 and dialog type 0 are put together by PromosThread.run as "GET
        // /" + request + "#" + dmsid + ";" + type.
        assertEquals("GET /PROMOS#7;0 HTTP/1.0", request);
    }

    @Test
    public void windowFrameSetsSizeBackgroundAndStatus() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The status line is printed, so System.out is captured here and restored in finally even
        // if sync fails.
        System.setOut(new PrintStream(printed, true));
        try {
            peer.send(BG);
            peer.sync();
        } finally {
            System.setOut(out);
        }
        assertEquals(400, applet.getWidth());
        assertEquals(300, applet.getHeight());
        // No shape covers (300,250), so it shows the window background.
        assertEquals(0x102030, pixel(300, 250));
        assertTrue(printed.toString().contains("STATUS (nam=Tank) (v.app=1.4.40.58 MS) (v.GE + PWEB=1.4.40.58)"));
    }

    @Test
    public void linesButtonsAndImagesAreDrawn() throws Exception {
        peer.send(BG,
                "1 1 s:10 s:20 s:110 s:20 i:0xff0000 b:0 b:2",
                "1 2 s:10 s:40 s:110 s:40 i:0x00ff00 b:0 b:0",
                "1 3 s:10 s:60 s:110 s:60 i:0x0000ff b:1 b:2",
                BUTTON,
                "7 11 s:230 s:10 s:330 s:50 i:0xffffff i:0xc0c0c0 i:0x404040 i:0 b:3 b:0x80 t:\"Dialog\" b:0 b:12 b:4 T:\"\"",
                "7 12 s:230 s:60 s:330 s:90 i:0xffffff i:0xc0c0c0 i:0x404040 i:0 b:3 b:0x40 t:\"Dialog\" b:0 b:12 b:4 T:\"\"",
                "8 30 s:200 s:150 s:241 s:181 s:0 t:\"white.png\"",
                "8 31 s:260 s:150 s:291 s:191 s:90 t:\"white.png\"",
                "8 32 s:300 s:150 s:331 s:191 s:270 t:\"white.png\"",
                "8 33 s:340 s:150 s:380 s:190 s:0 t:\"missing.png\"");
        peer.sync();
        assertEquals(0xff0000, pixel(50, 20));
        assertEquals(0x102030, pixel(50, 40));
        // The third line should be dashed: more than 20 of the 96 sampled pixels are blue and more
        // than 5 show the background.
        int dash = 0, gap = 0;
        for (int x = 12; x < 108; x++) {
            if ((pixel(x, 60) & 0xff) > 0x80) dash++;
            if (pixel(x, 60) == 0x102030) gap++;
        }
        assertTrue(dash > 20 && gap > 5);
        assertEquals(0xffffff, pixel(121, 30));
        assertEquals(0xc0c0c0, pixel(126, 15));
        assertEquals(0x404040, pixel(231, 30));
        assertEquals(0x102030, pixel(236, 65));
        // Image 30 fills 41 by 31 pixels, so rows wrap with y % 31. Images 31 and 32, turned by 90
        // and 270 degrees, fill 31 by 41.
        for (int x = 0; x < 31; x++)
            for (int y = 0; y < 41; y++) {
                assertEquals(0xffffff, pixel(200 + x, 150 + y % 31));
                assertEquals(0xffffff, pixel(260 + x, 150 + y));
                assertEquals(0xffffff, pixel(300 + x, 150 + y));
            }
        // The frame naming a file that does not exist is expected to show red at (345,170).
        assertEquals(0xff0000, pixel(345, 170));
    }

    @Test
    public void mouseOnButtonsWithTheInitBitAndOnImages() throws Exception {
        peer.send(BUTTON,
                "7 11 s:230 s:10 s:330 s:50 i:0xffffff i:0xc0c0c0 i:0x404040 i:0 b:3 b:0 t:\"Dialog\" b:0 b:12 b:4 T:\"Off\"",
                "8 30 s:200 s:150 s:241 s:181 s:0 t:\"white.png\"");
        peer.sync();
        applet.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 150, 30));
        assertEquals("EVENT 1 mouse sub=0 id=10", peer.event());
        applet.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 150, 30));
        assertEquals("EVENT 1 mouse sub=1 id=10", peer.event());
        applet.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 210, 160));
        assertEquals("EVENT 1 mouse sub=0 id=30", peer.event());
        // Button 11 lacks the 0x10 bit, so this press must send nothing; the sync below fails if
        // any event comes first.
        applet.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 250, 30));
        peer.sync();
    }

    @Test
    public void removedShapesAnswerNoMouse() throws Exception {
        // The frames delete shapes 10 and 40 again, so clicks on their former areas are expected
        // to send no event.
        peer.send(BUTTON, COMBO, "129 10", "129 40");
        peer.sync();
        applet.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 150, 30));
        applet.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 50, 110));
        applet.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 50, 110));
        peer.sync();
    }

    @Test
    public void keysAreSentAndF11EnlargesTheFrame() throws Exception {
        applet.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
        assertEquals("EVENT 2 key sub=0 char=97 modifiers=0 keycode=65", peer.event());
        applet.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
        assertEquals("EVENT 2 key sub=1 char=97 modifiers=0 keycode=65", peer.event());
        applet.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a'));
        assertEquals("EVENT 2 key sub=2 char=97 modifiers=0 keycode=0", peer.event());
        // Lets pending AWT work finish first, so the frame location and size read next follow the
        // F11 press.
        Toolkit.getDefaultToolkit().sync();
        EventQueue.invokeAndWait(() -> { });
        applet.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED));
        assertEquals(new Point(0, 0), peer.host.frame.getLocation());
        assertEquals(new Dimension(1000, 1000), peer.host.frame.getSize());
        peer.sync();
    }

    @Test
    public void comboBoxShowsItsItemsSendsChoicesAndIsUpdatedInPlace() throws Exception {
        peer.send(COMBO);
        peer.sync();
        // vectA is indexed by shape id, so the combo box sent with id 40 sits at element 40.
        PromosCombobox shape = (PromosCombobox) applet.vectA.elementAt(40);
        ProComboBox box = shape.combobox;
        assertEquals(3, box.getItemCount());
        assertEquals("Hand", box.getSelectedItem());
        applet.validate();
        // Until the user presses on it, the Swing box is parked at the hide position GCONST.xHide,
        // GCONST.yHide.
        assertEquals(new Point(GCONST.xHide, GCONST.yHide), box.getLocation());

        // A second frame with the same id updates the existing shape. PromosThread sees
        // bAlreadySet and leaves the list alone, so the same objects remain.
        peer.send(COMBO.replace("T:\"Hand\" T:\"Auto|Hand|Off\"", "T:\"Manual\" T:\"Auto|Manual\""));
        peer.sync();
        assertSame(shape, applet.vectA.elementAt(40));
        assertSame(box, shape.combobox);
        assertEquals("Manual", box.getItemAt(1));
        assertEquals("Manual", box.getSelectedItem());

        // A press inside the combo area moves the box onto its own 10,100 position and makes
        // choices go to the server.
        applet.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 50, 110));
        assertEquals(new Point(10, 100), box.getLocation());
        box.setSelectedItem("Off");
        assertEquals("EVENT 16 combobox id=40 text=Off", peer.event());
        // An empty selection still fires an action, but ProComboBox only sends when the index is
        // at least 0; sync checks that nothing was sent.
        box.setSelectedIndex(-1);
        peer.sync();
    }

    @Test
    public void deleteRemovesAShapeAndClearAllEmptiesTheScreen() throws Exception {
        peer.send(BUTTON, COMBO, "8 31 s:260 s:150 s:291 s:191 s:90 t:\"white.png\"", "129 40");
        peer.sync();
        // A deleted shape stays in vectA with id -1. Only one component stays on the applet once
        // the combo box is removed.
        assertEquals(-1, applet.vectA.elementAt(40).id);
        assertEquals(1, applet.getComponentCount());
        assertEquals(10, applet.vectA.elementAt(10).id);
        // Clear all leaves a single element in vectA and no components.
        peer.send("128 0");
        peer.sync();
        assertEquals(1, applet.vectA.size());
        assertEquals(0, applet.getComponentCount());
    }

    @Test
    public void unknownFramesAndEmptyComboBoxesAreSkipped() throws Exception {
        // The unknown type 99 is skipped by its length. The combo box with bottom equal to top has
        // zero height and is expected to add nothing.
        peer.send("99 3 b:1 T:\"unknown\"", COMBO.replace("s:150 s:124", "s:150 s:100"), "1 1 s:10 s:20 s:110 s:20 i:0xff0000 b:0 b:1");
        peer.sync();
        assertEquals(2, applet.vectA.size());
        assertEquals(0, applet.getComponentCount());
    }

    @Test
    public void stopClearsTheScreenAndClosesTheConnection() throws Exception {
        peer.send(BUTTON);
        peer.sync();
        applet.stop();
        // read returning -1 shows the applet closed its end of the socket.
        assertEquals(-1, peer.in.read());
        assertEquals(1, applet.vectA.size());
    }

    @Test
    public void closeThreadFrameSendsTheCloseFrame() throws Exception {
        applet.closeThreadFrame(applet.threadM);
        assertEquals("EVENT 5 close", peer.event());
        assertEquals(-1, peer.in.read());
    }

    @Test
    public void theClientMacIsTheLastHardwareAddressInFull() throws Exception {
        // Expected value: the hardware address of the last interface that has one, each byte as
        // two upper-case hex digits; the fallback stays when none has one.
        String mac = "FFFFFFFFFFF";
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            if (ni.getHardwareAddress() != null) {
                mac = "";
                for (byte b : ni.getHardwareAddress()) mac += String.format("%02X", b);
            }
        assertEquals(mac, applet.appletClMacAdr);
    }

    @Test
    public void stopAfterAStartThatFoundNoServer() throws Exception {
        // Binding and closing a socket yields a port with no listener, so the applet's start finds
        // no server; stop must still not throw.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        gone.close();
        PromosApplet alone = new PromosApplet();
        AppletHost host = new AppletHost(alone, base.toURI().toURL(), Map.of("port", "" + gone.getLocalPort(),
                "clientIP", InetAddress.getLoopbackAddress().getHostAddress()));
        try {
            alone.stop();
        } finally {
            host.frame.dispose();
        }
    }
}
