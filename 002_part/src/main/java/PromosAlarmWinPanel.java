/*
 * Draws a list of alarms as fixed-height text rows on a panel that sits inside a ScrollPane, and
 * lets the user pick one row. Row height comes from the font, and setLineSize must run once the
 * panel can give a Graphics, before the first paint, because sizing, painting and scrolling all
 * divide or multiply by it. Column positions are taken from the header's GridBagLayout widths, so
 * the rows line up under the header's columns. Up/Down keys and mouse presses move the highlighted
 * row, which update draws. Double-clicks and every key press are passed on to the owning window's
 * alarm thread.
 */
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

//====================================================================
public class PromosAlarmWinPanel extends Panel implements MouseListener {

    public final int T_ALMW_EV_CLOSE = 0;
    public final int T_ALMW_EV_QUIT = 1;

    PromosAlarmWinHeader hdr;
    PromosAlarmWindow windowA;

    /**
     * Alarm rows in display order; the window's clear methods empty it while holding its monitor.
     * countAl drives the preferred height, currLine is the selected index (-1 means none) and
     * topLine is the first row scrolled into view.
     */
    Vector<PromosAlarm> vectAl;
    int countAl;
    int currLine = -1;
    int topLine = 0;
    int botLine = 0;
    int LinHgt;
    int heightP;
    int widthP;
    ScrollPane pScroll;

