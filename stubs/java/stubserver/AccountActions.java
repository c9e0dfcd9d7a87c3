// Replacement for the app's HTTP server (not app code): the account rows that need more than Actions has.
package stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The doctor's business card: the server owns the card picture (DoctorBean.qrcode, a
 * relative image path the app loads and shows in MyCardActivity): a QR code of the doctor's card
 * link, encoded with ZXing, stored as an upload and served back. The picture is made once per
 * account, the first time the doctor's record is asked for (120901), and kept.
 */
final class AccountActions {

    private static final int SIZE_PX = 276;

    private AccountActions() {
    }

    static void register(final Actions actions) {
        final Actions.Handler profile = actions.table.get(120901);
        actions.table.put(120901, new Actions.Handler() {
            @Override
            public JsonObject handle(JsonObject req) throws ApiException {
                qrcode(actions, actions.me(req));
                return profile.handle(req);
            }
        });
    }

    /** Makes the doctor's QR picture (the card's, which patients also scan to add the doctor) once. */
    static void qrcode(Actions actions, JsonObject me) {
        synchronized (me) {
            if (Actions.str(me, "qrcode") == null || Actions.str(me, "qrcode").isEmpty()) {
                int id = me.get("id").getAsInt();
                String link = actions.data.getString("recommendDoctorUrl") + "?doctorId=" + id;
                me.addProperty("qrcode", actions.store.saveUpload(cardPicture(link), "png", 0, id));
            }
        }
    }

    /** A QR code of the link, as PNG bytes. */
    private static byte[] cardPicture(String link) {
        try {
            BitMatrix bits = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, SIZE_PX, SIZE_PX);
            BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < bits.getHeight(); y++) {
                for (int x = 0; x < bits.getWidth(); x++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
