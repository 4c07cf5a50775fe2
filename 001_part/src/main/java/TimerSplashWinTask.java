// ***** Promos Class TimerSplashWinTask: the type of PromosApplet.timerEnginEdit.
public class TimerSplashWinTask
{
}
