/*
 * Renders a bevelled or etched push button with a text label and reports clicks inside it.
 * readShape must run before draw or mouse, because it fills in the colours, frame width, option
 * flags and font that both use, after readXYCoord has read the position. draw paints the
 * background, frame and label into a transparent off-screen image with a 5-pixel margin, then
 * copies that image onto the target Graphics. mouse reports hits only once the init flag from the
 * stream is set.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;

// ***** Promos Class PromosButton: Button Class.
public class PromosButton extends PromosShapeText
// ================================================
{
    /**
     * Colour of the top and left frame edges while the button is up; when butstatus is set it
     * moves to the bottom and right edges.
     */
    protected Color  topleft;
    /**
     * Half the frame width, rounded down but at least 1 whenever a frame exists; used to inset the
     * label from the frame.
     */
    protected int    frawidthalf;
    protected Color  bottomright;
    /**
     * True when the button is drawn pressed: the frame colours swap and, for most styles, the
     * label shifts by one pixel.
     */
    protected boolean  butstatus;
    /**
     * Style code from the low four bits of the option byte; 4 selects the thin etched frame, and
     * styles 2 to 4 keep the label still when pressed.
     */
    protected int    butopt;

  // ***** Constructor
  public PromosButton (int ident,PromosApplet app,Container window)
  // ---------------------------------------------------------------
  {
    super (ident,app,window);
    applet  = app;
    applWin = window;
  }


  // ***** Read Data
  public boolean readShape (DataInputStream is)
         throws IOException
  // ------------------------------------------------------
  {

    // Position and size come first in the record; the fields below must be read in exactly this
    // order to stay aligned with the stream.
    readXYCoord (is);

    // Each colour is one int passed to Color(int), which takes the low 24 bits as RGB and makes
    // the colour opaque.
    topleft      = new Color (is.readInt());
    background   = new Color (is.readInt());
    bColUsed     = true;
    bottomright  = new Color (is.readInt());
    textcolor    = new Color (is.readInt());
    framewidth   = is.readUnsignedByte();
    frawidthalf  = framewidth / 2;

    // A frame of width 1 halves to 0, so the half is raised to 1 to keep a non-zero inset whenever
    // a frame is drawn.
    if ((framewidth > 0) && (frawidthalf == 0))
      frawidthalf = 1;

    // The option byte packs four flags into its high bits and the style into its low bits; for
    // example, 0xA4 gives pressed, clipped text and style 4, with transparency and the init flag
    // off.
    butopt              = is.readUnsignedByte();
    butstatus           = (butopt & 0x80) > 0;     // 1: pressed
    trans               = (butopt & 0x40) > 0;     // transparent (no filled)
    cliptext            = (butopt & 0x20) > 0;     // clip text
    hasInit             = (butopt & 0x10) > 0;
    butopt              = butopt & 0x0F;

    readSetMyFontOpt (is);

    return true;
  }


  // ***** Draw
  public void draw (Graphics g)
  // ---------------------------------
  {
    // The 5-pixel margin lets the frame and text spill slightly past the button bounds without
    // being cut off; x and y here are image-local and shadow the shape position until the final
    // drawImage.
    int      offset = 5;
    int      x = offset, y = offset;   // offset for image creation
    int[]    xp = new int [6];
    int[]    yp = new int [6];

    // The image is width+2*framewidth+10 by height+2*framewidth+10 pixels; TYPE_INT_ARGB leaves
    // unpainted pixels transparent, so a transparent button shows whatever lies beneath it.
    BufferedImage image    = new BufferedImage (width  + 2 * framewidth + (2 * offset),
                                                height + 2 * framewidth + (2 * offset),
                                                BufferedImage.TYPE_INT_ARGB);

    Graphics2D ig = image.createGraphics();

    ig.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    if (! trans)
    {
      ig.setColor (background);

      // Style 4 draws two 1-pixel rectangles starting at x and x+1, so its fill is inset by 2
      // pixels to sit inside them.
      if (butopt == 4)
      {
        ig.fillRect (x + 2, y + 2,
                     width  - 3,
                     height - 3);

      }

      else if (framewidth == 0)
      {
        ig.fillRect (x, y,
                     width  - 1,
                     height - 1);
      }

      else
      {
        // With a bevel, the fill stays inside the frame, so the polygons below cover only the
        // border band.
        ig.fillRect (x + framewidth, y + framewidth,
                      width  - (2 * framewidth),
                      height - (2 * framewidth));
      }
    }

    if (framewidth > 0)                 // border width > 0
    {
      Color cbot_right1;
      Color cbot_right;
      Color ctop_left;

      // Pressing swaps the two edge colours so the bevel looks sunken, and the inner shadow line
      // changes from gray to light gray.
      if (! butstatus)
      {
        cbot_right1 = Color.gray;
        ctop_left   = topleft;
        cbot_right  = bottomright;
      }
      else
      {
        cbot_right1 = Color.lightGray;
        ctop_left   = bottomright;
        cbot_right  = topleft;
      }

      // Style 4 draws the top-left colour shifted one pixel right and down, then the bottom-right
      // colour unshifted, which gives an etched edge; a zero height or width is a flat bar, drawn
      // as 1-pixel-thick rectangles.
      if (butopt == 4)
      {
        ig.setColor (ctop_left);

        if (height == 0)
        {
          ig.drawRect (x + 1,
                       y,
                       width - 1,
                       1);
        }
        else if (width == 0)
        {
          ig.drawRect (x,
                       y + 1,
                       1,
                       height - 3);
        }
        else
        {
          ig.drawRect (x + 1,
                       y + 1,
                       width  - 1,
                       height - 1);
        }

        ig.setColor (cbot_right);

        if (height == 0)
        {
          ig.drawRect (x,
                       y - 1,
                       width - 1,
                       1);
        }
        else if (width == 0)
        {
          ig.drawRect (x - 1,
                       y + 1,
                       1,
                       height - 2);
        }
        else
        {
          ig.drawRect (x,
                       y,
                       width  - 1,
                       height - 1);
        }
      }
      else
      {
        // Otherwise the frame is two six-point polygons that meet along the diagonals; with x=y=5,
        // width 40, height 20 and framewidth 3, the top-left band is
        // (5,5),(46,5),(43,8),(8,8),(8,23),(5,26).
        ig.setColor (ctop_left);

        xp [0] = x;
        xp [1] = x + width + 1;
        xp [2] = x + width + 1 - framewidth;
        xp [3] = x + framewidth;
        xp [4] = x + framewidth;
        xp [5] = x;

        yp [0] = y;
        yp [1] = y;
        yp [2] = y + framewidth;
        yp [3] = y + framewidth;
        yp [4] = y + height - framewidth + 1;
        yp [5] = y + height + 1;

        ig.fillPolygon (xp, yp, 6);

        ig.setColor (cbot_right);

        // Only points 0 and 3 change, which turns the arrays into the bottom-right band:
        // (46,26),(46,5),(43,8),(43,23),(8,23),(5,26) in the example.
        xp [0] = x + width + 1;
        xp [3] = x + width + 1 - framewidth;

        yp [0] = y + height + 1;
        yp [3] = y + height - framewidth + 1;
        ig.fillPolygon (xp, yp, 6);

        // A one-pixel shadow line runs along the inner edge of the bottom-right band; in the
        // example it goes from (42,22) up to (42,8) and left to (8,22).
        ig.setColor (cbot_right1);
        ig.drawLine (xp [3] - 1, yp [3] - 1,
                     xp [3] - 1, yp [2]);
        ig.drawLine (xp [3] - 1, yp [3] - 1,
                     xp [4],     yp [4] - 1);
      }
    }

    ig.setFont (font);
    ig.setColor (textcolor);

    // The metrics are taken after setFont, so the baseline and centring use the label font.
    fm = ig.getFontMetrics();

    int baseline;

    // The baseline is measured from the image-local top: top rows sit one maximum ascent down,
    // bottom rows leave the descent plus 2 pixels, and every other orientation is centred
    // vertically.
    switch (orientation)
    {
      case 0:       // left, top
      case 1:       // center, top
      case 2:       // right, top
        baseline = fm.getMaxAscent();
        break;

      case 6:       // left, bottom
      case 7:       // center, bottom
      case 8:       // right, bottom
        baseline = height - fm.getMaxDescent() - 2;
        break;

      default:     // middle and rotated
        baseline = fm.getMaxAscent() +
                   (height - (fm.getAscent() + fm.getMaxDescent())) / 2;
    }

    baseline++;

    int      frOffTop    = 1;    // framewidth offset top
    int      frOffBot    = 1;    //                 bottom
    // Frames wider than 2 push the label further in; a framewidth of 6 gives frawidthalf 3, so the
    // inset is 5 pixels at the top and 6 at the bottom.
    if (framewidth > 2)
    {
      frOffTop = frawidthalf + 2;
      frOffBot = frawidthalf + 3;
    }
    int          move        = 0;
    // Styles 2 to 4 never shift the label; the others move it one pixel right and down while
    // pressed, to match the sunken bevel.
    if ((butopt >= 2) && (butopt <= 4))
      move = 0;
    else          // pressed buttons shift the text
    {
      if (butstatus) move++;
    }

    // The previous clip is saved so that clipping to the button rectangle affects only the label.
    Shape savClipShape = ig.getClip();
    if (cliptext)
      ig.setClip (x, y,
                  width, height);

    double   angle       = 0.0d;       // 0 ... 360 degree

    // ***** Display text
    switch (orientation)
    {
      // Orientations 0 to 8 form a 3x3 grid of placements and draw at once; higher codes only
      // choose an angle and are drawn below, and a code not listed keeps angle 0 and draws no
      // text.
      case 0:     // left, top
        ig.drawString (text, x + move + 1 + frOffTop,
                             y + move + baseline + frOffTop);
        break;

      case 1:     // center, top
        ig.drawString (text, x + move + (width - fm.stringWidth (text)) / 2,   // center
                             y + move + baseline + frOffTop);
        break;

      case 2:     // right, top
        ig.drawString (text, x + move - 1 + (width - fm.stringWidth (text)) - frawidthalf,
                             y + move + baseline + frOffTop);
        break;

      case 3:     // left, middle
        ig.drawString (text, x + move + 1 + frOffTop + 1,
                             y + move + baseline);
        break;

      case 4:     // center, middle
                  // (for multi-line)
        drawStringML (x, y, width, text, ig, fm, baseline + frOffTop - 2, move);
        break;

      case 5:     // right, middle
        ig.drawString (text, x + move - 1 + (width - fm.stringWidth (text) - frawidthalf - 2),
                             y + move + baseline);
        break;

      case 6:     // left, bottom
        ig.drawString (text, x + move + 1 + frOffTop,
                             y + move + baseline - frOffBot);
        break;

      case 7:     // center, bottom
        ig.drawString (text, x + move + (width - fm.stringWidth (text)) / 2,
                             y + move + baseline - frOffBot);
        break;

      case 8:     // right, bottom
        ig.drawString (text, x + move - 1 + (width - fm.stringWidth (text)) - frawidthalf,
                             y + move + baseline - frOffBot);
        break;

      case 9:
        angle = 45.0d;
        break;

      case 12:
      case 17:
      case 20:
      case 23:
      case 26:
      case 29:
      case 32:
      case 35:
      case 38:
        angle = 180.0d;
        break;

      case 22:
        angle = 90.0d;
        break;

      case 39:
        angle = 270.0d;
        break;

      case 10:
      case 16:
      case 19:
      case 25:
      case 28:
      case 31:
      case 34:
      case 37:
        angle    = 90.0d;
        break;

      case 13:
        angle = 225.0d;
        break;

      case 14:
      case 18:
      case 21:
      case 24:
      case 27:
      case 30:
      case 33:
      case 36:
        angle = 270.0d;
        break;

      case 15:
        angle = 315.0d;
        break;

      case 11:
        angle = 135.0d;
        break;

    }

    // ***** Rotation
    if (angle > 0.0d)
    {
      // The angle is negated because positive Java2D angles turn clockwise when y points down, so
      // 90 here makes the text read upwards; the pivot is near the button centre and the string is
      // drawn roughly centred on it.
      ig.rotate (-angle * Math.PI / 180.0d,
                 x + width  / 2 + frOffTop,
                 y + height / 2 + frOffBot);

      ig.setFont (font);
      ig.drawString (text, x + width  / 2 - fm.stringWidth (text) / 2 + frOffTop,
                           y + fm.getMaxAscent() +
                        (height - (fm.getAscent() + fm.getMaxDescent())) / 2);
    }

    if (cliptext)
      ig.setClip (savClipShape);

    ig.dispose();

    // Drawing at this.x-5, this.y-5 undoes the margin, so image-local (5,5) lands on the shape's
    // position.
    g.drawImage (image, this.x - offset, this.y - offset, this);
  }


  // ***** Mouse Routines
  public void mouse (PromosThread pt, int subtype, int px, int py)
  // -------------------------------------------------------
  {

    // hasInit comes from bit 0x10 of the option byte; without it the button never reports clicks.
    if ((! hasInit)) return;     // Button still off

    // The hit test includes the right and bottom edges, so a button of width 40 at x=5 accepts px
    // from 5 to 45.
    if ((px >= x) && (px <= x + width) &&
        (py >= y) && (py <= y + height))
    {
      pt.sendMouse (id, subtype);
    }
  }
}
