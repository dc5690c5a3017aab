/*
 * Paints a white screen with head near the top, the optional picture under it, then content, then
 * btn inside a drawn box, each centred horizontally. The text and picture live in static fields
 * that setContent fills, so setContent has to run before this screen is painted, and every
 * instance shows the same values. Pressing FIRE calls the listener's launchLink with network
 * "menu", content as the link and head as the text, while any command calls the listener's exit.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the offer set by setContent: FIRE follows its link, the Exit command leaves.
 */
public final class InfoScreen extends Canvas implements CommandListener {
    private static String head, content, btn;
    private static Image picture;
    private ScreenListener listener;

    public InfoScreen(ScreenListener screenListener) {
        listener = screenListener;
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    public static void setContent(String newHead, String newContent, String newBtn, Image newPicture) {
        head = newHead;
        content = newContent;
        btn = newBtn;
        picture = newPicture;
    }

    protected final void paint(Graphics graphics) {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int centerX = getWidth() / 2;
        // Layout example with a font 12 pixels high and no picture: head at y=12, content at 36,
        // button at 60.
        int y = font.getHeight();
        int anchor = Graphics.TOP | Graphics.HCENTER;

        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0x000000);
        graphics.setFont(font);
        graphics.drawString(head, centerX, y, anchor);
        y += 2 * font.getHeight();
        if (picture != null) {
            graphics.drawImage(picture, centerX, y, anchor);
            // A picture 40 pixels high drawn at y=36 with a 12-pixel font moves content down to
            // 36+40+12=88.
            y += picture.getHeight() + font.getHeight();
        }
        graphics.drawString(content, centerX, y, anchor);
        y += 2 * font.getHeight();
        // For button text of width w, the box spans from centerX-w to centerX+w, leaving a margin
        // of w/2 on each side of the centred text. It starts 2 pixels above the text and is 4
        // pixels taller than the font.
        graphics.drawRect(centerX - font.stringWidth(btn), y - 2, 2 * font.stringWidth(btn), font.getHeight() + 4);
        graphics.drawString(btn, centerX, y, anchor);
    }

    protected final void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == FIRE) {
            // content is sent as the link because WaitScreen fills content with an ALERT_LINKS
            // entry.
            listener.launchLink("menu", content, head);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only the Exit command is added, so every command leaves.
        listener.exit();
    }
}
