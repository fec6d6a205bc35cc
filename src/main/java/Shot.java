import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

public class Shot {

    boolean active;
    int type;
    int owner;
    int xdir, ydir;
    int sx, sy;
    /**
     * Shared by all shots. owner indexes this array, so it must be 0..5, and 1, 3, 4 and 5 show
     * the same image.
     */
    private static Image sprite[] = new Image[6];
    private static boolean loaded = false;

    public Shot() {
        clear();

        // Ensures all shot images are loaded
        if (!loaded) {
            try {
                URL url = getClass().getResource("gfx/shot.gif");
                sprite[0] = ImageIO.read(url);

                url = getClass().getResource("gfx/blueshot.gif");
                sprite[1] = ImageIO.read(url);

                url = getClass().getResource("gfx/bomb.gif");
                sprite[2] = ImageIO.read(url);

                sprite[3] = sprite[1];
                sprite[4] = sprite[1];
                sprite[5] = sprite[1];
            } catch (Exception e) {
                System.out.println("Problem loading the shots...");
            }
            // Set even when loading fails, so loading is never retried.
            loaded = true;
        }
    }

    // Resets the shot's position and direction and deactivates it
    public void clear() {
        sx = 0;
        sy = 0;
        xdir = 0;
        ydir = 0;
        active = false;
    }

    // If the shot is active, move the shot across the screen
    public void move() {
        if (active) {
            sx += xdir * 4;
            sy += ydir * 4;
        }
    }

    /**
     * sx and sy are offsets from cx and cy. The shot is drawn once more before clearing when it
     * leaves the 640x480 area.
     */
    public void draw(int cx, int cy, Graphics g) {

        if (active) {

            int screenX = cx + sx;
            int screenY = cy + sy;

            // Draws the shot
            g.drawImage(sprite[owner], screenX, screenY, null);

            // If the shot is off screen, deactivate the shot
            if (screenY < 0 || screenY > Armour.sheight) {
                clear();
            }
            if (screenX < 0 || screenX > Armour.swidth) {
                clear();
            }

        }
    }

    public void fire(int x, int y, int xd, int yd) {

        //Checks if the shot is active
        if (!active) {
            owner = 0;

            // Firing right starts 48 px further right. x=100 gives sx 220 going left and 268 going
            // right.
            if (xd == -1) {
                sx = Player.x - x;
            } else {
                sx = Player.x + 48 - x;
            }

            sy = Player.y + 16 - y;

            xdir = xd;
            ydir = yd;
            active = true;
        }
    }

    public void fireb(int x, int y, int xdir, int ydir, int t) {

        //Checks if the shot is active
        if (!active) {
            owner = t;

            sx = x;
            sy = y;
            this.xdir = xdir;
            this.ydir = ydir;

            // Bombs always fall straight down
            if (owner == 2) {
                this.xdir = 0;
                this.ydir = 1;
            }

            active = true;
        }
    }
}
