/*
 * Loads an image, waits for loading to finish, and paints it scaled into the shape rectangle, or
 * paints a red box with a black cross if loading failed. It is built either from a file name or
 * URL, centred in the component with mouse tracking off, or from a stream record giving bounds,
 * rotation and a path relative to the document base. For a non-zero rotation, the stream path
 * copies the image into an RGB buffer, turns it with rotateImage and findTranslation, and hands
 * the unturned buffer to a separate rotate canvas added to the applet. mouse forwards hits only
 * for canvases built from a stream.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

// ***** Promos Class PromosImgCanvas: Canvas for Images.
// =======================================
public class PromosImgCanvas extends PromosShape
// =====================================================
{
  protected ImageObserver observer;
  /**
   * Rotation in degrees from the stream; any value above 0 makes paint draw rotatedImage.
   */
  protected int           rotation;

  /**
   * Angle used by rotateImage and findTranslation; of its values, only 0, 180, 270 and 360 get
   * special handling there.
   */
  double  angle = 0.0d;

  public BufferedImage imageOffscr = null;
  public BufferedImage rotatedImage = null;

  public static final int ORIGINAL = 1;
  public static final int CENTER = 2;
  public static final int FULL = 3;

                               // OriginalSize 1, Verticall+Horizontal centered 2, fill rectangle 3
  private MediaTracker tracker = null;
  public Image image = null;
  private String gsImageName;

  private int alignment = CENTER;

  /**
   * False for canvases made from a name or URL, true for those read from a stream.
   */
  private boolean bTrackMouse = true;

  /**
   * Makes paint log an image failure only the first time it occurs.
   */
  private boolean bDbgDisplErr = true;

  /**
   * Set when readImage throws or trackImage receives no image; paint then draws the error box.
   */
  private boolean bImageErr = false;

  /**
   * Needs image already set by trackImage, since it reads the image size; it centres within the
   * component, clamped at 0, so a 200-pixel-wide component with a 120-pixel image gives x=40 and a
   * 250-pixel image gives x=0.
   */
  public void InitImg (int _alignment,PromosApplet app)
  // ------------------------------------------------
  {
    observer    = app;
    applet      = app;

    x = Math.max ((getSize().width - image.getWidth(this)) / 2, 0);
    y = Math.max ((getSize().height - image.getHeight(this)) / 2, 0);

    alignment = _alignment;

    bTrackMouse = false;
  }

  public PromosImgCanvas (String imageName, int _alignment,PromosApplet app)
  // --------------------------------------------------
  {
    super (app, app);

    // trackImage blocks until loading ends, so InitImg below reads the loaded image's size.
    trackImage (getToolkit().getImage (imageName), imageName);

    InitImg (_alignment,app);

  }

  public PromosImgCanvas (URL imageURL, int _alignment,PromosApplet app)
  // -----------------------------------------------
  {
    super (app, app);

    trackImage (getToolkit().getImage (imageURL), imageURL.getPath());

    InitImg (_alignment,app);
  }

  /**
   * Any angle other than 0, 180 or 360 swaps width and height; the rotation pivots on the target's
   * centre and findTranslation shifts the result back into it. For example, a 100x50 input at 90
   * degrees gives a 50x100 target, the pivot (25,50) sends source corner (0,0) to (75,25), and a
   * shift of 25 on each axis moves it to (50,0), the top-right corner.
   */
  public BufferedImage rotateImage (BufferedImage inputImage)
  // -----------------------------------------------------
  {
    int targetWidth, targetHeight;

    if ((angle != 0d)   &&
        (angle != 180d) &&
        (angle != 360d))
    {
      targetWidth  = inputImage.getHeight(null);
      targetHeight = inputImage.getWidth(null);
    }
    else
    {
      targetWidth  = inputImage.getWidth(null);
      targetHeight = inputImage.getHeight(null);
    }

    // Create a buffered image
    BufferedImage rotatedBI = new BufferedImage (targetWidth, targetHeight,
                                BufferedImage.TYPE_INT_RGB);

    AffineTransform at = new AffineTransform();
    at.rotate (Math.toRadians (angle),
               rotatedBI.getWidth()  / 2.0d,
               rotatedBI.getHeight() / 2.0d);
    AffineTransform translationTransform =
    findTranslation (at, rotatedBI);

    at.preConcatenate (translationTransform);

    Graphics2D g = (Graphics2D) rotatedBI.getGraphics();

    g.setTransform (at);

    // The target is TYPE_INT_RGB with no alpha, so any part the source does not cover stays black.
    g.drawImage (inputImage, 0, 0, null);

    return rotatedBI;
  }

  /**
   * Finds the shift that brings a reference corner back to the image edge: the origin for most
   * angles, the bottom-left corner for 180. The same amount is used on both axes, taken from the
   * rotated point's y, or from its x at 270; at 180 the corner lands on (width, 0), so the shift
   * is 0.
   */
  private AffineTransform findTranslation (AffineTransform at,BufferedImage bi)
                          // ----------------------------------------------------
  {
    Point2D p2din;
    Point2D p2dout;
    double  xtrans = 0.0d;
    double  ytrans;

    AffineTransform tat = new AffineTransform();

    if (angle == 180.0d)
         p2din = new Point2D.Double (0.0d, bi.getHeight());
    else p2din = new Point2D.Double (0.0d, 0.0d);

    p2dout = at.transform (p2din, null);

    if (angle == 270.0d)
    {
      xtrans = p2dout.getX();
      ytrans = xtrans;
    }
    else
    {
      ytrans = p2dout.getY();
      xtrans = ytrans;
    }

    tat.translate (-xtrans, -ytrans);

    return tat;
  }


  public PromosImgCanvas (int ident,DataInputStream is,
                          PromosApplet app,Container window)
  // -------------------------------------------------
  {
    super (ident,app,window);

    observer   = app;
    applet     = app;

    try
    {
      readImage (is);
    }

    catch (Exception ex)
    {
      ex.printStackTrace();

      bImageErr = true;             // paint then draws the error box; tracker may still be null
    }

    bTrackMouse = true;
  }

  public void readImage (DataInputStream is)
  throws IOException
  // --------------------------------------------
  {
    // Left and top are signed, while right and bottom are unsigned and turned into a size, so left
    // 10 and right 110 give width 100.
    x       = is.readShort();
    y       = is.readShort();
    width   = is.readUnsignedShort() - x;
    height  = is.readUnsignedShort() - y;

    rotation   = is.readUnsignedShort();

    // The path length fits in one unsigned byte, so the path is at most 255 bytes; it is decoded
    // with the platform default charset.
    int size   = is.readUnsignedByte();
    byte[] buf = new byte [size];

    is.readFully (buf);

    String path = new String (buf);

    image      = applet.getImage (applet.getDocumentBase(), path);

    trackImage (image, path);

    if (! bImageErr)
    {
      if (rotation > 0)
      {
        switch (rotation)
        {
          case    90: angle = 90.0d;
            break;

          case 180:
            angle = 180.0d;
            break;

          case 270:
            angle = 270.0d;
            break;

          default:
            // Any other value is used as degrees unchanged.
            angle = rotation;
        }

        // The loaded image is copied into an RGB buffer because rotateImage takes a BufferedImage;
        // trackImage has already waited, so the size is known.
        imageOffscr = new BufferedImage (image.getWidth(this),image.getHeight(this),
                                         BufferedImage.TYPE_INT_RGB);

        imageOffscr.getGraphics().drawImage (image, 0, 0, this);

        rotatedImage = rotateImage (imageOffscr);

        // The separate canvas receives the unturned buffer and the shape bounds.
        rotCanvas = new PromosRotateCanvas (imageOffscr, x, y,
                                            width, height,
                                            observer);

        applet.add (rotCanvas);
      }
    }
  }

  /**
   * Replaces both the tracker and the image; waitForID blocks the caller until image 0 loads or
   * fails, and an interrupt only logs a message.
   */
  private void trackImage (Image _image, String sname)
  {
    gsImageName = sname;

    image       = _image;

    tracker  = new MediaTracker (this);

    tracker.addImage (image, 0);

    try
    {
      tracker.waitForID(0);
    }

    catch (InterruptedException ie)
    {
      System.err.println ("Image loading interrupted: " + ie +
                          ", name='" + sname + "'");
    }

    if (_image == null)
      bImageErr = true;
  }

  public void paint (Graphics g)
  // --------------------------------------------
  {
    // A load error shows either through bImageErr or through the tracker's ERRORED bit.
    if ((bImageErr) ||
        ((tracker.statusAll(true) & MediaTracker.ERRORED) != 0))
    {
      if (bDbgDisplErr)
      {
        System.out.println ("==> ERR Paint: MediaTracker Image: " +
                             image + ", name='" + gsImageName + "'");
        System.out.println ("    bImageErr: " + bImageErr +
                            ", tracker.statusAll(true)='" +
                            tracker.statusAll(true) + "'");

        bDbgDisplErr = false;
      }

      g.setColor (Color.red);
      g.fillRect (x, y, width, height);

      g.setColor (Color.black);
      g.drawLine (x, y, x + width, y + height);
      g.drawLine (x + width, y, x, y + height);
    }
    else
    {
      // Both images are scaled into width by height, so a 90-degree image with swapped dimensions
      // is stretched back into the stream rectangle.
      if (rotation > 0)
        g.drawImage (rotatedImage, x, y, width, height, observer);

      else
        g.drawImage (image, x, y, width, height, observer);
    }

  }

  public void draw (Graphics g)
  // --------------------------------------------
  {
    paint (g);
  }

  public void mouse (PromosThread pt, int subtype, int px, int py)
  // --------------------------------------------------------------
  {
    if (! bTrackMouse)
      return;

    // The hit test is inclusive on all four edges.
    if ((px >= x) && (px <= x + width) &&
        (py >= y) && (py <= y + height))
    {
      pt.sendMouse (id, subtype);
    }
  }

  /**
   * The preferred size is the shape size from the stream, not the image's own size.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension (width, height);
  }

}
