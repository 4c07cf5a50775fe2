/*
 * Keeps the screen's socket conversation with the plant server. run sends one request line, then
 * reads binary frames (length, id, type, clid, payload) and dispatches them: shapes are read and
 * handed to the window, which draws them; the window, the shapes and the combo boxes call the send
 * methods back to write event frames on the same output stream.
 */
import java.awt.Color;
import java.awt.Container;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class PromosThread extends Thread
{
  protected Socket                 socket;
  protected PromosApplet           applet;
  protected Container              frameT;
  protected PromosWindowInterface  win;
  protected String                 request;
  protected int                    dialogType;
  protected DataInputStream        is;
  protected DataOutputStream       os;
  public    int                    nWinCnt;
  int clid;             // clid of the last frame read, echoed in the event frames

  public PromosThread(PromosApplet app, Socket sock_, String r, Container frame,
                      PromosWindowInterface window, int dlgType)
  { applet     = app;
    socket     = sock_;
    request    = r;
    frameT     = frame;
    win        = window;
    dialogType = dlgType;
  }

  public void run()
  { try
    { is = new DataInputStream(socket.getInputStream());
      os = new DataOutputStream(socket.getOutputStream());
      String s = "GET /" + request + "#" + applet.dmsid + ";" + dialogType + " HTTP/1.0\r\n\r\n";
      os.write(s.getBytes());
      os.flush();
      while(true)
      { int len  = is.readUnsignedShort();
        int id   = is.readUnsignedShort();
        int type = is.readUnsignedByte();
        clid     = is.readUnsignedShort();
        PromosShape ps = null;
        switch(type)
        { case GCONST.TYPE_WINDOW:
                  int x = is.readShort();
                  int y = is.readShort();
                  int w = is.readUnsignedShort() - x;
                  int h = is.readUnsignedShort() - y;
                  Color bc = new Color(is.readInt());
                  String title = readText(is);
                  win.initAppletWin(w, h, bc, title, readText(is));
                  break;
          case GCONST.TYPE_LINE:     ps = new PromosLine(id, applet, frameT);     break;
          case GCONST.TYPE_BUTTON:   ps = new PromosButton(id, applet, frameT);   break;
          case GCONST.TYPE_COMBOBOX: ps = new PromosCombobox(id, applet, frameT); break;
          case GCONST.TYPE_IMAGE:
                  win.updateList(new PromosImgCanvas(id, is, applet, frameT));
                  break;
          case GCONST.TYPE_CLEARALL: win.clearAll();       break;
          case GCONST.TYPE_DELETE:   win.removeShape(id);  break;
          case GCONST.TYPE_NETCHECK: sendNetCheckResponce(); break;
          default: System.out.println("ERR PromThrd unkn. TYPE=["+type+"]");
                   readOut(len);
        }
        // a combo box that updated the one already in the list leaves the list alone
        if(ps != null && ps.readShape(is) && !ps.bAlreadySet) win.updateList(ps);
      }
    }
    catch(Exception e)
    { e.printStackTrace();
      cleanThread();
    }
  }

  /** Reads a text with a one-byte length, in the platform charset. */
  public static String readText(DataInputStream is) throws IOException
  { byte buffer[] = new byte[is.readUnsignedByte()];
    is.readFully(buffer);
    return new String(buffer);
  }

  public void readOut(int len) throws IOException
  { is.skipBytes(len - 5);
  }

  public void cleanThread()
  { try
    { socket.close();          // closes the streams too
    }
    catch(Exception e1){}
  }

  /**
   * Writes the frame start: length, type and subtype, then the id and, for servers from version
   * 14 on, the clid; callers append their fields and flush.
   */
  protected void sendHead(int len, int typ, int subtyp, int id) throws IOException
  { os.writeShort(len);
    os.writeByte(typ);
    os.writeByte(subtyp);
    os.writeShort(id);
    if(applet.versionPweb>=14) os.writeShort(clid);
  }

  public synchronized void sendMouse(int id, int subtype)
  { try
    { sendHead(3, GCONST.TYPE_EVE_MOUSE, subtype, id);
      os.flush();
    }
    catch(IOException e){ e.printStackTrace(); }
  }

  public synchronized void sendKey(int subtype, char ch, int modifiers, int keycode)
  { try
    { sendHead(11, GCONST.TYPE_EVE_KEY, subtype, ch);
      os.writeInt(modifiers);
      os.writeInt(keycode);
      os.flush();
    }
    catch(IOException e){ e.printStackTrace(); }
  }

  public synchronized void sendCombobox(int id, String text)
  { try
    { byte b[] = (applet.charSet == GCONST.GB2312_CHARSET) ? text.getBytes("EUC_CN") : text.getBytes();
      sendHead(5 + b.length, GCONST.TYPE_EVE_COMBOBOX, 0, id);
      os.writeByte(b.length);
      os.write(b);
      os.flush();
    }
    catch(IOException e){ e.printStackTrace(); }
  }

  public synchronized void sendCloseThread() throws IOException
  { os.writeShort(3);
    os.writeByte(GCONST.TYPE_EVE_CLOSE);
    os.writeByte(0);
    os.writeShort(0);
    if(applet.versionPweb>=14) os.writeShort(0);
    os.flush();
  }

  protected synchronized void sendNetCheckResponce() throws IOException
  { sendHead(6, GCONST.TYPE_EVE_NETCHK, 0, 0);
    os.flush();
  }
}
