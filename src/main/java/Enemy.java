/*
 * Moves and draws one enemy on the tile map, with behaviour set by the active code: 0 inactive, 3
 * and 4 fixed in place, 1 and 2 walking left and right, 5 following walls. startpos places it on a
 * tile and picks a direction. Each move call then steps it one pixel and decides on turns only
 * when it lands exactly on a tile, by reading Map.col. draw uses the screen position that move
 * computed, and the static sprite table filled by load is shared by every enemy.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

public class Enemy {

   // private variables

   private static final boolean debug = false;

   private static final Rectangle block = new Rectangle(32, 32);
   
   int active = 0;
   int type = 0;
   boolean visible = false;

   private int x;
   private int y;

   int sx;
   int sy;

   private int mx;
   private int my;

   int fire;
   private int ox;
   private int oy;

   int xdir;
   int ydir;

   private int frame = 0;
   private int cdir = 1;

   private static Random rand = new Random();

   private static Image[] sprite = new Image[20];

   // public methods

   public void load(int level) {
      String[] file = { "walker_l1.gif", "walker_l2.gif", "walker_r1.gif", "walker_r2.gif", "flyer1.gif",
            "flyer2.gif", "turret_l1.gif", "turret_r1.gif", "snake1.gif",};
      int ctr = 0;
      for (String f : file) {
         try {
            // ctr advances even when a read fails, so each file keeps its own slot; on level 1 the
            // loop stops after eight files, so sprite[8] is not loaded.
            URL url = this.getClass().getResource("level" + level + "/enemy/" + f);
            sprite[ctr] = ImageIO.read(url);
         }
         catch (Exception e) {
            System.out.println("Problem loading the sprite " + f);
         }

         ctr++;
         if (ctr == 8 && level == 1) {
            break;
         }
      }
   }

   private int randdir() {
      int r = 1;
      // nextInt(9) gives 0 to 8, and 0 to 4 pick -1, so left comes up 5 times in 9.
      if (rand.nextInt(9) <= 4) {
         r = -1;
      }
      return r;
   }

   public void startpos(int nx, int ny) {
      mx = nx;
      my = ny;
      ox = 0;
      oy = 0;

      sx = mx * 32;
      sy = my * 32;
      cdir = 1;

      xdir = 0;
      if (active == 2 || active == 1) {
         xdir = randdir();
      }
      if (active == 3) {
         xdir = -1;
      }
      if (active == 4) {
         xdir = 1;
      }
      if (active == 5) {
         xdir = 1;
      }
      ydir = 0;
   }

   public void move(Map m) {
      if (active == 3 || active == 4) {
         x = sx + m.offsetx;
         y = sy + m.offsety;
         if (fire > 0) {
            fire--;
         }
         return;
      }
      // ox and oy hold the pixel offset inside the current tile; with xdir 1 from ox 0, ox reaches
      // 32 on the 32nd call, wraps to 0, and mx advances one tile below.
      ox = ox + xdir;
      oy = oy + ydir;
      if (Math.abs(ox) == 32) {
         ox = 0;
      }
      if (Math.abs(oy) == 32) {
         oy = 0;
      }
      if (ox == 0 && oy == 0) {
         mx = mx + xdir;
         my = my + ydir;
         switch (active) {
         case 1:
            // turn round unless the way ahead is free and has floor below it
            if (!((m.col[mx + xdir][my] == 0) && (m.col[mx + xdir][my + 1] != 0 && m.col[mx + xdir][my + 1] != 13))) {
               xdir = xdir * -1;
            }
            break;
         case 2:
            if (m.col[mx + xdir][my] != 0) {
               xdir = xdir * -1;
            }
            break;
         case 5:
            // Turns clockwise, cdir 1 right, 2 down, 3 left, 4 up, whenever the next cell's col is
            // 1 or 4.
            if (m.col[mx + xdir][my + ydir] == 1 || m.col[mx + xdir][my + ydir] == 4) {
               cdir++;
               if (cdir > 4) {
                  cdir = 1;
               }
               if (cdir == 1) {
                  xdir = 1;
                  ydir = 0;
               }
               if (cdir == 2) {
                  xdir = 0;
                  ydir = 1;
               }
               if (cdir == 3) {
                  xdir = -1;
                  ydir = 0;
               }
               if (cdir == 4) {
                  xdir = 0;
                  ydir = -1;
               }
            }
            break;
         }
      }

      int p;
      if (xdir != 0) {
         p = Math.abs(ox);
      }
      else {
         p = Math.abs(oy);
      }

      // The walking frame flips every 8 pixels of travel.
      if (p == 0 || p == 8 || p == 16 || p == 24) {
         frame = 1 - frame;
      }

      if (fire > 0) {
         fire--;
      }

      // sx and sy are world pixels, which hit uses; x and y add the map scroll offset for drawing.
      sx = mx * 32 + ox;
      sy = my * 32 + oy;
      x = sx + m.offsetx;
      y = sy + m.offsety;

   }

   public void draw(Graphics g) {
      visible = false;
      if (active == 0) {
         return;
      }
      // Enemies more than 32 pixels past the left or top edge, or beyond the screen width or
      // height, are skipped; visible records whether it was drawn.
      if (x > -32 && x < Armour.swidth && y > -32 && y < Armour.sheight) {
         visible = true;

         switch (active) {
         case 1: {
            if (xdir == -1) {
               g.drawImage(sprite[frame], x, y, null);
            }
            else {
               g.drawImage(sprite[2 + frame], x, y, null);
            }
            break;
         }
         case 2: {
            g.drawImage(sprite[4 + frame], x, y, null);
            break;
         }
         case 3: {
            g.drawImage(sprite[6], x, y, null);
            break;
         }
         case 4: {
            g.drawImage(sprite[7], x, y, null);
            break;
         }
         case 5: {
            g.drawImage(sprite[8], x, y, null);
            break;
         }
         }

      }

   }

   /**
    * px and py must be world pixels, since the block is placed at sx, sy; a point inside
    * deactivates the enemy and returns 1, otherwise 0.
    */
   public int hit(int px, int py) {
      if (active == 0) {
         return 0;
      }
      int d = 0;
      block.setLocation(sx, sy);
      if (block.contains(px, py)) {
         d = 1;
         active = 0;
      }
      return d;
   }

}
