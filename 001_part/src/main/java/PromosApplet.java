/*
 * Reads the size, scaling, version and address parameters from the HTML page, opens a socket to
 * the host and hands it to a PromosThread, which then feeds shapes into the applet. Shapes live in
 * vectA at the index equal to their id, with slot 0 a placeholder. updateList, removeShape and
 * clearAll change the list under its lock and then repaint. paint draws every shape whose id is
 * above -1 onto an offscreen image and copies that to the screen. Mouse presses and releases go to
 * every live shape, and key events are passed to the thread; stop calls cleanup, which disposes
 * the popup dialogs in vectWin.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class PromosApplet extends Applet  
   implements MouseListener, KeyListener,  FocusListener, PromosWindowInterface {
   
  public String      versionApp ="1.4.40.58 MS";
  public String      versJava   ="";
  /**
   * Kept as the value sent onward whenever getMacAddress returns an empty string.
   */
  public String      appletClMacAdr="FFFFFFFFFFF";  //GetMacAddr from Client
  
  /**
   * Set by initAppletWin from the editor version of the loaded screen; both keep their old values
   * if that version cannot be parsed.
   */
  int GE_Maj;        // subversion for special processing
  int GE_Min;
  TimerSplashWinTask timerEnginEdit = null;
  
  public int         versionPweb=14, charSet = 0;
  public float       scaling=100;                  //Screen of Editor
  public int         versPwebMinor=0;
  public int         versPwebMajor=130;
  
  public  String          sHst;     
  private int             height,width;                   // the global applet display parameters 
  public  Vector<PromosShape>  vectA;                             // the global list of all objects on applet
  public  Vector<Dialog>       vectWin;
  public  Image	          img;
  public  Graphics	  dc;
  public  PromosThread	  threadM;
  public  int	          dmsid;
  public  int	          x,y;
  public  boolean         noUserInput;
  public  Dialog          pDlg;
  public  int             port;
  public  String          clientIP; 
  public  String          mainTitle;
  public  boolean         bMainTitleIn;
  
  public void init(){
    bMainTitleIn=false;
    // getParmHTM is not guarded here, so a non-numeric size parameter throws out of init.
    height=getParmHTM("height","768");       //the global applet display parameters see in fields
    width =getParmHTM("width","1024");       //      for reset with html-parametern TEXT 
    x=1;
    y=1;
    // HiDPI scaling in percent
    scaling=getParmHTM("scal","100");
    if (scaling==0) scaling=100;
    System.out.println("        scaling = ["+scaling+ "]");
    scaling /=100;
    vectA=new Vector<PromosShape>();
    // Slot 0 holds a shape with id -1, which paint and the mouse handlers skip.
    vectA.addElement(new PromosShape(-1, this, (PromosWindowInterface)this) ); // zero element
    System.out.println("\n====> Promos Applet Vers. = ["+versionApp+"]");
    dmsid=getParmHTM("dmsid","0");

    // The offscreen buffer is sized from the page parameters, and paint fills only this area.
    img    = createImage(width,height);
    dc     = img.getGraphics();
    setBackground(java.awt.Color.lightGray);
    setLayout(null);                   // the shapes place their components themselves
    addKeyListener(this);
    addMouseListener(this);
    addFocusListener(this);
  }
   
  public void start() {
    bMainTitleIn=false;
    pDlg=null;
    noUserInput=false;
    requestFocus();
    String sverHtm=getParameter("htmVersion");
    System.out.println("====> ProMain.HTM version = ["+sverHtm+"]");
    try{
      // Everything from here runs inside the try, so a parse or connect failure is only printed
      // and threadM stays null.
      port=getParmHTM("port","80");

      URL url=this.getCodeBase();
      clientIP=getParameter("clientIP");
      // The address is looked up under "clientIP", then "mstclIP", then the code base host.
      if(clientIP==null){
        clientIP=getParameter("mstclIP");
        if(clientIP==null){
          clientIP="";
        }
      }
      sHst=clientIP;             // proxy IP if given, otherwise the code base host
      if( sHst.equals("")) sHst=url.getHost();
      
      charSet        = getParmHTM("CharSet","0");
      versionPweb    = getParmHTM("versionWeb","14");
      versPwebMajor  = getParmHTM("versionMajor","130");
      versPwebMinor  = getParmHTM("versionMinor","0");
      System.out.println("\n  versionPWeb = ["+versionPweb+"]");
      System.out.println("   versPwebMajor = ["+versPwebMajor+"]");
      System.out.println("   versPwebMinor = ["+versPwebMinor+"]");
      System.out.println("   CharSet = ["+charSet+"]");
      
      versJava   = System.getProperty("java.version");
      GCONST.gnVisiPlusEngineering = getParmHTM("developEdition","0");

      System.out.println("====> VisiPlusEngineering = ["+GCONST.gnVisiPlusEngineering+ "]");
      // Needs versJava, which is set just above, because getMacAddress compares against it.
      String  sMac = this.getMacAddress();
      if (! sMac.equals("")) appletClMacAdr = sMac;
      System.out.println("=> required: Sun Java JRE v. >= 1.6");
      System.out.println("   port="+port+" url="+url+" Host="+sHst);                    
      System.out.println("=> Applet v.="+versionApp+", PwebVersMaj="+versPwebMajor+", PwebVersMin="+versPwebMinor
                         +", PromosVers="+versionPweb);    

              // If the connect throws, vectWin and threadM both stay null, and stop then returns
              // before cleanup would touch vectWin.
              Socket       s=new Socket(sHst,port); 
      vectWin=new Vector<Dialog>();
          threadM=new PromosThread(this,s,"PROMOS",this,this,0);
          threadM.nWinCnt=0;
          threadM.start();                 
    }catch(Exception ex){ System.out.println("Appl.Excpt."+"\n"+ex); ex.printStackTrace(); }
  }//method
  
  // threadM stays null when start could not reach the server: then there is nothing to clean
  public void stop(){ if (threadM==null) return; cleanup(); threadM.cleanThread(); }
  public Dimension getPreferredSize(){ return new Dimension(width,height);}
  
  /**
   * A missing parameter uses the default text, so "height" absent gives 768; non-numeric text
   * throws NumberFormatException.
   */
  public int getParmHTM(String ps, String sDef) {
    String sret = getParameter(ps);
    if(sret == null) sret = sDef; 
    return Integer.parseInt(sret);
  }

  /**
   * Pads the list with placeholders until id is a valid index: with size 3 and id 5, indices 3, 4
   * and 5 are added. The list never shrinks here.
   */
  public void checkList(int id){
    int i,sz=vectA.size();
    if(id>=sz){
      for( i=sz; i<=id; i++) vectA.addElement(new PromosShape(-1, this, (PromosWindowInterface) this) );
    }
  }
    
  /**
   * The lock keeps this write from overlapping the paint and mouse loops over vectA; repaint is
   * requested after the lock is released.
   */
  public void updateList(PromosShape ps){
    synchronized(vectA){
      checkList(ps.id);
      vectA.setElementAt(ps,ps.id);
    }
    repaint();
  }
  
  /**
   * Returns "" once the tokens run out, so short version strings simply concatenate fewer parts.
   */
  public String nextTok(StringTokenizer st) {
    String s;
    try{
      s = st.nextToken();
    }catch(NoSuchElementException e1){
      s="";
    }
    s=s.trim();
    return s;
  }
  
  public void initAppletWin(int w, int h, Color bc, String title, String vers){    
  //      title = screen title shown to the user
  //      vers  = version of the graphics editor that saved this screen
    resize(w,h);
    setBackground(bc);
    int pos=vers.indexOf(' ');
    if(pos>0) vers=vers.substring(0,pos); 
    StringTokenizer st = new StringTokenizer(vers,".");
    String sMaj = nextTok(st)+nextTok(st);
    String sMin = nextTok(st)+nextTok(st);
    System.out.println("\nScr.Tit.=["+title+"], GE v."+"=" + vers + ", (wdt, hgt)=("+w+", "+h+")");
    System.out.println("   GE v. saved this Scrn: Maj=" + sMaj + " Min="+sMin);
    try {
        GE_Maj=Integer.valueOf(sMaj).intValue();
        GE_Min=Integer.valueOf(sMin).intValue();
    } catch (NumberFormatException nfe){
        System.out.println("=> ERR NrFormExc.="+nfe);
        System.out.println("GE v: Maj="+GE_Maj+" Min="+GE_Min);
        return;
    }    

	  showStatus("(nam="+title+") (v.app="+versionApp+") (v.GE + PWEB="+vers+")");
  }
    
  /**
   * Marks the shape dead by setting its id to -1 instead of deleting the slot, so the indices of
   * other shapes stay unchanged. The cast on each branch relies on idType matching the shape's
   * subclass.
   */
  public void removeShape(int id){
    synchronized (vectA){
      checkList(id);
      PromosShape ps=vectA.elementAt(id);
      ps.id=-1;
      if (ps.rotCanvas!= null) remove(ps.rotCanvas);
      // remove the AWT components of the input controls from the applet
      if( ps.idType==GCONST.TYPE_CHKBOX){
        PromosChkbox pc = (PromosChkbox)ps;
        remove(pc.chkbox);
      }else
      if( ps.idType==GCONST.TYPE_RBUTTON ){
        PromosRadio pc = (PromosRadio)ps;
        remove(pc.radiobut);
      }else
      if( ps.idType==GCONST.TYPE_EDITBOX){
         PromosEditbox pc = (PromosEditbox)ps;
         remove(pc.editbox);
      }else
      if( ps.idType==GCONST.TYPE_COMBOBOX){
         PromosCombobox pc = (PromosCombobox)ps;
         remove(pc.combobox);
      }
      ps.rotCanvas= null;
    }
    repaint();
  }
  
  /**
   * Leaves only the placeholder in slot 0 and removes every AWT component added by the shapes.
   */
  public void clearAll(){
    synchronized (vectA){
       vectA.removeAllElements();
       vectA.addElement(new PromosShape(-1, this, (PromosWindowInterface) this) ); // zero element
    }
    removeAll();
    repaint();
  }
  
  //closes also the Promos popup dialogs
  public void cleanup(){
    PromosPopupDlg pw;
    // Every entry is cast to PromosPopupDlg, so vectWin must hold only that type.
    synchronized (vectWin){
	    Enumeration e = vectWin.elements();
	    while (e.hasMoreElements())      {
	      pw= (PromosPopupDlg) e.nextElement();
	      pw.setVisible(false);
	      pw.dispose();
	    }
      vectWin.removeAllElements(); 
      vectA.addElement(new PromosShape(-1, this, (PromosWindowInterface) this) ); // zero element
	}
    clearAll();
  }
  
  /**
   * Skips the default clearing; paint covers the background itself on the offscreen image.
   */
  public void update(Graphics g){ paint(g); }
  public void paint (Graphics g){
    PromosShape ps;
    dc.setColor(getBackground());
    // Uses the size from init, not the size passed later to resize in initAppletWin.
    dc.fillRect(0,0,width-1,height-1);
    synchronized (vectA){
      Enumeration<PromosShape> e = vectA.elements();
      while (e.hasMoreElements()){
          ps=e.nextElement();
          if (ps.id>-1) ps.draw(dc);
      }
    }
    g.drawImage(img,0,0,this);
  }
    
  /**
   * Exceptions are swallowed so cleanThread always runs; the static sleep pauses the calling
   * thread for 100 ms first.
   */
  public void closeThreadFrame(PromosThread thread){
    try{
      thread.sendCloseThread();
      thread.sleep(100);
    }catch(Exception e){}   
    thread.cleanThread();
  }
  
  public void mouseEntered(MouseEvent e){}
  public void mouseExited (MouseEvent e){}
  public void mouseClicked(MouseEvent e){}
  public void mousePressed (MouseEvent evt) {
      PromosShape ps;
    requestFocus();
    synchronized (vectA){
	int size=vectA.size();
	// Walks from the highest index down, so shapes added later see the event first. Action code 0
	// means pressed and 1 means released.
	for(int k=size-1; k>=0; k--){
	  ps=vectA.elementAt(k);
      if (ps.id>-1) ps.mouse(threadM,0,evt.getX(),evt.getY());
	}
    }
  }
    
  public void mouseReleased(MouseEvent evt) {
     PromosShape ps;
    synchronized (vectA){
	int size=vectA.size();
	for(int k=size-1; k>=0; k--){
	  ps=vectA.elementAt(k);
	  if (ps.id>-1) ps.mouse(threadM,1,evt.getX(),evt.getY());
	}
    }     
  }
   
  public void  keyPressed (KeyEvent e){
    
      // F11: enlarge the enclosing frame
      if (e.getKeyCode()==KeyEvent.VK_F11) {
          Component parent = this.getParent();
          while(parent != null) {
              if (parent instanceof Frame) {
                  break;
              }
              parent = parent.getParent(); 
          }
          parent.setLocation(0,0);
          parent.setSize(1000,1000);
          
       return;
      }   
      
    // The first argument tells the event apart: 0 pressed, 1 released, 2 typed.
    if (threadM!=null) threadM.sendKey(0,e.getKeyChar(),e.getModifiers(),e.getKeyCode());
  }
  
  public void  keyReleased (KeyEvent e){
    if (threadM!=null) threadM.sendKey(1,e.getKeyChar(),e.getModifiers(),e.getKeyCode());
  }
  
  public void  keyTyped   (KeyEvent e){
    if (threadM!=null) threadM.sendKey(2,e.getKeyChar(),e.getModifiers(),e.getKeyCode());
  }
  
  public boolean isFocusable(){ return true; }
  
  public void focusGained(FocusEvent e) {
    // Keeps the current popup dialog, if one is set, in front of the applet.
    if( pDlg != null) pDlg.toFront();
  }
  
  public void  focusLost(FocusEvent e){}
  
  
  public String  getMacAddress() throws SocketException {
      // Plain string comparison: "1.5.0_22" sorts below "1.6", so the lookup is skipped and "" is
      // returned.
      int n= versJava.compareTo("1.6");          // MacAdr needs JAVA 1.6
      System.out.print("\nversJava compare ["+versJava+"] with [1.6] n=["+n+"]");
      if (n<0) return "";
      String sTmp="";
      String result="";
      String sMac="";
      try{ 
          Enumeration<NetworkInterface> is = NetworkInterface.getNetworkInterfaces();
          while(is.hasMoreElements()) {
              NetworkInterface ni = is.nextElement();
              byte[] mac = ni.getHardwareAddress();
              if(mac != null) { 
                  sTmp="";
                  result="";
                  // Reset for each interface, so the result comes from the last interface that
                  // reports a hardware address, or is "" if none does.
                  sMac="";
                  System.out.println(); 
                  for(int i=0; i<mac.length; i++) {
                      // %02X on a byte prints the unsigned byte, so bytes 0, 26 and 43 give
                      // "00-1A-2B" for the log and "001A2B" for sMac.
                      sTmp = String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");
                      result +=sTmp;               // with separator, for the log
                      sTmp = String.format("%02X", mac[i]);
                      sMac +=sTmp;                 // without separator
                  }
                  System.out.print("\nGetDisplNam Netw.Interf.=["+ni.getDisplayName()+"]\n");
                  System.out.print("\nNetw.Interf.Str =["+ni.toString()+"]\n");
                  System.out.println(" Mac=[" + result +"]");
                  System.out.println();
              }
          }
       }catch(Exception e){
            // A failure while listing interfaces is only printed; whatever sMac held at that point
            // is returned.
            e.printStackTrace();
      }
      System.out.println(); 
      return sMac;
  }  

}  // main class
