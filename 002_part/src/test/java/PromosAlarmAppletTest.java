/*
 * Tests drive the alarm applet end to end: each test starts it through a PlantPeer, feeds it
 * server frames written in the same line syntax as StubServer's script (type, id, then typed
 * fields), and checks the window state or the event frames read back. open() is the usual entry:
 * it starts the applet with window parameters, sends the frame that opens the window, and stores
 * the peer, applet and window in fields the helpers use. Tests call sync() after a batch of send()
 * calls before asserting, and idle() before checking layout. close() runs after each test and may
 * also be called mid-test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** The alarm applet started through AppletHost against a loopback server. */
public class PromosAlarmAppletTest {
    /**
     * Window frame (type 32, id 1) with block b:0; the first one creates the alarm window, later
     * ones clear the current list (see the relabel test).
     */
    static final String OPEN = "32 1 b:0 s:0 T:\"\"";

    PlantPeer peer;
    PromosAlarmApplet applet;
    PromosAlarmWindow win;
    String request;

    PromosAlarmWindow open(String... params) throws Exception {
        // The caller's parameters come first and the six window defaults are appended after them,
        // so the array is params.length + 6 long.
        String[] all = Arrays.copyOf(params, params.length + 6);
        System.arraycopy(new String[] {"request=ALM", "parentid=3", "almx=120", "almy=80", "almwidth=600",
                "almheight=500"}, 0, all, params.length, 6);
        peer = new PlantPeer();
        applet = new PromosAlarmApplet();
        // start returns the request line the applet sent on connecting.
        request = peer.start(applet, new File("").getAbsoluteFile().toURI().toURL(), all);
        peer.send(OPEN);
        peer.sync();
        return win = applet.alarmWin;
    }

    @After
    public void close() throws Exception {
        // Tests that fail before starting a peer have nothing to release.
        if (peer == null) return;
        if (applet.alarmWin != null) applet.alarmWin.dispose();
        peer.close();
    }

    /**
     * Each alarm goes to list id 1 at index i with colour 0xc00000, then state, priority, name and
     * text fields; the colour and text checks in the scroll test confirm this field order.
     */
    void alarms(String... dmsNames) throws Exception {
        for (int i = 0; i < dmsNames.length; i++)
            peer.send("34 1 s:" + i + " i:0xc00000 t:\"ON\" t:\"1\" t:\"" + dmsNames[i] + "\" t:\"Alarm text " + i + "\"");
        peer.sync();
    }

