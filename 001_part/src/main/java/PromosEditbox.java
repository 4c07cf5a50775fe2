import java.awt.Container;
import java.awt.TextField;

// ***** Promos Class PromosEditbox: edit box shape.
public class PromosEditbox extends PromosShape
{
  public TextField editbox;

  public PromosEditbox (int ident,PromosApplet app,Container window)
  {
    super (ident,app,window);
    idType = GCONST.TYPE_EDITBOX;
  }
}
