/*
 * Runs a level-select menu that stacks one 600×100 box per level, 110 pixels apart from y=100, and
 * tracks which box is highlighted. The constructor loads each level's scene images. next and prev
 * move the highlight from the keyboard, and hit sets it from a mouse click. draw and hit use the
 * same box geometry, so a change to one must be matched in the other.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

public class Selector {

    private final Rectangle box = new Rectangle(600, 100);
    FontMetrics fmetric;
    int highlight = 0;
    final int levels = 2;
    /**
     * Holds four slots per level, matching the four text lines per level; draw reads only slot
     * t*4.
     */
    private Image sprite[] = new Image[12];
    final Font fs = new Font("Arial", Font.BOLD, 16);
    final Font fb = new Font("Arial", Font.BOLD, 18);
    final Font fm = new Font("Arial", Font.BOLD, 30);

    // Level select menu text, four lines per level
    final String text[] = {"Mission 1 : Seek and Destroy!", "", "Find and destroy the enemies underground weapon.", "It is heavily guarded so be careful!",
        "Mission 2 : Search and Rescue", "", "Find the captured Alliance personel. They are held", "in a secure facility so look for access keys.",
        "Mission 3 : ??????", "", "line 1", "line 2"};

    public Selector() {

        // The loop sits inside the try, so one failed load skips every image after it.
        try {
            for (int t = 0; t < levels; t++) {
                URL url = getClass().getResource("level" + (t + 1) + "/scene/grass.gif");
                sprite[t * 4] = ImageIO.read(url);

                url = getClass().getResource("level" + (t + 1) + "/scene/plant1.gif");
                sprite[t * 4 + 1] = ImageIO.read(url);

            }
        } catch (Exception e) {
            System.out.print("Error loading level select images..");
            System.out.println(e);
        }
    }

    public void next() {
        highlight++;

        // The clamp value 1 is the last index when levels is 2.
        if (highlight > 1) {
            highlight = 1;
        }
    }

    public void prev() {
        highlight--;
        if (highlight < 0) {
            highlight = 0;
        }
    }

    public void draw(Graphics g) {

        // Draws a box for each level, highlight the box selected
        g.setFont(fs);

        for (int t = 0; t < levels; t++) {
            if (highlight == t) {
                
                // Ten 10-pixel strips fill the 100-pixel box, with green fading from 255 down to
                // 165.
                for (int c=0; c<10; c++){
                    g.setColor(new Color(0, 255-c*10, 0));
                    g.fillRect(20, 100+t*110+c*10, 600, 10);
                }
                g.setColor(Color.yellow);
            } else {
                g.setColor(new Color(153, 204, 204));
                g.fillRect(20, 100 + t * 110, 600, 100);
                g.setColor(Color.white);
            }

            // Draws the level background images on the screen
            g.drawImage(sprite[t * 4], 20, 100 + t * 110 + 100 - 32, null);
            // Tiles the grass at 32-pixel steps along the box's bottom edge, with its top at 32
            // pixels above the box's bottom.
            g.drawImage(sprite[t * 4], 52, 100 + t * 110 + 100 - 32, null);
            g.drawImage(sprite[t * 4], 84, 100 + t * 110 + 100 - 32, null);

            g.drawRect(20, 100+t*110, 600, 100);
            g.drawRect(21, 100+t*110+1, 598, 98);


            // Writes the level text
            g.setColor(Color.black);
            for (int h = 0; h < 4; h++) {

                
                // Baselines start 20 pixels below the box top and step 16 pixels, so level 1's
                // first line lands at y=230.
                g.drawString(text[t * 4 + h], 130, 120 + t * 110 + h * 16);
            }
        }
    }

    public int hit(int mx, int my) {
        
        int py = 100;

        // Checks if a level box was clicked
        for (int t = 0; t < levels; t++) {
            if (mx > 20 && mx < 620) {
                
                // Bounds are exclusive; my=250 misses level 0 (100–200), then py becomes 210 and
                // level 1 matches.
                if (my > py && my < py + 100) {
                    highlight = t;
                    return t;
                }
                py += 110;
                
            }
        }
        return -1;
    }
}
