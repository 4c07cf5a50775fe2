import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

// ***** Promos Class PromosShapeText: shape with a font and a text.
public class PromosShapeText extends PromosShape
// ==============================================
{
  protected Color       background;
  protected boolean     bColUsed = false;
  protected Color       textcolor;
  protected int         framewidth;
  protected boolean     trans;
  protected boolean     cliptext;
  protected boolean     hasInit;
  protected String      text = "";
  protected Font        font;
  protected FontMetrics fm;
  protected int         orientation;     // 0 ... 39, see PromosButton.draw
  protected String      fontname;
  protected int         fontstyle;
  protected int         fontsize;


  // ***** Constructor
  public PromosShapeText (int ident,PromosApplet app,Container window)
  // -------------------------------------------------------------------
  {
    super (ident,app,window);
  }


  // ***** Read the area: x, y, right, bottom; true when it is not empty
  public boolean readXYCoord (DataInputStream is)
         throws IOException
  // ---------------------------------------------
  {
    x      = is.readShort();
    y      = is.readShort();
    width  = is.readUnsignedShort() - x;
    height = is.readUnsignedShort() - y;

    return (width > 0) && (height > 0);
  }


  // ***** Read font, orientation and text
  public void readSetMyFontOpt (DataInputStream is)
         throws IOException
  // ---------------------------------------------
  {
    fontname    = PromosThread.readText (is);
    fontstyle   = is.readUnsignedByte();
    fontsize    = is.readUnsignedByte();
    orientation = is.readUnsignedByte();

    byte buffer[] = new byte [is.readUnsignedShort()];
    is.readFully (buffer);

    if (applet.charSet == GCONST.GB2312_CHARSET)
      text = new String (buffer,"EUC_CN");
    else
      text = new String (buffer);

    font = new Font (fontname, fontstyle, fontsize);
  }


  // ***** Draw the lines of a text, each centred in the width; the block
  //       of lines is centred on the one-line baseline
  public void drawStringML (int x, int y, int width, String text, Graphics g,
                            FontMetrics fm, int baseline, int move)
  // -------------------------------------------------------------------------
  {
    String lines[] = text.split ("\n", -1);
    int    ly      = y + move + baseline - (lines.length - 1) * fm.getHeight() / 2;

    for (int i = 0; i < lines.length; i++)
      g.drawString (lines [i], x + move + (width - fm.stringWidth (lines [i])) / 2,
                    ly + i * fm.getHeight());
  }
}
