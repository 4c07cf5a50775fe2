/*
 * Keeps one socket conversation with the alarm server and feeds its messages into an alarm window.
 * run sends a single HTTP-style GET naming the request and applet ids, then loops forever reading
 * binary headers (length, id, type, clid) and dispatching on type. The first TYPE_ALARMWIN message
 * creates the PromosAlarmWindow, and later ones clear lists, relabel headers and update fonts on
 * it. The window and its header call the send methods back to write event frames on the same
 * output stream. The loop ends only when a read throws, after which cleanThread tears down the
 * window or the streams.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.StringTokenizer;

public class PromosAlarmThread extends Thread
{
  public final	int	TYPE_WINDOW     =  0;    /* window-type-message         */
  public final	int	TYPE_TOOLS      = 10;    /* tools-like-message          */
  public final	int	TYPE_ALARMWIN   = 32;    /* Alarm-Window-Message        */
  public final	int	TYPE_ALARMLIST  = 34;    /* only One Item in List       */
  public final	int	TYPE_NETCHECK   =134;    /* Net-Check-Message           */
  public final	int	TYPE_EVE_MOUSE	=  1;    /* mouse-event                 */
  public final	int	TYPE_EVE_KEY    =  2;    /* key-event                   */
  public final	int	TYPE_EVE_NETCHK =  4;    /* Net-Check-event             */
  public final	int	TYPE_EVE_CLOSE  =  5;    /* close-Thread-event          */
  public final	int	TYPE_ALM_TIMEWIN=  9;    /* Alarm-Window coord          */

  // Alarm-Window-Eigenschaften line T_ALMW_EV_..
  public final	int	T_ALMW_EV_CLOSE = 0;	 /* user-close-window               */
  public final	int	T_ALMW_EV_QUIT  = 1;	 /* server-close-window             */

  public final	int	TYPE_EVE_CREFILDLG=13;   /* Alarm-Dia. Wer=0, Wo, Status    */


  protected Socket		socket;
  protected PromosAlarmApplet      applet;
  /**
   * Stays null until the first TYPE_ALARMWIN message arrives, and AlarmWinMsg and the subtype
   * branches rely on it being set by then.
   */
  public    PromosAlarmWindow      alarmWinT;   // Zeiger auf eigenes Objekt
  protected Component	frameT;
  protected String	request;
  protected DataInputStream	is;
  protected DataOutputStream	os;
  /**
   * Overwritten by every incoming header and echoed back in outgoing frames when
   * applet.versionPweb is at least 14, so replies carry the clid of the most recently read
   * message.
   */
  int clid;
	
  public PromosAlarmThread(PromosAlarmApplet app, Socket sock_, String r, Component frame)
  { applet = app;
    alarmWinT = null;
    socket   = sock_;
    request  = r;
    frameT   = frame;
  }
  public void run()
  { try
    { is  = new DataInputStream(socket.getInputStream());
      os = new DataOutputStream(socket.getOutputStream());
      // The request is sent once and the reply stream is then read as binary frames rather than as
      // an HTTP response.
      String s = "GET /ALARM/" + request + "#" + 
	         applet.parentid + ";0;" + applet.appletRunTimeIDA + 
	         " HTTP/1.0\r\n\r\n"; 
      os.write(s.getBytes());
      os.flush();
      while(true)
      { int len   = is.readUnsignedShort();	// alles Wichtige hinter Laenge
        int id    = is.readUnsignedShort();
        int type  = is.readUnsignedByte(); 
        int subtyp; 
        clid=  is.readUnsignedShort();
        switch(type)
	{ case TYPE_WINDOW:
	          AlarmWinMsg(is);
	          break;
	  case TYPE_TOOLS:
	          processTools();
	          break;
	  case TYPE_NETCHECK:
                  sendNetCheckResponce();
                  break;
	  case TYPE_ALARMWIN:
		  // On the first alarm-window message the window is only created and subtyp and textIn are
		  // not acted on; later messages use subtyp 0 to clear the alarm list, 1 to clear the
		  // history list, and 2 or 4 to relabel the active or history header from textIn.
		  subtyp = is.readUnsignedByte();
		  int complete = is.readUnsignedShort();

		  int len_txt = is.readUnsignedShort();
		  byte buffer[] = new byte[len_txt];
		  is.readFully(buffer);
		  String textIn = new String(buffer);

		  String font_name = "";
		  int font_charset=0,font_style=0,font_size=0;

		  /* Font-Angaben werden erst ab Server-Version 151.102 gesendet */
		  if (applet.versPwebMajor>=151 && applet.versPwebMinor>=102 || applet.versPwebMajor>151)
		  { int len_1=is.readUnsignedByte();
		    byte buffer_1[] = new byte[len_1];
		    is.readFully(buffer_1);
		    font_name = new String(buffer_1);
		    font_charset=is.readShort();
		    font_style=is.readShort();
		    font_size=is.readShort();
		  }

	          if(alarmWinT==null)		// Fenster neu oeffnen
		  { alarmWinT = new PromosAlarmWindow(applet, this, id, complete);
		    applet.alarmWin = alarmWinT;
		  }
		  else if(subtyp == 0)
		  { alarmWinT.clearAlarmList();
		    alarmWinT.repaint();
		  }
		  else if(subtyp == 1)
                  { alarmWinT.clearHistList();
		    alarmWinT.repaint();
		  }
		  else if(subtyp == 2)
		  { alarmWinT.hdrAct.initLabels(textIn);
		    alarmWinT.SetNewTabSize();
		  }
                  else if(subtyp == 4)
		  { alarmWinT.hdrHist.initLabels(textIn);
		    alarmWinT.SetNewTabSize();
		  }					    

		  // Runs on every alarm-window message, so with an older server the window's font settings
		  // are reset to the empty defaults.
		  alarmWinT.fontname	=font_name;
		  alarmWinT.charset	=font_charset;
		  alarmWinT.fontstyle	=font_style;
		  alarmWinT.fontsize	=font_size;
	          System.out.println(
		  "=>TYPE_ALARMWIN: fontname=["+font_name+
		  "], charset=["+font_charset+
		  "], fontstyle=["+font_style+
		  "], fontsize=["+font_size+
		  "]");

		  alarmWinT.setVisible(true);
		  alarmWinT.setExtendedState(Frame.NORMAL);
		  break;
	  case TYPE_ALARMLIST:
                  // Without a window the alarm payload is skipped with readOut so the next header
                  // is read at the right offset.
                  if(applet.alarmWin==null)
		  { readOut(len);
		    break;
		  }
                  PromosAlarm pa= new PromosAlarm(applet, id);
		  pa.readShape(is);
		  break;
	  default: System.out.println("ERR PromAlmThrd unkn. TYPE=["+type+"]");
                   // Unknown types are skipped by their length so the loop can go on with the next
                   // frame.
                   readOut(len);
	}
      }
    }
    catch(Exception e)
    { e.printStackTrace(); 
      // Any read failure, including end of stream, lands here and ends the thread after cleanup.
      cleanThread();
    }
  }
  public void readOut(int len)
  { try
    { len -= 5;
      while(len > 0)
      { int ret = is.read();
        if(ret == -1) break;
        len--;
      }
    }
    catch(Exception e){}
  }
  /**
   * With a window present, teardown is left to clearAll; otherwise the streams and socket are
   * closed here with short pauses between steps, ignoring any error.
   */
  public void cleanThread()
  { if(alarmWinT != null)		// erzeugtes Fenster schliessen	
    { alarmWinT.clearAll();
    }
    else				// sonst probieren Streams zu schliessen
    { try
      { is.close();
        os.close();
	sleep(100);
	socket.close();
	sleep(100);
      }
      catch(Exception e1){}
    }
  }
  /**
   * Writes the common frame start: a two-byte length, then one byte each for type and subtype,
   * without flushing, so callers append their fields and flush.
   */
  public void sendShort2Bytes(int len, int typ, int subtyp) 
  {   try
      { os.writeShort(len);
        os.writeByte(typ);
        os.writeByte(subtyp);
      }
      catch(IOException e)
      { e.printStackTrace();
      }
  }
  public synchronized void sendCloseThreadA() throws IOException 
  { sendShort2Bytes(3, TYPE_EVE_CLOSE, 0);
    try
    { os.writeShort(0);
      // Newer servers expect an extra two-byte field, which matches the clid slot the other
      // senders fill.
      if(applet.versionPweb>=14) os.writeShort(0);
      os.flush();
    }
    catch(IOException e)
    { e.printStackTrace();
    }
  }
  protected synchronized boolean sendAlmResponce(int subtype, int id,
                                           String DMSname, int x, int y, int width, int height) 
  { sendShort2Bytes(3, TYPE_ALM_TIMEWIN, subtype);
    try
    { os.writeShort(id);
      if(applet.versionPweb>=14) os.writeShort(clid);
      os.writeShort(x);
      os.writeShort(y);
      os.writeShort(width);
      os.writeShort(height);
      // The name is sent as a one-byte length followed by the low 8 bits of each char.
      os.writeByte(DMSname.length());
      for(int i=0; i<DMSname.length(); i++) 
      { os.writeByte(DMSname.charAt(i));
      }
      os.flush();
    }
    catch(IOException e){e.printStackTrace();return false;}
    return true;
  }
  protected synchronized boolean sendAlmRespFil(int subtype, int id)
  { sendShort2Bytes(3, TYPE_EVE_CREFILDLG, subtype);
    try
    { os.writeShort(id);
      if(applet.versionPweb>=14) os.writeShort(clid);
      os.flush();
    }
    catch(IOException e){e.printStackTrace();return false;}
    return true;
  }
  protected synchronized boolean sendAlmRespPrio(int subtype, int id) 
  { sendShort2Bytes(3, TYPE_ALM_TIMEWIN, subtype);
    try
    { os.writeShort(id);
      if(applet.versionPweb>=14) os.writeShort(clid);
      os.flush();
    }
    catch(IOException e){e.printStackTrace();return false;}
    return true;
  }
  
  public synchronized void sendLenTypSubtypId(int len, int typ, int subtyp, int id, boolean bflush)
  {   sendShort2Bytes(len, typ, subtyp);
      try
      { os.writeShort(id);
        if(applet.versionPweb>=14) os.writeShort(clid);
        if(bflush) os.flush();
      }
      catch(IOException e){e.printStackTrace();}
  }
  /**
   * Answers a server net check with an id of 0, flushed immediately.
   */
  protected void sendNetCheckResponce() throws IOException
  { sendLenTypSubtypId(6, TYPE_EVE_NETCHK, 0, 0, true);
  }

  protected void AlarmWinMsg(DataInputStream is) throws IOException 
  { int x      = is.readShort();    /* x_windowpos  */
    int y      = is.readShort();    /* y_windowpos  */
    // The server sends right and bottom edges, so width and height come from subtracting the
    // origin; for x=10 and a right edge of 410 the width is 400.
    int width  = is.readUnsignedShort() - x; /* x_width      */
    int height = is.readUnsignedShort() - y; /* y_height     */
    int color  = is.readInt();      /* Windowcolor  */
    int subtype= is.readUnsignedByte();     /* Fensteranzahl*/
    
    // The top bit of the subtype byte requests a beep once the message is handled.
    boolean winBeep = (subtype & 0x80) > 0;

    int resize_flag = is.readUnsignedByte();   /* resize_flag  */
    int size = is.readUnsignedByte();
    byte buffer[] = new byte[size];		/* uebernahme tooltip text */
    is.readFully(buffer);
    String windowTip = new String(buffer);

    size = is.readUnsignedByte();
    byte buffer2[] = new byte[size];		/* uebernahme windowTick Aufmachertext */
    is.readFully(buffer2);
    String heading = new String(buffer2);
    StringTokenizer st= new StringTokenizer(heading, ";");
    // Only the first ';'-separated token of the heading text is shown, quoted, in the active
    // header's message label.
    String reqParm = applet.nextTok(st);
    // This needs alarmWinT to exist already, otherwise the NullPointerException ends run through
    // its catch.
    alarmWinT.hdrAct.setMsgLabel(reqParm);

    if (winBeep) oneBeep();
  }

  protected void oneBeep() 
  { Toolkit.getDefaultToolkit().beep(); 
  }

  protected void processTools() throws IOException 
  { int code = is.readUnsignedByte();
    // Only code 3 has an effect; any other code is read and ignored.
    switch(code)
    { case 3: oneBeep();    /* only streetbeep */
              break;
    }
  }
	
  public synchronized boolean sendMouseA(int id, int subtype) 
  { sendShort2Bytes(3, TYPE_EVE_MOUSE, subtype);
    try  
    { os.writeShort(id);
      if(applet.versionPweb>=14) os.writeShort(clid);
      os.flush();
    }
    catch(IOException e){ e.printStackTrace(); }
    // Returns true even when the write failed; the IOException is only printed.
    return true;
  }
  public synchronized void sendKeyA(int subtype, char ch, int modifiers, int keycode)  
  { sendShort2Bytes(11, TYPE_EVE_KEY, subtype);
    try
    { os.writeChar(ch);
      if(applet.versionPweb>=14) os.writeShort(clid);
      os.writeInt(modifiers);
      os.writeInt(keycode);
      os.flush();
    }
    catch(IOException e){ e.printStackTrace(); }
  }
}
