/*
 * Full-screen about canvas that redraws a fixed block of centred text every 100 ms on its own
 * thread until a key is seen, then hands control back to the sprite canvas. The constructor loads
 * the font, start caches the graphics and screen metrics and launches the thread, and run draws
 * with them. start must follow construction because run relies on those cached values. The font
 * and several metrics are static, so all instances share them.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashCanvas extends GameCanvas implements Runnable {
    private boolean running = false;
    private Graphics graphics;
    private static Font font;
    private int lineHeight, textY;
    private static int screenWidth, screenHeight, centerX, anchor;
    private IQSpider app;
    /**
     * Reading the key states here clears any key latched before the canvas existed, so run reacts
     * only to later presses.
     */
    private int keyStates = getKeyStates();

    public SplashCanvas( IQSpider mainApp ) {
        // true suppresses key events, so keys are noticed only by polling getKeyStates in run.
        super( true );
        app=mainApp;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }
    
    public final void start() {      
        running = true;
        setFullScreenMode(true);
        graphics = getGraphics();
        lineHeight = font.getHeight();
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        anchor = Graphics.BASELINE | Graphics.HCENTER;        
        new Thread(this).start();
    }

    public final void run() {
        while (running) {    
            graphics.setColor(0x0000);
            graphics.fillRect( 0, 0, screenWidth, screenHeight );
            graphics.setColor(0x00FFFF);
            graphics.setFont(font);
            // Centres a six-line block vertically and starts at the first baseline. For example,
            // with height 320 and line height 20 the result is (320-120)/2+20 = 120, and the next
            // lines fall at 140, 160, 180 and 200.
            textY = ((screenHeight - (lineHeight * 6)) / 2)
                    + lineHeight;
            graphics.drawString("IQ Spider Phone", centerX, textY, anchor);
            textY += lineHeight;
            graphics.drawString("1.0", centerX, textY, anchor);
            textY += lineHeight;
            graphics.drawString("English", centerX, textY, anchor);
            textY += lineHeight;
            graphics.drawString("Sample Games", centerX, textY, anchor);
            textY += lineHeight;
            graphics.drawString("www.samplegames.example", centerX, textY, anchor);
            flushGraphics();    
            keyStates = getKeyStates();
            
            // Any key bit ends the loop. showCanvas builds the next screen before the references
            // are dropped, and the font is reloaded by the next constructor. The sleep below still
            // runs once before the while test stops the thread.
            if (keyStates != 0) { 
                app.showCanvas();
                running=false;              
                app=null;
                graphics=null;  
                font=null;
            }
            
            try{     
                Thread.sleep( 100 );
            } catch (InterruptedException e){e.printStackTrace();}
        }
    }
}
