/*
 * Draws a straight line between two stored end points, with a colour, width and dash style read
 * from the stream. readShape stores the end points and derives the bounding size; draw then
 * strokes the line into a transparent image padded by the line width on every side and copies that
 * image onto the target.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;

// ***** Promos Class PromosLine: Line.
// =====================
public class PromosLine extends PromosShape
// =================================================
{
  protected Color color;
  protected byte  style;
  /**
   * End points in target coordinates; the start and end may come in either order.
   */
  protected int   xs,ys,xe,ye;
  /**
   * Stroke width in pixels; 0 means the line is not drawn.
   */
  protected int   lineWidth;


  // ***** Constructor
  public PromosLine (int ident,PromosApplet app,Container window)
  // ------------------------------------------------------------
  {
    super (ident,app,window);
  }


  // ***** Read Data/Line
  public boolean readShape (DataInputStream is)
         throws IOException
  // -----------------------------------------
  {
    xs     = is.readShort();
    ys     = is.readShort();
    xe     = is.readShort();
    ye     = is.readShort();
    color  = new Color (is.readInt());
    style  = is.readByte();
    lineWidth = is.readByte();

    // Width and height are absolute differences, so the box is the same whichever end comes first.
    if (xs > xe) width  = xs - xe;
    else         width  = xe - xs;

    if (ys > ye) height = ys - ye;
    else         height = ye - ys;

    return true;
  }


  public void draw (Graphics g)
  // --------------------------------
  {
    if (lineWidth == 0) return;

    int x;
    // x and y are the top-left corner of the bounding box and the origin of the padded image.
    if (xs > xe) x = xe;
    else         x = xs;

    int y;
    if (ys > ye) y = ye;
    else         y = ys;

    // Padding by lineWidth on each side keeps thick strokes and caps inside the image; a line from
    // (10,20) to (50,5) with width 3 gives a 46x21 image, is drawn from (3,18) to (43,3), and the
    // image is placed at (7,2).
    BufferedImage image = new BufferedImage (width  + 2 * lineWidth,
                                             height + 2 * lineWidth,
                                             BufferedImage.TYPE_INT_ARGB
                                            );
    Graphics2D ig = image.createGraphics();

    ig.setColor (color);

    ig.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);    // antialiasing on

    BasicStroke  bs;

    // Dash lengths scale with lineWidth w. Square caps add w/2 at each dash end, so style 1
    // appears as 3w dashes with w gaps, and the 0.04w dashes of styles 3 and 4 show as square dots
    // about w wide; style 2 uses butt caps for exact w-on, w-off dots.
    switch (style)
    {
      case 1:      // - - - - - - - - - - - -
        bs = new BasicStroke (lineWidth,
                              BasicStroke.CAP_SQUARE,
                              BasicStroke.JOIN_BEVEL,
                              0,
                              new float [] { lineWidth * 2,
                                             lineWidth * 2 },
                              0);
        break;

      case 2:      // ....................
        bs = new BasicStroke (lineWidth,
                              BasicStroke.CAP_BUTT,
                              BasicStroke.JOIN_BEVEL,
                              0,
                              new float [] { lineWidth * 1,
                                             lineWidth * 1 },
                              0);
        break;

      case 3:      // - . - . - . - . - .
        bs = new BasicStroke (lineWidth,
                              BasicStroke.CAP_SQUARE,
                              BasicStroke.JOIN_BEVEL,
                              0,
                              new float [] { lineWidth * 2,
                                             lineWidth * 2,
                                             lineWidth * 0.04f,
                                             lineWidth * 2 },
                              0);
        break;

      case 4:    // - . . - . . - . . - .
        bs = new BasicStroke (lineWidth,
                              BasicStroke.CAP_SQUARE,
                              BasicStroke.JOIN_BEVEL,
                              0,
                              new float [] { lineWidth * 2,
                                             lineWidth * 2,
                                             lineWidth * 0.04f,
                                             lineWidth * 2,
                                             lineWidth * 0.04f,
                                             lineWidth * 2 },
                              0);
        break;

      // Any other style value gives a solid line.
      default:  // ____________
        bs = new BasicStroke (lineWidth,
                              BasicStroke.CAP_SQUARE,
                              BasicStroke.JOIN_BEVEL);
    }

    ig.setStroke (bs);
    ig.drawLine  (xs - x + lineWidth, ys - y + lineWidth,
                  xe - x + lineWidth, ye - y + lineWidth);

    g.drawImage (image, x - lineWidth,
                        y - lineWidth, this);
  }

}
