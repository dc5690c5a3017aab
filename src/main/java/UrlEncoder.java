import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes the UTF-8 bytes of a query value: letters, digits and -_.* stay, a space becomes
 * +, every other byte %XX.
 */
public final class UrlEncoder {
    private static final String HEX = "0123456789ABCDEF";

    public static String encode(String value) throws UnsupportedEncodingException {
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) >= 0) {
                encoded.append((char) b);
            } else if (b == ' ') {
                encoded.append('+');
            } else {
                encoded.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
            }
        }
        return encoded.toString();
    }
}