    public PromosAlarmWinPanel(PromosAlarmWindow window, PromosAlarmWinHeader h,
            int count, ScrollPane parentScroll) {
        super();
        windowA = window;
        hdr = h;
        countAl = count;
        pScroll = parentScroll;
        // The preferred width is fixed, so the horizontal scrollbar works over 1000 pixels
        // whatever the text length.
        widthP = 1000;
        Adjustable adjV = pScroll.getVAdjustable();
        // Keeps topLine in step with the vertical scrollbar so that update starts drawing at the
        // first visible row.
        adjV.addAdjustmentListener(new AdjustmentListener() {

            public void adjustmentValueChanged(AdjustmentEvent e) {
                adjustV(e);
            }
        });
        Adjustable adjH = pScroll.getHAdjustable();
        adjH.addAdjustmentListener(new AdjustmentListener() {

            public void adjustmentValueChanged(AdjustmentEvent e) {
                adjustH(e);
            }
        });
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent ke) {
                cursorUpDown(ke);
            }
        });
        vectAl = new Vector<PromosAlarm>();
        addMouseListener(this);
    }

    /**
     * Needs a displayable panel, since getGraphics is used for the font metrics. Making the
     * vertical unit increment one line height means one scrollbar arrow click moves exactly one
     * row; the horizontal unit is 10 pixels.
     */
    public int setLineSize() {
        Graphics g = getGraphics();
        FontMetrics metrics = g.getFontMetrics();
        LinHgt = metrics.getHeight();
        Adjustable adj = pScroll.getVAdjustable();
        adj.setUnitIncrement(LinHgt);
        adj = pScroll.getHAdjustable();
        adj.setUnitIncrement(10);
        g.dispose();
        return LinHgt;
    }

    public Dimension getPreferredSize() {
        // Height grows with the alarm count, for example 15 px × 40 alarms = 600 px; it stays 0
        // until setLineSize has set LinHgt. setSize makes the ScrollPane see the new size.
        heightP = LinHgt * countAl;
        Dimension dim = new Dimension(widthP, heightP);
        setSize(dim);
        return dim;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Shortens text by keeping characters from both ends around "...". Each pass adds one
     * character at the front and, while (w - i) > w2, one at the back, and keeps the last
     * candidate that fits. For "abcde" (w = 5, w2 = 3) the candidates are "a...e", "ab...de" and
     * "abc...de". If even the first is too wide, the empty prevTitle is returned.
     */
    public static String clipString(FontMetrics metrics, int availableWidth,
            String fullText) {

        if (metrics.stringWidth(fullText) <= availableWidth) {

            return fullText;
        }

        String ellipses = "...";
        int ellipsesWidth = metrics.stringWidth(ellipses);

        if (ellipsesWidth > availableWidth) {

            return "";
        }

        String starter = "";
        String ender = "";
        int w = fullText.length();
        int w2 = (w / 2) + (w % 2);
        String prevTitle = "";

        for (int i = 0; i < w2; i++) {

            String newStarter = starter + fullText.charAt(i);
            String newEnder = ender;

            if ((w - i) > w2) {

                newEnder = fullText.charAt(w - i - 1) + newEnder;
            }

            String newTitle = newStarter + ellipses + newEnder;

            if (metrics.stringWidth(newTitle) > availableWidth) {

                return prevTitle;
            }

            // Update all values, so they can be used in the next iteration
            starter = newStarter;
            ender = newEnder;
            prevTitle = newTitle;
        }

        // Reached only when every shortened candidate fit, which returns the unshortened text.
        return fullText;
    }

    /**
     * Drawing is done directly here without first clearing the background. The only clearing
     * happens when the list is empty, which wipes the visible viewport height.
     */
    public void update(Graphics g) {
        Dimension viewSize = pScroll.getViewportSize();
        botLine = topLine + viewSize.height / LinHgt;
        if (vectAl.size() == 0) {
            g.clearRect(0, 0, widthP, viewSize.height);
            return;
        }
        // The first row of the layout dimensions holds the header's column widths. Summing columns
        // 0 through 16 gives x, the left edge of the status column. The active-alarm layout also
        // reads w[17] and w[18].
        int[] w = ((GridBagLayout) hdr.getLayout()).getLayoutDimensions()[0];
        int x = 0;
        int OffsetStatus = 16;
        for (int n = 0; n <= OffsetStatus; n++) {
            x += w[n];
        }
        FontMetrics metrics = g.getFontMetrics();
        int lead = metrics.getMaxDescent();
        // The baseline of row i is i × LinHgt + ascent + descent. The highlight and separator
        // lines are placed relative to it with the descent.
        int ldmetr = lead + metrics.getMaxAscent();
        // paintLim is the baseline of the first visible line; rows whose baseline falls more than
        // one viewport height below it are not drawn.
        int paintLim = topLine * LinHgt + ldmetr;
        for (int i = topLine; i < vectAl.size(); i++) {
            int y = i * LinHgt + ldmetr;
            if (y - paintLim > viewSize.height)
                break;
            PromosAlarm pa = vectAl.elementAt(i);
            g.setColor(SystemColor.controlShadow);
            // The selected row gets a light fill plus dark lines on its top and bottom edges,
            // spanning the window's preferred width.
            if (i == currLine) {
                g.setColor(SystemColor.controlHighlight);
                g.fillRect(0, y - LinHgt + lead, windowA.getPreferredSize().width,
                        LinHgt);
                g.setColor(SystemColor.controlDkShadow);
                g.drawLine(0, y + lead, windowA.getPreferredSize().width, y + lead);
                g.drawLine(0, y + lead - LinHgt, windowA.getPreferredSize().width,
                        y + lead - LinHgt);
            }
            g.setColor(pa.getColor());

            // Row numbers start at 1.
            g.drawString(String.valueOf(i + 1), 0, y);
            // In the active-alarm view, status, priority and DMS name sit in consecutive columns
            // from x. The text is clipped to the space between column 0 and x, less 2 pixels.
            if(hdr.actAlm) {
                g.drawString(pa.getStatus(), x, y);
                g.drawString(pa.getPriority(), x + w[OffsetStatus + 1], y);
                g.drawString(pa.getDMSname(), x + w[OffsetStatus + 1] +
                    w[OffsetStatus + 2], y);
                String clipped = clipString(metrics, x - w[0] - 2, pa.getText());
                g.drawString(clipped, w[0], y);
            }
            else
                g.drawString(pa.getText(), w[0], y);
            // Column separators are drawn 2 pixels left of each column start, from just below the
            // baseline up past the row top.
            g.setColor(SystemColor.controlShadow);
            if(hdr.actAlm) {
                g.drawLine(x - 2, y + 1, x - 2, y - LinHgt - lead);
                g.drawLine(w[0] - 2, y + 1, w[0] - 2, y - LinHgt - lead);
                g.drawLine(x + w[OffsetStatus + 1] - 2, y + 1,
                    x + w[OffsetStatus + 1] - 2, y - LinHgt - lead);
                g.drawLine(x + w[OffsetStatus + 1] + w[OffsetStatus + 2] - 2,
                           y + 1,
                    x + w[OffsetStatus + 1] + w[OffsetStatus + 2] - 2,
                    y - LinHgt - lead);
            }
            else
                g.drawLine(w[0] - 2, y + 1, w[0] - 2, y - LinHgt - lead);
            g.setColor(SystemColor.controlDkShadow);
            g.drawLine(0, y + lead, widthP, y + lead);
        }
    }

    public void paint(Graphics g) {
        update(g);
    }

    /**
     * Returns null when nothing is selected or the selection lies beyond the current list, for
     * example after the list was cleared.
     */
    public PromosAlarm getCurrAlarm() {
        if (currLine >= 0 && currLine < vectAl.size())
            return vectAl.elementAt(currLine);
        else
            return null;
    }

    /**
     * Keeps currLine within 0..size-1. From -1, Up does nothing and Down selects row 0. After a
     * move, it draws at once and also schedules a repaint. Enter is consumed but still forwarded.
     * Every key is sent to the thread whether or not the selection moved.
     */
    public void cursorUpDown(KeyEvent ke) {
        boolean bpaint = false;
        if (ke.getKeyCode() == KeyEvent.VK_UP) {
            if (currLine > 0) {
                bpaint = true;
                currLine--;
            }
        } else if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
            if (currLine < vectAl.size() - 1) {
                bpaint = true;
                currLine++;
            }
        } else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            ke.consume();
        }
        if (bpaint) {
            Graphics g = getGraphics();
            // The panel's bounds give the area cleared before the immediate repaint.
            Rectangle pRect = getBounds();
            g.clearRect(0, 0, pRect.width, pRect.height);
            paint(g);
            g.dispose();
            repaint();
            ke.consume();
        }
        windowA.threadAl.sendKeyA(0, ke.getKeyChar(),
                ke.getModifiers(), ke.getKeyCode());
    }

    // --------------- MOUSE EVENTS -----------------------------------
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Mouse y is in the panel's own coordinates, which already include the scroll offset. Dividing
     * by the font height gives the row, for example y = 47 with height 15 gives row 3, the fourth
     * alarm. A press below the last row leaves the selection unchanged.
     */
    public void mousePressed(MouseEvent e) {
        Graphics g = getGraphics();
        int index = e.getY() / g.getFontMetrics().getHeight();
        if (index < vectAl.size()) {
            currLine = index;
            repaint();
            Rectangle pRect = getBounds();
            g.clearRect(0, 0, pRect.width, pRect.height);
            paint(g);
        }
        g.dispose();
    }

    public void mouseClicked(MouseEvent e) {
        Graphics g = getGraphics();
        // Only a double-click on an existing row sends a response. It carries code 1, the window
        // id, that alarm's DMS name and the window geometry.
        if (e.getClickCount() > 1) {
            int index = e.getY() / g.getFontMetrics().getHeight();
            if (index < vectAl.size()) {
                PromosAlarm pa = vectAl.elementAt(index);
                windowA.threadAl.sendAlmResponce(
                    1, windowA.id,
                    pa.getDMSname(), windowA.x, windowA.y,
                    windowA.width, windowA.height);
            }
        }
        g.dispose();
    }
    //--------------- END MOUSE EVENTS ---------------------------------

    public void adjustV(AdjustmentEvent e) {
        // The scroll value is in pixels, so a value of 95 with 15-pixel rows puts row 6 at the
        // top.
        topLine = e.getValue() / LinHgt;
    }

    public void adjustH(AdjustmentEvent e) {
        Adjustable adj = pScroll.getHAdjustable();
        adj.getValue();
    }

}
