/*
 * Checks PromosShapeText.drawStringML and GCONST.encrypt. The text checks compare whole 100 by 100
 * renderings. A multi-line text must produce exactly the pixels of a single line drawn at the
 * baseline its centring works out to.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** The multi-line text of the buttons and GCONST.encrypt. */
public class TextAndEncryptTest {
    /**
     * The null window is allowed here because the constructor only copies fields of the applet.
     */
    PromosShapeText shape = new PromosShapeText(1, new PromosApplet(), (Container) null);
    Font font = new Font("Dialog", Font.PLAIN, 12);

    int[] draw(String text, int baseline) {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setFont(font);
        shape.drawStringML(0, 0, 100, text, g, g.getFontMetrics(), baseline, 0);
        return image.getRGB(0, 0, 100, 100, null, 0, 100);
    }

    @Test
    public void linesAreCentredOnTheOneLineBaseline() {
        int h = new BufferedImage(1, 1, 1).getGraphics().getFontMetrics(font).getHeight();
        // Three lines start at 50 - 2*h/2 = 50 - h, so the middle "X" lands on 50, as the single
        // "X" does.
        assertArrayEquals(draw("X", 50), draw("\nX\n", 50));
        // Two lines start at 50 - h/2 with integer division, the same value as the one-line
        // baseline here; the second line is empty.
        assertArrayEquals(draw("X", 50 - h / 2), draw("X\n", 50));
    }

    @Test
    public void encryptGivesTwoCharactersForEachInputCharacterAndTheKey() {
        String out = GCONST.encrypt("AB", 5);
        assertEquals(6, out.length());
        // 'A' + 111 = 0xB0 and 'B' + 111 + 2 = 0xB3 are split into the low nibble of the first
        // character and the high nibble of the second
        assertEquals(0xB, out.charAt(0) & 0xf);
        assertEquals(0x0, out.charAt(1) >> 4 & 0xf);
        assertEquals(0xB, out.charAt(2) & 0xf);
        assertEquals(0x3, out.charAt(3) >> 4 & 0xf);
        assertEquals(202, GCONST.encrypt("x".repeat(150), 1).length());
    }
}
