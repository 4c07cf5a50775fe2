/*
 * Builds the two-row control bar above an alarm table and turns its button clicks into frames sent
 * through the window's PromosAlarmThread. The top row holds the quit, filter, priority, all and
 * close buttons and a wide message label. The second row holds column-title buttons whose set
 * depends on whether the header belongs to the active-alarm table or the other one. initLabels
 * later replaces the column titles with text from the server, and actionPerformed maps each button
 * to a send call tagged with table id 1 or 2.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

public class PromosAlarmWinHeader extends Panel implements ActionListener
{ public final  int T_ALMW_EV_CLOSE	=0; /* user-close-window           */
  public final  int T_ALMW_EV_QUIT	=1; /* server-close-window         */
  public final  int T_ALMW_EV_P1        =4; /* 1-5 Prioritaeten            */
  public final  int T_ALMW_EV_P2        =5; /* 1-5 Prioritaeten            */
  public final  int T_ALMW_EV_P3        =6; /* 1-5 Prioritaeten            */
  public final  int T_ALMW_EV_P4        =7; /* 1-5 Prioritaeten            */
  public final  int T_ALMW_EV_P5        =8; /* 1-5 Prioritaeten            */
  public final  int T_ALMW_EV_ALL	=9; /* alle Prioritaeten           */
  public final  int T_ALMW_EV_FCLR      =10; /* Filter loeschen             */

  protected  PromosAlarmWindow windowA;

  protected  PromosAlarmButton buttonX;
  protected  PromosAlarmButton buttonQ;
  protected  PromosAlarmButton butAlm;
  protected  PromosAlarmButton butStat;
  protected  PromosAlarmButton butPrio;
  protected  PromosAlarmButton butDMS;
  protected  PromosAlarmButton butLinNr;
  
  protected  PromosAlarmButton butP1;
  protected  PromosAlarmButton butP2;
  protected  PromosAlarmButton butP3;
  protected  PromosAlarmButton butP4;
  protected  PromosAlarmButton butP5;
  protected  PromosAlarmButton butAll;
  protected  PromosAlarmButton butFilSet;
  protected  PromosAlarmButton butFilClr;
  
  protected  Label      msgLabel;
  protected  boolean    actAlm;
  
  /**
   * Shared and mutated between addc calls, which works because GridBagLayout keeps its own copy of
   * the constraints when a component is added.
   */
  private GridBagConstraints  gbch;
 
  /**
   * Places a component at grid cell (x, y) spanning w columns and h rows, using whatever insets,
   * fill and weights are currently set in gbch.
   */
  public void addc(Component c, int x, int y, int w, int h)
  { gbch.gridx = x;
    gbch.gridy = y;
    gbch.gridwidth = w;
    gbch.gridheight = h;
    add(c, gbch);
  }
  public PromosAlarmWinHeader(PromosAlarmWindow win, boolean actAlarme)
  { windowA = win;
    actAlm  = actAlarme;

    // Key presses on either header always go to the active alarm panel, so cursor keys move that
    // panel's selection.
    addKeyListener(new KeyAdapter()
    { public void keyPressed(KeyEvent ke)
      { windowA.AlmPanelAct.cursorUpDown(ke); }
    });
      
    setBackground(SystemColor.controlHighlight);
    buttonX = new PromosAlarmButton(this, " X ");
    buttonQ = new PromosAlarmButton(this, " Q ");
    butP1   = new PromosAlarmButton(this, "P1");
    butP2   = new PromosAlarmButton(this, "P2");
    butP3   = new PromosAlarmButton(this, "P3");
    butP4   = new PromosAlarmButton(this, "P4");
    butP5   = new PromosAlarmButton(this, "P5");
    butAll  = new PromosAlarmButton(this, "All");
    butFilClr= new PromosAlarmButton(this, "Filter Clear");
    butFilSet= new PromosAlarmButton(this, "Filter Set");
    GridBagLayout gblh = new GridBagLayout();
    gbch = new GridBagConstraints();
    setLayout(gblh);
    gbch.ipadx = 0;
    gbch.ipady = 0;
    gbch.insets= new Insets(4,4,4,4);
    // Changing the left and right insets between adds puts the filter buttons side by side with no
    // gap between them, and does the same for P1 through All, while Q and X keep 4-pixel gaps.
    addc(buttonQ,  0, 0, 1, 1);
    gbch.insets.right=0;
    addc(butFilSet,1, 0, 1, 1);

    gbch.insets.left=0;
    gbch.insets.right=4;
    addc(butFilClr,2, 0, 1, 1);

    gbch.insets.left=4;
    gbch.insets.right=0;
    addc(butP1,    3, 0, 1, 1);
    gbch.insets.left=0;
    addc(butP2,    4, 0, 1, 1);
    addc(butP3,    5, 0, 1, 1);
    addc(butP4,    6, 0, 1, 1);
    addc(butP5,    7, 0, 1, 1);
    gbch.insets.right=4;
    addc(butAll,   8, 0, 1, 1);
    gbch.insets.left=4;
    addc(buttonX,  9, 0, 1, 1);
    // The blank text gives the label a wide preferred size, so later messages fit without a
    // relayout.
    String s="                                                                  ";
    msgLabel=new Label(s);
    
    addc(msgLabel,10, 0, 25,1);

    buttonX.addActionListener(this);
    buttonQ.addActionListener(this);
    butP1  .addActionListener(this);
    butP2  .addActionListener(this);
    butP3  .addActionListener(this);
    butP4  .addActionListener(this);
    butP5  .addActionListener(this);
    butAll .addActionListener(this);
    butFilClr.addActionListener(this);
    butFilSet.addActionListener(this);
    // From here, the second row uses zero insets and horizontal fill so the title buttons meet
    // edge to edge like table column headings.
    gbch.insets=new Insets(0,0,0,0);
    gbch.fill=GridBagConstraints.HORIZONTAL;
    gbch.anchor=GridBagConstraints.CENTER;
    butAlm= new PromosAlarmButton(this, "Alarme");
    if(actAlm)
    { butLinNr=new PromosAlarmButton(this, "Nr.");
      butStat= new PromosAlarmButton(this, "Status");
      butPrio= new PromosAlarmButton(this, "Prio");
      butDMS = new PromosAlarmButton(this, "DMS-Name");
      
      // The weights share extra width among the titles: Alarme gets most of it, DMS-Name some,
      // Status a little, and Nr. and Prio none.
      gbch.weightx=0;
      addc(butLinNr, 0, 1, 1, 1);
      gbch.weightx=0.9;
      addc(butAlm  , 1, 1, 16,1);
      gbch.weightx=0.1;
      addc(butStat , 17,1, 1, 1);
      gbch.weightx=0;
      addc(butPrio , 18,1, 1, 1);
      gbch.weightx=0.5;
      addc(butDMS,   19,1, 1, 1);
    }
    else
    { butStat= new PromosAlarmButton(this, " ");
      gbch.weightx=0;
      addc(butStat , 0, 1, 1, 1);
      gbch.weightx=0.9;
      addc(butAlm  , 1, 1, 16,1);
      gbch.weightx=0.1;
    }
  }
  public void setMsgLabel(String title)
  { String s="\"";
    msgLabel.setText(s+title+s);
  }

  /**
   * Splits the title at '|' into column captions, so "Alarm|State|Prio|Name" labels Alarme,
   * Status, Prio and DMS-Name in order. For the non-active header, the second token is read but
   * dropped, and the status column is labeled "Nr.".
   */
  public void initLabels(String title)
  { StringTokenizer st= new StringTokenizer(title, "|");
    String s=windowA.applet.nextTok(st);
    butAlm.setLabel(s);
    s=windowA.applet.nextTok(st);
    if(actAlm)
    { butStat.setLabel(s);
      s=windowA.applet.nextTok(st);
      butPrio.setLabel(s);
      s=windowA.applet.nextTok(st);
      butDMS.setLabel(s);
    }
    else
    { s="Nr."; 
      butStat.setLabel(s);
    }
  }

  public void actionPerformed(ActionEvent e)
  { setMsgLabel("      ");
    int idTab;
    // The table id tells the server which list the request targets: 1 for the active-alarm header
    // and 2 for the other one.
    if(actAlm) idTab=1; else idTab=2;
    Object src = e.getSource();
    if(src == buttonX)
    { windowA.clearAll();
    }
    else if(src == buttonQ)
    { PromosAlarm pa = windowA.AlmPanelAct.getCurrAlarm();
      String dmsname="";
      if(pa!=null) dmsname=pa.getDMSname();
      windowA.threadAl.sendAlmResponce(1, windowA.id, dmsname,
                          windowA.x, windowA.y, windowA.width, windowA.height);
    }
    else if(src == butP1)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_P1, idTab);
    }
    else if(src == butP2)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_P2, idTab);
    }
    else if(src == butP3)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_P3, idTab);
    }
    else if(src == butP4)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_P4, idTab);
    }
    else if(src == butP5)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_P5, idTab);
    }
    else if(src == butAll)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_ALL,idTab);
    }
    else if(src == butFilClr)
    { windowA.threadAl.sendAlmRespPrio(T_ALMW_EV_FCLR,idTab);
    }
    else if(src == butFilSet)
    { windowA.threadAl.sendAlmRespFil(0,idTab);
    }
  }
}
