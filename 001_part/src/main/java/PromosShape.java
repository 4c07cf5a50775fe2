import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// ***** Promos Class PromosShape: base of all shapes.
//       A plain PromosShape is a zero element: it draws nothing and answers no mouse.
public class PromosShape extends Component
// ========================================
{
  public int       id;
  public int       idType;
  public int       x, y, width, height;
  public boolean   bAlreadySet = false;    // readShape updated an existing shape

  protected PromosApplet          applet;
  protected Container             applWin;
  public    Component             rotCanvas = null;
  protected Vector<PromosShape>   vectObj;
  protected Graphics              dc;
  protected PromosThread          proThrd;


  // ***** Constructors
  public PromosShape (int ident,PromosApplet app,Container window)
  // ---------------------------------------------------------------
  {
    id      = ident;
    applet  = app;
    applWin = window;
    vectObj = app.vectA;
    dc      = app.dc;
    proThrd = app.threadM;
  }

  public PromosShape (int ident,PromosApplet app,PromosWindowInterface window)
  {
    this (ident,app,(Container) window);
  }

  public PromosShape (PromosApplet app,Container window)
  {
    this (0,app,window);
  }


  // ***** Read Data
  public boolean readShape (DataInputStream is)
         throws IOException
  {
    return true;
  }

  public void draw (Graphics g)
  {
  }

  public void mouse (PromosThread pt, int subtype, int px, int py)
  {
  }
}
