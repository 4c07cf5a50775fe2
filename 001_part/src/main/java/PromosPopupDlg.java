import java.awt.Dialog;
import java.awt.Frame;

// ***** Promos Class PromosPopupDlg: a popup dialog of the applet,
//       closed by PromosApplet.cleanup.
public class PromosPopupDlg extends Dialog
{
  public PromosPopupDlg (Frame owner)
  {
    super (owner);
  }
}
