import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;

// ***** Promos Class ProComboBox: the Swing component of a PromosCombobox.
//       An item the user picks while it is active is sent to the server.
public class ProComboBox extends JComboBox<String>
                         implements ActionListener
// ==================================================
{
  public PromosThread proThrdCB;
  public int          idCB;
  public boolean      bActive = false;

  public ProComboBox ()
  {
    addActionListener (this);
  }

  public void actionPerformed (ActionEvent e)
  {
    if (bActive && (getSelectedIndex() >= 0))
      proThrdCB.sendCombobox (idCB, (String) getSelectedItem());
  }
}
