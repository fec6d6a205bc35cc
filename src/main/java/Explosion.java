/*
 * Animates a burst of ten particles that fly outward from one point for 30 move calls and then
 * switch the explosion off. set starts the burst, move advances it using the caller's scroll
 * offset, and draw paints every particle with one image shared by all explosions.
 */
import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;

public class Explosion {

   boolean active = false;
   private Particle[] blast = new Particle[10];
   private int dist;

   private static Image sprite;
   private static boolean loaded = false;

   public Explosion() {
      for (int i = 0; i < blast.length; i++) {
         blast[i] = new Particle();
      }

      // load image
      if (loaded == false) {
         // Only the first instance reads the static image; loaded is set even after a failure, so
         // the read is not retried.
         try {
            sprite = ImageIO.read(this.getClass().getResource("gfx/shot.gif"));
         }
         catch (Exception e) {
            System.out.println("Problem loading the explosion sprite...");
         }
         loaded = true;
      }
   }

   public void clear() {
      active = false;
      dist = 0;
      for (int i = 0; i < blast.length; i++) {
         blast[i].reset();
      }
   }

   public void set(int sx, int sy) {
      active = true;
      dist = 0;
      for (int i = 0; i < blast.length; i++) {
         // Angles fall between 0 and 7 radians, and each move adds one pixel along the angle.
         blast[i].angle = Math.random() * 7;
         blast[i].sx = sx;
         blast[i].sy = sy;
      }
   }

   public void move(int offx, int offy) {
      if (active == false) {
         return;
      }
      for (int i = 0; i < blast.length; i++) {
         blast[i].sx = blast[i].sx + Math.cos(blast[i].angle);
         blast[i].sy = blast[i].sy + Math.sin(blast[i].angle);
         blast[i].x = offx + (int) blast[i].sx;
         blast[i].y = offy + (int) blast[i].sy;
      }
      dist = dist + 1;
      if (dist >= 30) {
         clear();
      }

   }

   public void draw(Graphics g) {
      if (active == false) {
         return;
      }
      for (Particle p : blast) {
         g.drawImage(sprite, p.x, p.y, null);
      }
   }

}
