import java.util.Random;

///////////////////////////////////////////////////////////////////////////////////////////////
///////// the global constants     ////////////////////////////////////////////////////////////
public class GCONST{
    
  public static final boolean  b_DEBUG=false;      //debug collected messages 
  public static int            gnVisiPlusEngineering=0; //VisiPlus == Engineering
  public static final boolean  bCOMP_NOTRACKER=false; //no Tracker
 
  public static final int      VM_SCROL_OFF = 4;          // offset for vertical scrollbar   
  public static int            xHide=-500,yHide=-500;      // hidden windows
  public static String         fontnameArial = "Arial";    // THE fontname
  public static int            GB2312_CHARSET =  0x86;

//types of objects & event types
  public static final int TYPE_WINDOW =0;
  public static final int TYPE_LINE   =1;
  public static final int TYPE_RECTANGLE=2;
  public static final int TYPE_ROUNDRECT=3;
  public static final int TYPE_OVAL=4;
  public static final int TYPE_POLYGON=5;
  public static final int TYPE_TEXT        =6;
  public static final int TYPE_BUTTON     =7;
  public static final int TYPE_IMAGE      =8;     
  public static final int TYPE_GRAPH      =9;
  public static final int TYPE_TOOLS      =10;
  public static final int TYPE_DOCUMENT   =11;
  public static final int TYPE_WINPARM    =12;     // window parameters
  public static final int TYPE_CHKBOX     =13;
  public static final int TYPE_RBUTTON    =14;
  public static final int TYPE_LINK       =15;
  public static final int TYPE_COMBOBOX   =16;
  public static final int TYPE_EDITBOX    =17;
   
  public static final int TYPE_ALARMWIN=32;
  public static final int TYPE_ALARMLIST=34;
  
  public static final int TYPE_CLEARALL=128;
  public static final int TYPE_DELETE=129;
  public static final int TYPE_GETVALUE=131;
  public static final int TYPE_BACKGRND=132;
  public static final int TYPE_CLOSEPROG=133;

  public static final int TYPE_NETCHECK=134;
  public static final int TYPE_TOOMANYUSER=135;

 
  public static final  int TYPE_EVE_MOUSE=1;
  public static final  int TYPE_EVE_KEY=2;
  public static final  int TYPE_EVE_LOGIN=3;      // login PLUS
  public static final  int TYPE_EVE_NETCHK=4;
  public static final  int TYPE_EVE_CLOSE=5;      // close main window
  public static final  int TYPE_EVE_START=6;      // scada system is startet

  public static final  int TYPE_EVE_WERTINP=7;    // value set
  public static final  int TYPE_EVE_TIMEWIN=8;    // show the time window
  public static final  int TYPE_ALM_TIMEWIN=9;    // show the alarm time window
  public static final  int TYPE_PRO_TIMEWIN=10;   // time window from alarm protocol
  public static final  int TYPE_EVE_CHGPWDLG=11;  // change password INPLUS
  public static final  int TYPE_EVE_LOGINCHG=12;  // login PLUS - after change password    
  public static final  int TYPE_EVE_CREFILDLG=13; // create file for printing - protocol or alarm - dialog
  public static final  int TYPE_EVE_RESPSETFILT=14;//set filter - respond of dialog fo protocol or alarm
  
  public static final  int TYPE_EVE_EDITBOX=15;   // editbox valueInput  
  public static final  int TYPE_EVE_COMBOBOX=16;  // combobox valueInput
   
  public static final  int T_ALMW_EV_CLOSE=0;
  public static final  int T_ALMW_EV_QUIT =1;
  public static final  int T_ALMW_EV_UPD  =2;
  public static final  int T_ALMW_EV_POS  =3;  // scroll H-Bar Pos=zPos
  public static final  int T_ALMW_EV_P1   =4;  // left columne (if more 1024x768)
  public static final  int T_ALMW_EV_P2   =5;  // right columne
  public static final  int T_ALMW_EV_P3   =6;  // Reset displayalarm
  public static final  int T_ALMW_EV_P4   =7;  // show deleted Alarms  
  public static final  int T_ALMW_EV_P5   =8;  // show hidden Alarms  
  public static final  int T_ALMW_EV_ALL  =9;  // wide columne 
  public static final  int T_ALMW_EV_FCLR =10; 
  public static final  int T_ALMW_EV_LOADSCR=11;  
  
