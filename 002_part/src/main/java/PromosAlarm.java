import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

/*
 * One line of an alarm list: id 1 is the current-alarm list, 2 the history. readShape reads it and
 * puts it into its list in the open window, replacing that line or adding it at the end.
 */
public class PromosAlarm
{
  protected PromosAlarmApplet applet;
  protected int    id;
  protected Color  color;
  protected String status, priority, dmsName, text;

  public PromosAlarm(PromosAlarmApplet app, int ident)
  { applet = app;
    id     = ident;
  }

  public void readShape(DataInputStream is) throws IOException
  { int line = is.readUnsignedShort();
    color    = new Color(is.readInt());
    status   = PromosThread.readText(is);
    priority = PromosThread.readText(is);
    dmsName  = PromosThread.readText(is);
    text     = PromosThread.readText(is);

    PromosAlarmWinPanel panel = (id == 1) ? applet.alarmWin.AlmPanelAct : applet.alarmWin.AlmPanelHist;
    synchronized(panel.vectAl)
    { if(line < panel.vectAl.size())
      { panel.vectAl.setElementAt(this, line);
        Graphics g = panel.getGraphics();      // the panel paints over what it shows: clear the old line
        g.clearRect(0, 0, panel.getWidth(), panel.getHeight());
        g.dispose();
      }
      else panel.vectAl.addElement(this);
      if(panel.countAl < panel.vectAl.size()) panel.countAl = panel.vectAl.size();
    }
    panel.invalidate();
    panel.pScroll.validate();
    panel.repaint();
  }

  public Color  getColor()    { return color; }
  public String getStatus()   { return status; }
  public String getPriority() { return priority; }
  public String getDMSname()  { return dmsName; }
  public String getText()     { return text; }
}
