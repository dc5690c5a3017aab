import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Logs ad hits with an HTTP GET; run() logs the menu's answer and then sets MainForm.ready.
 */
public final class HitLogger implements Runnable {

    public final void logHit(String url, String params) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url + params);
        try {
            connection.getResponseCode();
        } finally {
            connection.close();
        }
    }

    public final void run() {
        try {
            logHit("http://www.samplegames.example/ads/log.php", "?menu=" + MainForm.selected);
        } catch (Exception e) {System.out.println("Error logging hit");}

        MainForm.ready = true;
    }
}
