import java.awt.Checkbox;
import java.awt.Container;

// ***** Promos Class PromosRadio: radio button shape.
public class PromosRadio extends PromosShape
{
  public Checkbox radiobut;

  public PromosRadio (int ident,PromosApplet app,Container window)
  {
    super (ident,app,window);
    idType = GCONST.TYPE_RBUTTON;
  }
}
