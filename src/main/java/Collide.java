/*
 * Holds up to 3000 collision blocks, each 32 pixels square, as parallel type and rectangle arrays,
 * and tests a 52 by 64 box or a single point against them. Map.update refills it by calling clear
 * and then set for slots 0 upward. A type of -1 ends the list, so each search stops at the first
 * unused slot. A successful test leaves the found block's tile coordinates in mx and my.
 */
import java.awt.Rectangle;
import java.util.Arrays;

public class Collide {

   private Rectangle player = new Rectangle(52, 64);
   private int[] type = new int[3000];
   private Rectangle[] block = new Rectangle[3000];

   public int mx, my;

   public Collide() {
      clear();
      // create blocks
      for (int i = 0; i < block.length; i++) {
         block[i] = new Rectangle(32, 32);
      }
   }

   public void clear() {
      Arrays.fill(type, -1);
   }

   /**
    * Marks the following slot -1 so the list stays terminated; once zone + 1 reaches 3000 nothing
    * is stored.
    */
   public void set(int zone, int x, int y, int t) {
      if (zone + 1 < type.length) {
         type[zone] = t;
         block[zone].setLocation(x, y);
         type[zone + 1] = -1;
      }
      else {
         System.out.println(" Zone overflow!");
      }
   }

   public void debug() {
      int total = 0;
      for (int t : type) {
         if (t != -1) {
            total++;
         }
      }
      System.out.println("Collide Stats");
      System.out.println("-------------");
      System.out.println(" Zones :" + total);
   }

   public boolean hit(int x, int y, int t) {
      int c = 0;
      player.setLocation(x, y);

      for (int i : type) {
         if (i == t) {
            if (player.intersects(block[c])) {
               // Pixel position divided by 32 gives the tile, e.g. a block at x 320 gives mx 10.
               mx = block[c].x / 32;
               my = block[c].y / 32;
               return true;
            }
         }
         else if (i == -1) {
            return false;
         }
         c++;
      }

      return false;
   }

   /**
    * Returns the type of the first overlapping block whatever its type, or -1 when none overlaps
    * or the list is empty.
    */
   public int over(int x, int y) {
      int c = 0;
      player.setLocation(x, y);
      int id = -1;

      for (int i : type) {
         if (i == -1) {
            id = -1;
            break;
         }
         else {
            if (player.intersects(block[c])) {
               mx = block[c].x / 32;
               my = block[c].y / 32;
               id = i;
               break;
            }
         }
         c++;
      }

      return id;
   }

   public boolean pointhit(int x, int y, int t) {
      int c = 0;

      for (int i : type) {
         if (i == t) {
            if (block[c].contains(x, y)) {
               mx = block[c].x / 32;
               my = block[c].y / 32;
               return true;
            }
         }
         else if (i == -1) {
            return false;
         }
         c++;
      }

      return false;
   }

}