  public static final  int TYPE_PROTOWIN =35; // button dialog for Protocol Parameters
  public static final  int TYPE_PROTOLIST=36;
  public static final  int TYPE_PROTOSEL =37;

  public static final  int T_PROW_EV_CLOSE=0;
  public static final  int T_PROW_EV_OPEN =1;
  public static final  int T_PROW_EV_UPD  =2;
  public static final  int T_PROW_EV_FCLR =10;   // clearList for P_ListBoxAD and for P_ListBoxFl 

  public static final  int TYPE_PLISTWIN=38;     //  window for bigList = List Of All Protocols parameters
  public static final  int TYPE_PLISTLIST=39;    //  bigList with protocol parameters
  public static final  int TYPE_PLISTBOXAD=40;   //  List of all available protocols
  public static final  int TYPE_PLISTBOXFL=41;   //  List of selected protocols
 
  public static final int TYPE_PLIST_EVENT=17;
  public static final int TYPE_PLIST_NEW	 =0;     
  public static final int TYPE_PLIST_INI_ADD =1;
  public static final int TYPE_PLIST_INI_FIL =2;
  public static final int TYPE_PLIST_STOP    =3;
  
  public static final int ENCODE_KEY_VAL =111; // default key value used by encrypt
  

  public static String encrypt(String inp, int start){
    String outs="";
    Random random=new Random();
    byte pseudoRandom[] = new byte[200];
    
    random.nextBytes(pseudoRandom);
    if(pseudoRandom[start-1] == 0) pseudoRandom[start-1] = (byte)ENCODE_KEY_VAL; // default key
    inp = inp + (char)pseudoRandom[start-1];               // include the key in Input String additionally
    int opCode = 111;
    int i=0,ri,len=inp.length();
    int nn,en;
    byte rn, b1, b2;
    for (ri=0; ri < len && ri <= 100; ri++){
      nn = i % 24;
      en =  nn + opCode + inp.charAt(ri);

      if (pseudoRandom[ri+start]==0) rn = 0x58;
      else rn= pseudoRandom[ri+start];
      
      // split the value into two nibbles, the other halves filled from the random byte
      b1  = (byte)( en >> 4   );
      b2  = (byte)( en << 4   );
      if ((rn&0xf0)==0) b1 |= 0xf0; else b1 |= rn&0xf0;
      if ((rn&0xf) ==0) b2 |= 0x0f; else b2 |= rn&0x0f;
      outs += (char)b1;
      outs += (char)b2;
      
      i++;     // for 2 operation codes
      i++;
  }
  return outs;
}
  
  public static final int TDLG_SCREEN       = 0; // TYPE_WINDOW
  public static final int TDLG_LOGIN        = 1; // TYPE_EVE_LOGIN
  public static final int TDLG_MSGOK        = 2;
  public static final int TDLG_STARTTIME    = 3;
  public static final int TDLG_WERTINP      = 4;
  public static final int TDLG_TIMEWIN      = 5;
  public static final int TDLG_CHGPWDLG     = 6;
  public static final int TDLG_SETFILDLG    = 7;
  public static final int TDLG_ALMVIEWDLG   = 8;
  public static final int TDLG_PROTVIEWDLG  = 9;
  public static final int TDLG_PLISTDLG     =10;
  public static final int TDLG_ENGINEDITDLG =11;

  public static final int STYP_INT    = 0;
  public static final int STYP_STR    = 2;
  public static final int STYP_CONF   = 3;
  public static final int STYP_TIMDAT = 0;
  public static final int STYP_TIME   = 1;
  public static final int STYP_DATE   = 2;
	
}
