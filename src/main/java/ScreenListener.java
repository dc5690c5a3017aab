import javax.microedition.lcdui.Image;

/**
 * The menu's offer, and the calls that the menu's screens make back to MainForm.
 */
public interface ScreenListener {
    String[] ALERT_TITLES = {"More games"};
    String[] ALERT_TEXTS = {"Get more games from Sample Games?"};
    String[] ALERT_LINKS = {"http://www.samplegames.example/"};

    void showInfo(String head, String content, String btn, Image picture);

    void launchLink(String adNet, String link, String text);

    void exit();
}