    /**
     * The empty invokeAndWait returns only after events queued before it, such as layout and
     * repaint, have run.
     */
    void idle() throws Exception {
        Toolkit.getDefaultToolkit().sync();
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Calls the header's handler directly with the button as source, so the event frame is written
     * before press returns.
     */
    void press(PromosAlarmWinHeader header, Button button) {
        header.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * CHAR_UNDEFINED is 65535, which is why the key events below read back as char=65535.
     */
    KeyEvent key(int code) {
        return new KeyEvent(win, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
    }

    @Test
    public void startSendsTheRequestLineAndTheAppletTakesNoInput() throws Exception {
        open();
        // The 3 after ALM# comes from parentid=3.
        assertTrue(request, request.matches("GET /ALARM/ALM#3;0;\\d+ HTTP/1\\.0"));
        assertEquals(0, applet.getKeyListeners().length);
        assertEquals(0, applet.getMouseListeners().length);
    }

    @Test
    public void firstAlarmWindowFrameOpensTheWindowWithTwoTabs() throws Exception {
        open();
        assertTrue(win.isShowing());
        // Position comes from almx=120 and almy=80.
        assertEquals(120, win.getX());
        assertEquals(80, win.getY());
        Button history = (Button) win.tabs.titles.getComponent(1);
        assertEquals("Alarme", history.getLabel());
        assertEquals("Aktuelle Alarme", ((Button) win.tabs.titles.getComponent(0)).getLabel());
        assertTrue(win.aktAlmTab.isVisible());
        // dispatchEvent delivers to the button's listeners on this thread, so the tab switch is
        // visible on the next line.
        history.dispatchEvent(new ActionEvent(history, ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(win.histAlmTab.isVisible());
        assertFalse(win.aktAlmTab.isVisible());
    }

    @Test
    public void laterAlarmWindowFramesRelabelAndClearTheLists() throws Exception {
        open();
        alarms("D1", "D2");
        // Block b:2 relabels the current header from "|"-separated labels and b:4 the history
        // header; one history alarm is added so clearing can be told apart per list.
        peer.send("34 2 s:0 i:0 t:\"\" t:\"\" t:\"\" t:\"history\"",
                "32 1 b:2 s:0 T:\"Alarm|State|Prio|Name\"", "32 1 b:4 s:0 T:\"Event|x\"");
        peer.sync();
        assertEquals("Alarm", win.hdrAct.butAlm.getLabel());
        assertEquals("State", win.hdrAct.butStat.getLabel());
        assertEquals("Name", win.hdrAct.butDMS.getLabel());
        assertEquals("Event", win.hdrHist.butAlm.getLabel());
        assertEquals("Nr.", win.hdrHist.butStat.getLabel());
        // b:0 empties only the current list; the history entry survives until b:1.
        peer.send("32 1 b:0 s:0 T:\"\"");
        peer.sync();
        assertEquals(0, win.AlmPanelAct.vectAl.size());
        assertEquals(1, win.AlmPanelHist.vectAl.size());
        peer.send("32 1 b:1 s:0 T:\"\"");
        peer.sync();
        assertEquals(0, win.AlmPanelHist.vectAl.size());
    }

    @Test
    public void fontBlockIsReadFromServerVersion151_102() throws Exception {
        peer = new PlantPeer();
        applet = new PromosAlarmApplet();
        peer.start(applet, new File("").getAbsoluteFile().toURI().toURL(), "versionMajor=151", "versionMinor=102");
        // With server version 151.102 the window frame carries a font block after its text: name
        // "Arial", two shorts, then the size 12.
        peer.send("32 1 b:0 s:0 T:\"\" t:\"Arial\" s:0 s:1 s:12");
        peer.sync();
        assertEquals("Arial", applet.alarmWin.fontname);
        assertEquals(12, applet.alarmWin.fontsize);
    }

    @Test
    public void alarmLinesShowInTheirListAndTheListScrolls() throws Exception {
        open();
        String[] names = new String[60];
        Arrays.setAll(names, i -> "D" + i);
        alarms(names);
        // Index 1 is overwritten rather than appended: the list stays at 60, with X1, "gone" and
        // colour 0x008000 at position 1.
        peer.send("34 1 s:1 i:0x008000 t:\"OFF\" t:\"2\" t:\"X1\" t:\"gone\"", "34 2 s:0 i:0 t:\"\" t:\"\" t:\"\" t:\"history\"");
        peer.sync();
        PromosAlarmWinPanel act = win.AlmPanelAct;
        assertEquals(60, act.vectAl.size());
        assertEquals(60, act.countAl);
        assertEquals("X1", act.vectAl.elementAt(1).getDMSname());
        assertEquals("gone", act.vectAl.elementAt(1).getText());
        assertEquals(0x008000, act.vectAl.elementAt(1).getColor().getRGB() & 0xffffff);
        assertEquals("history", win.AlmPanelHist.vectAl.elementAt(0).getText());
        idle();
        // Sixty lines must be taller than the viewport, so the scrollbar's maximum exceeds the
        // visible height.
        assertTrue(act.pScroll.getVAdjustable().getMaximum() > act.pScroll.getViewportSize().height);
    }

    @Test
    public void clipStringKeepsBothEndsAroundTheEllipsis() {
        // The one-pixel image only supplies a Graphics to obtain metrics for a 12-point font.
        FontMetrics fm = new BufferedImage(1, 1, 1).getGraphics().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
        String text = "Pump 1 motor protection tripped";
        assertEquals(text, PromosAlarmWinPanel.clipString(fm, fm.stringWidth(text), text));
        String clipped = PromosAlarmWinPanel.clipString(fm, fm.stringWidth(text) / 2, text);
        assertTrue(clipped, clipped.startsWith("Pump") && clipped.contains("...") && clipped.endsWith("ed"));
        assertTrue(fm.stringWidth(clipped) <= fm.stringWidth(text) / 2);
        // A width one pixel short of the ellipsis leaves no room for anything, giving the empty
        // string.
        assertEquals("", PromosAlarmWinPanel.clipString(fm, fm.stringWidth("...") - 1, text));
    }

    @Test
    public void windowHeadingToolsAndUnknownFrames() throws Exception {
        peer = new PlantPeer();
        applet = new PromosAlarmApplet();
        peer.start(applet, new File("").getAbsoluteFile().toURI().toURL());
        // The alarm sent before OPEN is not kept; frame type 0 carries the heading "Plant
        // North;all", and the type 10 and 99 frames follow so the test shows later frames still
        // leave the heading intact.
        peer.send("34 1 s:0 i:0 t:\"ON\" t:\"1\" t:\"D0\" t:\"before the window\"", OPEN,
                "0 0 s:0 s:0 s:700 s:500 i:0xffffff b:0x80 b:0 t:\"tip\" t:\"Plant North;all\"",
                "10 0 b:3", "99 0 b:1 T:\"unknown\"");
        peer.sync();
        assertEquals("\"Plant North\"", applet.alarmWin.hdrAct.msgLabel.getText());
        assertEquals(0, applet.alarmWin.AlmPanelAct.vectAl.size());
    }

    @Test
    public void headerButtonsAreSentWithTheirTable() throws Exception {
        open();
        PromosAlarmWinHeader act = win.hdrAct;
        // Pressed in order, these map to alarmwin subcodes 4 through 10, each tagged with table id
        // 1.
        Button[] buttons = {act.butP1, act.butP2, act.butP3, act.butP4, act.butP5, act.butAll, act.butFilClr};
        for (int i = 0; i < buttons.length; i++) {
            press(act, buttons[i]);
            assertEquals("EVENT 9 alarmwin sub=" + (4 + i) + " id=1", peer.event());
        }
        press(win.hdrHist, win.hdrHist.butP1);
        // The same button on the history header carries table id 2.
        assertEquals("EVENT 9 alarmwin sub=4 id=2", peer.event());
        press(act, act.butFilSet);
        assertEquals("EVENT 13 filter sub=0 id=1", peer.event());
        alarms("D0", "D1");
        win.AlmPanelAct.currLine = 1;
        press(act, act.buttonQ);
        assertEquals("EVENT 9 alarmwin sub=1 id=1 x=" + win.x + " y=" + win.y + " width=" + win.width
                + " height=" + win.height + " dms=D1", peer.event());
    }

    @Test
    public void listClicksAndCursorKeysSelectAndAreSent() throws Exception {
        open();
        alarms("D0", "D1", "D2");
        PromosAlarmWinPanel panel = win.AlmPanelAct;
        int line = panel.LinHgt;
        panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, line + 2, 1, false));
        assertEquals(1, panel.currLine);
        // Down moves the selection 1 to 2 and also forwards the key to the server with keycode 40.
        win.getKeyListeners()[0].keyPressed(key(KeyEvent.VK_DOWN));
        assertEquals(2, panel.currLine);
        assertEquals("EVENT 2 key sub=0 char=65535 modifiers=0 keycode=40", peer.event());
        press(win.hdrAct, win.hdrAct.butP1);
        assertEquals("EVENT 9 alarmwin sub=4 id=1", peer.event());
        win.hdrAct.butP1.getKeyListeners()[0].keyPressed(key(KeyEvent.VK_UP));
        assertEquals(1, panel.currLine);
        assertEquals("EVENT 2 key sub=0 char=65535 modifiers=0 keycode=38", peer.event());
        // A double click (count 2) in row 2 sends an event naming that line's alarm.
        panel.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 2 * line + 2, 2, false));
        assertTrue(peer.event().endsWith(" dms=D2"));
    }

    @Test
    public void closeButtonCloseBoxAndStopCloseWindowAndConnection() throws Exception {
        for (int way = 0; way < 3; way++) {
            PromosAlarmWindow window = open();
            if (way == 0) press(win.hdrAct, win.hdrAct.buttonX);
            if (way == 1) window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            if (way == 2) applet.stop();
            // Every way of closing sends the same alarmwin sub 0 frame with zero geometry, then
            // the close frame, and the connection then ends (read gives -1).
            assertEquals("EVENT 9 alarmwin sub=0 id=1 x=0 y=0 width=0 height=0 dms= ", peer.event());
            assertEquals("EVENT 5 close", peer.event());
            assertEquals(-1, peer.in.read());
            assertFalse(window.isDisplayable());
            assertNull(applet.alarmWin);
            // Releases this round's peer so the next open starts fresh.
            close();
        }
    }

    @Test
    public void resizingLaysTheTabsOutAgain() throws Exception {
        open();
        idle();
        // The tabs are shrunk first, so the check passes only if the resize lays them out again to
        // the preferred width minus tabOffH.
        win.tabs.setSize(10, 10);
        win.setSize(500, 400);
        idle();
        assertEquals(win.getPreferredSize().width - win.tabOffH, win.tabs.getWidth());
    }
}
