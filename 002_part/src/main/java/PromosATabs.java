import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Panel;

/*
 * An AWT tab panel: a row of tab titles above the tab panels, which lie in a CardLayout; choosing
 * a title shows its panel. The titles take no keyboard focus, so keys reach the window.
 */
public class PromosATabs extends Panel
{
  protected Panel      titles = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 0));
  protected CardLayout cards  = new CardLayout();
  protected Panel      deck   = new Panel(cards);
  protected int        border;

  public PromosATabs(int x, int y, int width, int height, int tabBorder)
  { super(new BorderLayout());
    border = tabBorder;
    setBounds(x, y, width, height);
    add(titles, BorderLayout.NORTH);
    add(deck, BorderLayout.CENTER);
  }

  public void addTab(String title, Panel tab)
  { Button b = new Button(title);
    b.setFocusable(false);
    b.addActionListener(e -> cards.show(deck, title));
    titles.add(b);
    deck.add(tab, title);
  }

  public void setNewSize(int width, int height)
  { setSize(width, height);
    validate();
  }

  public int getTabHeight()
  { return titles.getPreferredSize().height;
  }

  public Insets getInsets()
  { return new Insets(border, border, border, border);
  }
}
