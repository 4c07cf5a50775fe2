/*
 * Shows a drop-down list as a painted snapshot and moves the live widget into place only while the
 * user works with it. readShape parses the colours, the font and a '|'-separated item list, then
 * either refreshes the widget held by the earlier shape with the same id in vectObj or creates and
 * registers a new one. Between uses the widget sits at the off-screen GCONST.xHide/yHide position,
 * and paint copies its look into the screen image. mouse and the focus callbacks move it onto the
 * shape's bounds and open the popup, and losing focus parks it off-screen again.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

// ***** Promos Class PromosCombobox: Combobox Class.
public class PromosCombobox extends PromosShapeText
                            implements FocusListener
// ===========================================
{
    protected Color   foreground;

    /**
     * The live widget; a later record with the same id reuses it and updates the earlier shape
     * instead of creating a second widget.
     */
    public ProComboBox combobox;
    /**
     * Set after each click inside the bounds; the next click or focus gain that finds it set
     * clears it and opens the popup.
     */
    protected boolean  bShPopup = false;


  // ***** Constructor
  public PromosCombobox (int ident,PromosApplet app,Container window)
  // ----------------------------------------------------------------
  {
    super (ident,app,window);
    applet  = app;
    applWin = window;

    idType = GCONST.TYPE_COMBOBOX;
  }


  // ***** Read Data
  public boolean readShape (DataInputStream is)
                 throws IOException
  // ------------------------------------------------------
  {
    // A failed size check is acted on only after the whole record has been read, so the stream
    // stays aligned with the next record.
    boolean bSizeOK = readXYCoord (is);

    foreground  = new Color (is.readInt());
    background  = new Color (is.readInt());
    bColUsed    = true;
    textcolor   = new Color (is.readInt());

    framewidth  = is.readUnsignedByte();

    // An extra option byte is consumed and ignored.
    is.readUnsignedByte();

    readSetMyFontOpt (is);

    // The item list is a length-prefixed byte block, decoded as EUC_CN for the GB2312 character
    // set and with the platform default charset otherwise.
    int size = is.readUnsignedShort();
    byte buffer[] = new byte [size];

    is.readFully (buffer);

    String param;

    if (applet.charSet == GCONST.GB2312_CHARSET)
      param = new String (buffer,"EUC_CN");
    else
      param = new String (buffer);

    if (! bSizeOK) return false;

    boolean bFound = false;

    // vectObj stays locked while index id is looked up, so the shape list cannot change between
    // the type check and the reuse.
    synchronized (vectObj)      // Combobox already existing ?
    {
      if ((id >= 0) && (id < vectObj.size()))
      {
        PromosShape ps = vectObj.elementAt (id);

        if (ps.idType == GCONST.TYPE_COMBOBOX)
        {
          PromosCombobox pc = (PromosCombobox) ps;

          if (pc.id == id)
          {
            if (pc.combobox != null)
            {
              bAlreadySet = true;
              bFound = true;

              combobox = pc.combobox;

              int ncnt = combobox.getItemCount();

              StringTokenizer st = new StringTokenizer (param,"|");

              // Focus is moved away from the widget before its items are edited.
              if (combobox.hasFocus())
                combobox.transferFocus();

              String s = applet.nextTok (st);
              int   npos = 0;

              // Items are compared position by position: positions beyond the current count are
              // appended and a differing item is replaced in place, so matching entries stay
              // untouched; the loop ends at the first empty token from applet.nextTok.
              while (! s.equals(""))
              {
                if (npos >= ncnt)
                  combobox.addItem (s);
                else
                {
                  String s2 = combobox.getItemAt (npos);

                  if (! s2.equals(s))      // diff. changed
                  {
                    combobox.removeItemAt (npos);
                    combobox.insertItemAt (s,npos);
                  }
                }
                s = applet.nextTok (st);
                npos++;
              }

              // The selection is cleared before selecting text, so the old choice is not simply
              // kept.
              combobox.setSelectedIndex (-1);
              combobox.setSelectedItem  (text);

              // The earlier shape in vectObj receives the new attributes, since it holds the
              // widget and is registered as its focus listener.
              pc.background    = background;
              pc.textcolor     = textcolor;
              pc.framewidth    = framewidth;

              pc.x             = x;
              pc.y             = y;
              pc.width         = width;
              pc.height        = height;

              pc.fontstyle     = fontstyle;
              pc.fontsize      = fontsize;
              pc.fontname      = fontname;

              pc.text          = text;

              combobox.setBounds (GCONST.xHide, GCONST.yHide,
                                  width, height);

              combobox.setPreferredSize (new Dimension (width, height));

              combobox.bActive = false;

              applWin.repaint();      // refresh screen

              paint (dc);    //   Show Layout
            }
          }
        }
      }

      if (! bFound)       // get new combobox object
      {
        bAlreadySet = false;

        // A new widget is given the thread and the shape id, and this shape becomes its focus
        // listener.
        combobox = new ProComboBox();

        combobox.proThrdCB = proThrd;

        combobox.idCB     = id;
        combobox.bActive  = false;

        StringTokenizer st = new StringTokenizer (param,"|");

        for (String s = applet.nextTok (st); ! s.equals(""); s = applet.nextTok (st))
          combobox.addItem (s);

        combobox.setSelectedItem (text);

        combobox.addFocusListener (this);

        combobox.setBounds (GCONST.xHide, GCONST.yHide,       // set out-of-sight
                            width, height);

        combobox.setPreferredSize (new Dimension (width, height));

        applWin.add (combobox);
        applWin.repaint();      // refresh screen

        paint (dc);   //   Show Layout
      }
    }

    return true;
  }


  // ***** Paint
  public void paint (Graphics g)
  // -------------------------------
  {
    // Zero or negative sizes return early, so no empty image is requested.
    if ((width  <= 0) ||
        (height <= 0)) return;


    combobox.setFont       (font);
    combobox.setForeground (textcolor);
    combobox.setBackground (background);

    // The widget is rendered with printAll into its own image, so the screen shows its look even
    // while the widget itself is off-screen.
    Image imageX = combobox.createImage (width, height);    // use buffer !

    Graphics ig = imageX.getGraphics();

    combobox.printAll (ig);

    ig.dispose();

    g.drawImage (imageX, x, y,
                 width,  height,
                 this);
  }


  // ***** Draw
  public void draw (Graphics g)
  // -------------------------------
  {
    paint (g);
  }


  // ***** Mouse Routines
  public void mouse (PromosThread pt, int subtype, int px, int py)
  // -------------------------------------------------------
  {
    // A hit marks the widget active, which focusGained requires before it acts, and moves it from
    // its parking spot onto the shape.
    if ((px >= x) && (px <= x + width) &&
        (py >= y) && (py <= y + height))
    {
      combobox.bActive = true;

      combobox.setBounds (x, y,
                          width, height);

      if (bShPopup)      // 3. click
        {
          bShPopup = false;
          combobox.showPopup();
        }

      combobox.requestFocus();    // 1.click

      bShPopup = true;
    }
  }


  // Focus Listener Routines
  public boolean isFocusable() { return true; }

  /**
   * Acts only on a widget activated by a click: it is placed on the shape again and, if a click
   * has set bShPopup, the popup opens once.
   */
  public void focusGained (FocusEvent e)       // 2.click
  {
    if (! combobox.bActive) return;

    combobox.setBounds (x, y,
                        width, height);

    if (bShPopup)            // 3.click
    {
      bShPopup = false;

      combobox.showPopup();
    }
  }

  /**
   * Losing focus deactivates the widget and parks it off-screen, so paint's snapshot takes over.
   */
  public void focusLost  (FocusEvent e)
  {
    combobox.bActive = false;

    combobox.setLocation (GCONST.xHide,
                          GCONST.yHide);
  }


}
