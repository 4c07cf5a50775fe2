import java.awt.Button;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*
 * A button of the alarm window's header. Like the header, it hands key presses to the
 * current-alarm panel, so the cursor keys still move the selection after it was clicked.
 */
public class PromosAlarmButton extends Button
{
  public PromosAlarmButton(PromosAlarmWinHeader header, String label)
  { super(label);
    addKeyListener(new KeyAdapter()
    { public void keyPressed(KeyEvent ke)
      { header.windowA.AlmPanelAct.cursorUpDown(ke); }
    });
  }
}
