/*
 * Animation canvas that loads a grass image and a numbered series of 180-by-180 frames. On its own
 * thread it draws the spinner sprite frame by frame with the grass on top, waiting a random delay
 * between frames. After each pass through all frames it picks a random transform and pauses. The
 * Exit and About commands stop the loop and hand control to the application's menu or about
 * screen, and any key toggles full-screen mode. Load and draw exceptions go to the application's
 * error alert.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteCanvas extends GameCanvas implements Runnable, CommandListener {
    private boolean running;
    private IQSpider app;
    private Display display;
    private Graphics graphics;
    private int canvasHeight, canvasWidth;          
    private boolean fullScreen;
    /**
     * This is the frame count: images /sp1.jpg to /sp29.jpg are loaded into indices 0 to 28.
     */
    private int frameCount=29;
    private Command exitCommand; 
    private Command aboutCommand;
    private Sprite spinner,grassSprite;
    private Image grassImage;     
    private Random random = new Random(System.currentTimeMillis());        
    
    public SpriteCanvas(IQSpider mainApp, Display dsp) {
        // false keeps key events delivered, so that keyPressed can toggle full-screen mode.
        super(false);
        try {   
            app=mainApp;
            display = dsp;  
            exitCommand = new Command("Exit", Command.EXIT, 1);
            setCommandListener(this);  
            addCommand(exitCommand);                                 
            aboutCommand = new Command("About", Command.SCREEN, 2);
            addCommand(aboutCommand);
            running = true;
            // The thread is started from the constructor and makes this canvas current itself at
            // the top of run.
            new Thread(this).start();
                      
        } catch (Exception e){app.showAlert(e.toString());}          
    }    
    
    protected final void keyPressed(int keyCode){
        if (fullScreen){
            setFullScreenMode(false);
            fullScreen=false;
            setCommandListener(this);
        } else {
            setFullScreenMode(true);
            fullScreen=true;
        }
        // Graphics is fetched again after every switch because the drawable area changes with
        // full-screen mode.
        graphics = getGraphics();
    }   
    
    /**
     * Clearing running lets the animation loop stop at its next test, after its current sleep,
     * while the next screen is shown straight away.
     */
    public final void commandAction(Command command, Displayable displayable) {       
        if(command == exitCommand){ 
            running=false;                                          
            app.showMainForm();                        
        } else if(command == aboutCommand){
            running=false;
            app.showAboutScreen();
        }
    }
    
    public final void run(){ 
        int currentFrame;
        Image[] frames=null;
        
        try {
            display.setCurrent(this);
            setFullScreenMode(true);
            fullScreen=true;
            graphics = getGraphics();                            
            
            canvasHeight = getHeight();
            canvasWidth = getWidth();
            
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, canvasWidth, canvasHeight);       
             
            grassImage = Image.createImage("/grass.png");
            frames=new Image[frameCount];
            
            for ( int i=1;i<=frameCount; i++ ){
                frames[i-1]= Image.createImage( "/sp"+i+".jpg" );
            } 
        } catch (Exception e){app.showAlert(e.toString());} 
        
        spinner = new Sprite(frames[1]);
        grassSprite = new Sprite(grassImage);  
        
        int height=grassSprite.getHeight();
        int width=grassSprite.getWidth();
             
        try {            
            currentFrame=0; 
            
            // A reference pixel of (90,90) is the centre of a 180-by-180 frame, so transforms turn
            // about the centre. The position centres the frame, for example canvas width 240 gives
            // x = (240-180)/2 = 30.
            spinner.setRefPixelPosition( 90, 90 );
            spinner.setPosition( ( canvasWidth-180 )/2, ( canvasHeight-180 )/2);
            grassSprite.setRefPixelPosition( width/2, height/2 );
            grassSprite.setPosition( ( canvasWidth-width)/2, ( canvasHeight-height )/2);
            
            while ( running ) {                
                // Each loaded image becomes the sprite's single 180-by-180 frame.
                spinner.setImage(frames[currentFrame], 180, 180 );
                // The screen is not cleared between frames, so each frame is drawn over the last,
                // with the grass always painted above the spinner.
                spinner.paint(graphics);                   
                grassSprite.paint(graphics);
                flushGraphics();                   

                currentFrame=currentFrame+1;                
                // After index 28 is drawn, the count reaches 29 and wraps back to 0.
                if ( currentFrame>=frameCount || currentFrame<0  ) {
                    currentFrame=0;                                                   
                    // Math.abs(1+nextInt())%8 lands in 0 to 7, which covers the eight Sprite
                    // transform constants. Even when 1+nextInt overflows to Integer.MIN_VALUE, abs
                    // leaves it negative, but %8 still gives 0.
                    spinner.setTransform(Math.abs(1+random.nextInt())%8);                    
                    // setTransform keeps the reference pixel's screen spot fixed, and setting the
                    // position again keeps the frame's top-left at the centred spot.
                    spinner.setPosition( ( canvasWidth-180 )/2, ( canvasHeight-180 )/2);                                                                    
                    Thread.sleep(300);
                }                       
                // This is a random per-frame delay: for example, 1+nextInt of 170 gives 170%150+50
                // = 70 ms.
                Thread.sleep(Math.abs(1+random.nextInt())%150+50);
            } 
        } catch (Exception e){app.showAlert(e.toString());} 
                        
        System.out.println("\nEXITED THREAD \n");
        // Frame references are cleared once the loop ends so the images can be collected.
        for ( int i=1;i<=frameCount; i++ ){
            frames[i-1]=null;
        }
    }
}
