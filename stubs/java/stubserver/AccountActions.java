// Replacement for the app's HTTP server (not app code): the account rows that need more than Actions has.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The doctor's business card (job 12): the server owns the card picture (DoctorBean.qrcode, a
 * relative image path the app loads and shows in MyCardActivity). The real server draws a QR code
 * of the doctor's card link; this stand-in draws a plain picture instead: three corner squares and
 * a 21x21 module pattern taken from a digest of the card link, stored as an upload and served back.
 * It is not a scannable QR code. The picture is made the first time the doctor's record is asked
 * for (120901) and kept.
 */
final class AccountActions {

    private static final int MODULES = 21;
    private static final int MODULE_PX = 12;

    private AccountActions() {
    }

    static void register(final Actions actions) {
        final Actions.Handler profile = actions.table.get(120901);
        actions.table.put(120901, new Actions.Handler() {
            @Override
            public JsonObject handle(JsonObject req) throws ApiException {
                JsonObject me = actions.me(req);
                if (Actions.str(me, "qrcode") == null || Actions.str(me, "qrcode").isEmpty()) {
                    int id = me.get("id").getAsInt();
                    String link = actions.data.getString("recommendDoctorUrl") + "?doctorId=" + id;
                    me.addProperty("qrcode", actions.store.saveUpload(cardPicture(link), "png", 0, id));
                }
                return profile.handle(req);
            }
        });
    }

    /** The stand-in card picture for a link, as PNG bytes. */
    static byte[] cardPicture(String link) {
        byte[] bits = digest(link);
        int size = (MODULES + 2) * MODULE_PX;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                int i = y * MODULES + x;
                boolean dark = inFinder(x, y) ? finderDark(x, y) : ((bits[(i / 8) % bits.length] >> (i % 8)) & 1) == 1;
                if (dark) {
                    g.fillRect((x + 1) * MODULE_PX, (y + 1) * MODULE_PX, MODULE_PX, MODULE_PX);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static boolean inFinder(int x, int y) {
        return (x < 8 && y < 8) || (x >= MODULES - 8 && y < 8) || (x < 8 && y >= MODULES - 8);
    }

    /** A 7x7 corner square: dark ring, light ring, dark 3x3 centre; the 8th row/column stays light. */
    private static boolean finderDark(int x, int y) {
        int fx = x >= MODULES - 8 ? x - (MODULES - 7) : x;
        int fy = y >= MODULES - 8 ? y - (MODULES - 7) : y;
        if (fx < 0 || fy < 0 || fx > 6 || fy > 6) {
            return false;
        }
        boolean ring = fx == 0 || fy == 0 || fx == 6 || fy == 6;
        boolean centre = fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4;
        return ring || centre;
    }

    private static byte[] digest(String text) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-512");
            byte[] a = sha.digest(text.getBytes(StandardCharsets.UTF_8));
            byte[] b = sha.digest(a);
            byte[] all = new byte[a.length + b.length];
            System.arraycopy(a, 0, all, 0, a.length);
            System.arraycopy(b, 0, all, a.length, b.length);
            return all;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
