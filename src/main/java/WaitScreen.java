import javax.microedition.lcdui.Form;

/**
 * Shown while a HitLogger logs the menu's answer; once MainForm.ready is set it hands on to
 * showInfo with the selected offer.
 */
public final class WaitScreen extends Form implements Runnable {
    private ScreenListener listener;

    public WaitScreen(ScreenListener screenListener) {
        super("Please wait");
        listener = screenListener;
        MainForm.ready = false;
        new Thread(this).start();
    }

    public final void run() {
        while (!MainForm.ready) {
            try{
                Thread.sleep( 100 );
            } catch (InterruptedException e){e.printStackTrace();}
        }
        listener.showInfo(ScreenListener.ALERT_TITLES[MainForm.selected], ScreenListener.ALERT_LINKS[MainForm.selected], "Open", null);
    }
}
