/*
 * Tracks the player's world position as a tile (startx, starty) plus a pixel offset (ox, oy),
 * while drawing always at the fixed screen point 320, 320. move advances the position two pixels
 * per call, hit tests a world point against the player's body, and draw picks a walking or
 * crouching sprite by facing.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

public class Player {

   // private variables

   private Rectangle rect = new Rectangle(52, 64);

   private final int debug = 0;

   private int frame = 0;
   private Image[] sprite = new Image[14];

   // public variables

   static final int x = 320;
   static final int y = 320;
   int xdir, ydir;
   boolean crouch = false;
   int startx = 10;
   int starty = 12;
   int ox, oy;

   public Player() {
      ox = 0;
      oy = 0;
      xdir = 1;
      ydir = 0;

      try {
         URL url;
         // Slots 0 to 5 hold the left walk, 6 to 11 the right walk, and 12 and 13 the left and
         // right crouch.
         for (int i = 0; i < 6; i++) {
            url = this.getClass().getResource("gfx/player/left/player_" + (i + 1) + ".gif");
            sprite[i] = ImageIO.read(url);

            url = this.getClass().getResource("gfx/player/right/player_" + (i + 1) + ".gif");
            sprite[6 + i] = ImageIO.read(url);
         }
         url = this.getClass().getResource("gfx/player/left/crouch_1.gif");
         sprite[12] = ImageIO.read(url);
         url = this.getClass().getResource("gfx/player/right/crouch_1.gif");
         sprite[13] = ImageIO.read(url);
      }
      catch (Exception e) {
         System.out.println("Problem loading the sprites");
         System.out.println(e);
      }
   }

   // public methods

   public void move(int px, int py) {
      if (px != 0) {
         // With px 1, ox reaches 32 after 16 calls, which moves startx one tile and resets the
         // offset; the walk frame advances at offsets 0 and 16, every 8 calls, cycling 0 to 5.
         ox = ox + (px * 2);
         int p = Math.abs(ox);
         if (p == 32) {
            startx = startx + px;
            ox = 0;
         }
         if (ox == 0 || p == 16) {
            frame++;
            if (frame > 5) {
               frame = 0;
            }
         }
      }
      if (py != 0) {
         oy = oy + (py * 2);
         int p = Math.abs(oy);
         if (p == 32) {
            starty = starty + py;
            oy = 0;
         }
      }
   }

   public int hit(int mx, int my) {
      // The box is 52 wide and starts top pixels below the sprite's top, so it is 61 high standing
      // and 43 crouching, both ending at the same bottom row.
      int top = 2;
      if (crouch) {
         top = 20;
      }
      int h = 63 - top;
      int worldx = (startx * 32) + ox;
      int worldy = (starty * 32) + oy;
      rect.setLocation(worldx, worldy + top);
      rect.height = h;
      if (rect.contains(mx, my)) {
         return 1;
      }
      else {
         return 0;
      }
   }

   public void draw(Graphics g) {
      if (crouch == false) {
         if (xdir == -1) {
            g.drawImage(sprite[frame], x, y, null);
         }
         else {
            g.drawImage(sprite[6 + frame], x, y, null);
         }
      }
      else {
         if (xdir == -1) {
            g.drawImage(sprite[12], x, y, null);
         }
         else {
            g.drawImage(sprite[13], x, y, null);
         }
      }
   }

}
