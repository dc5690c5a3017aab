/*
 * MIDlet entry point that switches the device display between an animated sprite canvas, a
 * splash/about canvas, a menu alert and an error alert. startApp must run first because it stores
 * the Display that every show method hands its screen to. doCleanup drops the old canvas
 * references before a new canvas is built. Any command on the error alert ends the application.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class IQSpider extends MIDlet implements CommandListener{

    //common data
    public Display display;        
    private SplashCanvas splashCanvas;
    private SpriteCanvas gameCanvas;
    private MainForm mainForm;   
    
    public void startApp() {
        display = Display.getDisplay (this);                
        showCanvas();
    }
    
    public void exit(){
        display = null;
        notifyDestroyed();
	    destroyApp(false);        
    }      

    public void doCleanup(){
        splashCanvas=null;        
        gameCanvas=null;
    } 
    
    /**
     * Each call builds a fresh SpriteCanvas, which starts its own animation thread and also makes
     * itself current from that thread.
     */
    public synchronized void showCanvas(){
        doCleanup();
        gameCanvas=new SpriteCanvas(this, display);
        display.setCurrent(gameCanvas);         
    }
    
    public void showMainForm(){            
        mainForm=new MainForm();
        // MainForm sets its own id to 30 whatever these two arguments hold.
        mainForm.showMenu(this, 30, 0);                
    }   
           
    public void showAboutScreen(){        
        doCleanup();
        splashCanvas=new SplashCanvas( this );
        // The canvas draws nothing until start, which caches its size and launches the drawing
        // thread.
        display.setCurrent(splashCanvas);  
        splashCanvas.start();
    }
    
    public synchronized void showAlert(String msg){
        Alert al=new Alert("Error");              
        al.setString(msg);
        al.setTimeout(Alert.FOREVER);
        al.setCommandListener(this);
        System.out.println(msg);
        display.setCurrent(al);
    }

    public void pauseApp() {}
    
    public void destroyApp(boolean unconditional) {}

    /**
     * This listener is set only on the error alert, so any command there, including dismissing it,
     * exits.
     */
    public void commandAction(Command command, Displayable displayable) {                          
        exit();        
    }          
}
