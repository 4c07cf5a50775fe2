import java.net.Socket;

/*
 * The alarm applet. It takes the HTML parameters, host and port rules of the screen applet, but
 * connects a PromosAlarmThread, which opens and fills the alarm window; its own area takes no keys
 * or mouse.
 */
public class PromosAlarmApplet extends PromosApplet
{
  public PromosAlarmWindow alarmWin = null;
  public int               parentid;
  public long              appletRunTimeIDA = 0;

  public void init()
  { super.init();
    removeKeyListener(this);
    removeMouseListener(this);
  }

  public void start()
  { try
    { port = getParmHTM("port","80");
      clientIP = getParameter("clientIP");
      if(clientIP==null) clientIP = getParameter("mstclIP");
      sHst = (clientIP==null || clientIP.equals("")) ? getCodeBase().getHost() : clientIP;
      charSet       = getParmHTM("CharSet","0");
      versionPweb   = getParmHTM("versionWeb","14");
      versPwebMajor = getParmHTM("versionMajor","130");
      versPwebMinor = getParmHTM("versionMinor","0");
      parentid      = getParmHTM("parentid","0");
      String request = getParameter("request");
      if(appletRunTimeIDA==0) appletRunTimeIDA = System.currentTimeMillis();
      System.out.println("=> Alarm applet v.="+versionApp+" port="+port+" Host="+sHst);
      new PromosAlarmThread(this, new Socket(sHst,port), request, this).start();
    }catch(Exception ex){ ex.printStackTrace(); }
  }

  public void stop()
  { if(alarmWin!=null) alarmWin.clearAll();
  }

  public void closeThreadFrame(PromosAlarmThread thread)
  { try
    { thread.sendCloseThreadA();
      Thread.sleep(100);
      thread.cleanThread();
    }catch(Exception e){}
  }
}
