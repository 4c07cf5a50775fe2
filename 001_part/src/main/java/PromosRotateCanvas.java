import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

// ***** Promos Class PromosRotateCanvas: the component that a rotated image
//       places on the applet over its area. It paints nothing: the rotated
//       image itself is drawn by PromosImgCanvas.paint.
public class PromosRotateCanvas extends Component
// ===============================================
{
  public PromosRotateCanvas (BufferedImage image, int x, int y, int width, int height,
                             ImageObserver observer)
  {
    setBounds (x, y, width, height);
  }
}
