/*
 * Shows a menu alert taken from indexed title and text tables. Any command on that alert swaps in
 * a wait screen while a HitLogger runs on a background thread. Other methods show an info screen,
 * log a link hit and then open the link through the platform before ending the MIDlet, or simply
 * exit. showMenu must run first because it stores the MIDlet that the other methods use to reach
 * the display and to end.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MainForm implements CommandListener, ScreenListener {
    private MIDlet midlet;
    public boolean started = true;
    static boolean ready = true;
    public static int selected = 0;
    private static int softId; 
    
    public final void showMenu(Object app, int appID, int adNetId) {
        midlet = (MIDlet) app;
        softId = 30;      
        
        // selected indexes ALERT_TITLES and ALERT_TEXTS; resetting it here means the first entry
        // is always the one shown.
        selected=0;                

        Alert al = new Alert(ALERT_TITLES[selected]);
        
        al.setString(ALERT_TEXTS[selected]); 
        al.setTimeout(Alert.FOREVER);
        al.setCommandListener(this);
        
        Display.getDisplay(midlet).setCurrent(al);        
    }
    
    public final void showInfo(String head, String content, String btn, Image picture) {
        InfoScreen screen=new InfoScreen( this );
                               
        // setContent is called on the class rather than on screen, and the content is filled in
        // before the screen becomes current.
        InfoScreen.setContent(head, content, btn, picture); 
        Display.getDisplay(midlet).setCurrent(screen);                           
    }    
    
    public final void launchLink(String adNet, String link, String text) {
        // The link and text are URL-encoded before being placed in the query string, and soft_id
        // comes from the value set in showMenu.
        try{
            //log the hit
            new HitLogger().logHit("http://www.samplegames.example/ads/log.php", "?soft_id="+softId+"&network="+adNet+"&link="+ UrlEncoder.encode(link)+"&text="+UrlEncoder.encode(text));            
            
            System.out.println("PLATFORM REQUEST:"+link);
            midlet.platformRequest(link);  
            
        } catch (Exception e) {System.out.println("Error launching browser");}

        // This runs whether or not logging or the platform request threw, so the MIDlet ends after
        // every launch attempt.
        midlet.notifyDestroyed();                
    }
    
    public final void exit(){ midlet.notifyDestroyed(); }
    
    /**
     * The wait screen is shown before the logger thread starts, so the display changes without
     * waiting for the logging to finish.
     */
    public final void commandAction(Command command, Displayable displayable) {      
        Display.getDisplay(midlet).setCurrent(new WaitScreen(this));         
        
        new Thread(new HitLogger()).start();
    }    
   
}
