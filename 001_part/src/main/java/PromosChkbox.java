import java.awt.Checkbox;
import java.awt.Container;

// ***** Promos Class PromosChkbox: check box shape.
public class PromosChkbox extends PromosShape
{
  public Checkbox chkbox;

  public PromosChkbox (int ident,PromosApplet app,Container window)
  {
    super (ident,app,window);
    idType = GCONST.TYPE_CHKBOX;
  }
}
