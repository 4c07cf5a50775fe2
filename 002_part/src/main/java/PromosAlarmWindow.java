/*
 * Builds a frame with two tabs, current alarms and alarm history, each holding a header above a
 * ScrollPane that wraps an alarm panel. The constructor builds the parts, packs, places and shows
 * the frame, and only then calls setLineSize on both panels, because that needs a live Graphics.
 * Closing the frame sends a close event through the alarm thread and unlinks the window from the
 * applet and the thread. A component listener records moves into x/y and reacts to resizes by
 * laying the tabs out again.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JTable;

public class PromosAlarmWindow extends Frame implements ComponentListener {

    public final int VM_SCROL_OFF = 4;
    public final int T_ALMW_EV_CLOSE = 0;
    public final int T_ALMW_EV_QUIT = 1;
    /**
     * id identifies this window in every response sent through threadAl. x, y, width and height
     * hold the current geometry and are also sent with double-click responses.
     */
    protected int id;
    protected int x, y, width, height, tabOffH, tabOffV;
    protected PromosATabs tabs;
    protected Panel aktAlmTab;
    protected Panel histAlmTab;
    protected PromosAlarmWinHeader hdrAct;
    protected PromosAlarmWinHeader hdrHist;
    protected ScrollPane scrollAct;
    protected ScrollPane scrollHist;
    protected PromosAlarmApplet applet;
    protected PromosAlarmThread threadAl;
    protected PromosAlarmWinPanel AlmPanelAct;
    protected PromosAlarmWinPanel AlmPanelHist;
    protected JTable AlmJPanelHist;
    //=====================================================
    protected String fontname;
    protected int charset;
    protected int fontstyle;
    protected int fontsize = 0;

    public PromosAlarmWindow(PromosAlarmApplet app, PromosAlarmThread thread,
            int idAlm, int count) {
        super("ProMoS Alarme");
        fontname = "";

        width = app.getParmHTM("almwidth", "700");
        height = app.getParmHTM("almheight", "700");
        x = app.getParmHTM("almx", "200");
        y = app.getParmHTM("almy", "100");
        applet = app;
        threadAl = thread;
        id = idAlm;
        hdrAct = new PromosAlarmWinHeader(this, true);
        hdrHist = new PromosAlarmWinHeader(this, false);
        int tabBorder = 2;
        // With a border of 2, the tabs get 8 pixels less than the window width and lose the
        // header's height, so a 700-pixel window gives 692-pixel tabs.
        tabOffH = tabBorder*2 + 4;
        tabOffV = hdrAct.getPreferredSize().height;
        tabs = new PromosATabs(2, 2, width - tabOffH, height - tabOffV,
                               tabBorder);
        aktAlmTab = new Panel(new BorderLayout());
        histAlmTab = new Panel(new BorderLayout());
        aktAlmTab.setSize(width - tabOffH, height - tabOffV);
        histAlmTab.setSize(width - tabOffH, height - tabOffV);
        scrollAct = new ScrollPane();
        scrollHist = new ScrollPane();
        // Both panels start with the same row count; only clearHistList later resets one of them.
        AlmPanelAct = new PromosAlarmWinPanel(this, hdrAct, count, scrollAct);
        AlmPanelHist = new PromosAlarmWinPanel(this, hdrHist, count, scrollHist);
        aktAlmTab.add(hdrAct, BorderLayout.NORTH);
        aktAlmTab.add(scrollAct, BorderLayout.CENTER);
        histAlmTab.add(hdrHist, BorderLayout.NORTH);
        histAlmTab.add(scrollHist, BorderLayout.CENTER);
        scrollAct.add(AlmPanelAct, BorderLayout.CENTER);
        scrollHist.add(AlmPanelHist, BorderLayout.CENTER);

        tabs.addTab("Aktuelle Alarme", aktAlmTab);
        tabs.addTab("Alarme", histAlmTab);
        add(tabs);
        // Keys pressed while the frame has focus always drive the current-alarm panel, not the
        // history panel.
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent ke) {
                AlmPanelAct.cursorUpDown(ke);
            }
        });
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                clearAll();
            }
        });
        String imageString = "PromosAlarm.jpg";
        PromosImgCanvas image = null;
        try {
            String s = applet.getCodeBase().toString();
            String low = s.toLowerCase();
            // The image folder is looked for beside a "lib/" folder (in any case) in the code base;
            // without one, img/ is appended to the code base as it is.
            int n = low.lastIndexOf("lib/");
            // The folder up to the last "lib/" (matched in any case) is kept, so ".../app/LIB/"
            // becomes ".../app/img/PromosAlarm.jpg". A match at index 0 or 1 is ignored.
            if (n > 1)
                s = s.substring(0, n);
            URL url = new URL(s + "img/" + imageString);
            image = new PromosImgCanvas(url, PromosImgCanvas.CENTER,
                    applet);
        } catch (MalformedURLException murle) {
            image = null;
            System.err.println("Error opening image: " + murle);
        }
        setIconImage(image.image);
        // pack lays out the parts, then the configured location and size override the packed size.
        // The frame must be visible before setLineSize can get a Graphics.
        pack();
        setLocation(x, y);
        setSize(width, height);
        setVisible(true);
        addComponentListener(this);
        AlmPanelAct.setLineSize();
        AlmPanelHist.setLineSize();
        tabs.doLayout();
    }

    /**
     * The close event (code 0) is sent first, while threadAl is still set. The window then
     * disposes itself, drops the links held by the applet and the thread, empties both lists and
     * asks the applet to close the thread's frame.
     */
    public void clearAll() {
        threadAl.sendAlmResponce(T_ALMW_EV_CLOSE, id,
                                 " ", 0, 0, 0, 0);
        closeAlmWin();
        applet.alarmWin = null;
        threadAl.alarmWinT = null;
        clearAlarmList();
        clearHistList();
        applet.closeThreadFrame(threadAl);
        threadAl = null;
    }

    public void closeAlmWin() {
        setVisible(false);
        dispose();
    }

    public void clearAlarmList() {
        // Locks the same monitor that Vector's own methods use, so the removal cannot interleave
        // with other code synchronizing on this list.
        synchronized(AlmPanelAct.vectAl) {
            AlmPanelAct.vectAl.removeAllElements();
        }
    }

    public void clearHistList() {
        synchronized(AlmPanelHist.vectAl) {
            AlmPanelHist.vectAl.removeAllElements();
        }
        // Resetting the count shrinks the history panel's preferred height to zero; clearAlarmList
        // leaves the active panel's count as it was.
        AlmPanelHist.countAl = 0;
        AlmPanelHist.repaint();
    }

    public PromosAlarmWinHeader getHeader() {
        return hdrAct;
    }

    /**
     * The header space grows by 4 pixels here. Each tab panel is also reduced by the tab strip
     * height and 4 more pixels of width before all three are laid out again.
     */
    public void SetNewTabSize() {
        Dimension dim = getPreferredSize();
        width = dim.width;
        height = dim.height;
        tabOffV = hdrAct.getPreferredSize().height + 4;
        tabs.setNewSize(width - tabOffH, height - tabOffV);
        aktAlmTab.setSize(width - tabOffH - 4, height - tabOffV -
                tabs.getTabHeight());
        histAlmTab.setSize(width - tabOffH - 4, height - tabOffV -
                tabs.getTabHeight());
        aktAlmTab.doLayout();
        histAlmTab.doLayout();
        tabs.doLayout();
    }

    public void sendNewPositionToServer(boolean moved) {
        // getLocationOnScreen fails on a component that is not showing, so moves and resizes are
        // ignored until the frame is on screen.
        if (!isShowing())
            return;
        if (moved) {
            Point pt = getLocationOnScreen();
            x = pt.x;
            y = pt.y;
        } else
            SetNewTabSize();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
        sendNewPositionToServer(true);
    }

    public void componentResized(ComponentEvent e) {
        sendNewPositionToServer(false);
    }

}
