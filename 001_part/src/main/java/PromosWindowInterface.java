import java.awt.Color;

// ***** Promos Interface PromosWindowInterface: a window that holds shapes,
//       filled by its PromosThread.
public interface PromosWindowInterface
{
  public void initAppletWin (int w, int h, Color bc, String title, String vers);
  public void updateList    (PromosShape ps);
  public void removeShape   (int id);
  public void clearAll      ();
}
