/*
 * Holds a level's tile grid as two 200 by 100 arrays, data giving the image slot drawn for each
 * cell and col its collision code, plus the scroll offset. load reads the tile images and then
 * builds both arrays from the pixel colours of the level's map bitmap. update copies cells that
 * have both an image and a collision code into a Collide, and draw paints the part of the grid
 * that the offset brings on screen. Enemies read col directly, so cells with a collision code but
 * no image still affect them.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class Map {

   /**
    * Indexed [x][y]; load fills only the first width by height cells.
    */
   int[][] data = new int[200][100];
   int[][] col = new int[200][100];
   /**
    * Pixel offset added to world coordinates to get screen coordinates; draw and Enemy both use
    * it.
    */
   int offsetx = 0;
   int offsety = 0;
   int tiles;
   int width, height;
   int level = 1;
   int zones;

   private int lavaframe = 0;
   private int lavacount = 0;

   private Image[] block = new Image[40];
   private BufferedImage[] lava_sprite = new BufferedImage[16];

   private int startx;
   private int starty;

   // public methods

   public void set(int px, int py) {
      // Scrolls so tile (px, py) appears 10 tiles in from the top-left corner, e.g. px 12 gives
      // offsetx -64.
      offsetx = (10 - px) * 32;
      offsety = (10 - py) * 32;
   }

   public void move(int x, int y) {
      // Adds the deltas directly, so a positive x shifts the whole map right on screen.
      offsetx = offsetx + x;
      offsety = offsety + y;
   }

   /**
    * Clearing col as well as data stops the cell from colliding after the next update.
    */
   public void remove(int type) {
      for (int j = 0; j < height; j++) {
         for (int i = 0; i < width; i++) {
            if (data[i][j] == type) {
               data[i][j] = 0;
               col[i][j] = 0;
            }
         }
      }
   }

   public int count(int type) {
      int total = 0;
      for (int j = 0; j < height; j++) {
         for (int i = 0; i < width; i++) {
            if (data[i][j] == type) {
               total++;
            }
         }
      }
      return total;
   }

   /**
    * Scans row by row, so Collide slots follow the map from the top-left; cells with col set but
    * data 0 are skipped, and tiles counts every cell that has an image.
    */
   public void update(Collide c) {
      zones = 0;
      tiles = 0;
      c.clear();
      for (int y = 0; y < height; y++) {
         for (int x = 0; x < width; x++) {
            if (data[x][y] > 0) {
               tiles++;
               if (col[x][y] > 0) {
                  c.set(zones, x * 32, y * 32, col[x][y]);
                  // Collide.set drops the cell and prints a message once zones + 1 reaches 3000.
                  zones++;
               }
            }
         }
      }
   }

   public void draw(Graphics g) {
      g.setColor(Color.black);
      g.fillRect(0, 0, Armour.swidth, Armour.sheight);

      tiles = 0;
      // Integer division truncates. With offsetx = -70, firstx = 2 and posx = -70 + 64 = -6, which
      // is the part of a tile scrolled off screen.
      int firstx = -(offsetx / 32);
      int firsty = -(offsety / 32);
      int posx = offsetx + (firstx * 32);
      int posy = offsety + (firsty * 32);
      int screenx;
      int screeny = 0;
      // One extra row and column beyond 15 by 20 cover tiles partly shown when the offset is not a
      // multiple of 32.
      for (int y = firsty; y < firsty + 15 + 1; y++) {
         screenx = 0;
         for (int x = firstx; x < firstx + 20 + 1; x++) {
            // Row 0 and column 0 are never drawn, nor cells past the 200x100 array.
            if (x > 0 && y > 0 && x < 200 && y < 100 && data[x][y] > 0) {
               tiles++;
               // Value 16 is drawn from the shifted lava frames rather than from block[16].
               if (data[x][y] == 16) {
                  g.drawImage(lava_sprite[lavaframe], screenx + posx, screeny + posy, null);
                  // lavacount rises once per lava cell drawn, so the animation advances one of its
                  // 16 frames per 15 lava cells painted and runs faster when more lava is on
                  // screen.
                  lavacount++;
                  if (lavacount >= 15) {
                     lavacount = 0;
                     lavaframe++;
                     if (lavaframe > 15) {
                        lavaframe = 0;
                     }
                  }
               }
               else
                  g.drawImage(block[data[x][y]], screenx + posx, screeny + posy, null);
            }
            screenx = screenx + 32;
         }
         screeny = screeny + 32;
      }
   }

   public void setmap() {
      offsetx = 0;
      offsety = 0;
   }

   public void addbeam() {
      int y = 0;
      // Fills the start column from the top down with image 39 and collision code 99, stopping at
      // the first cell that already has a collision code or at row 100; startx is set by load, so
      // this must run after it.
      while (y < 100 && col[startx][y] == 0) {
         data[startx][y] = 39;
         col[startx][y] = 99;
         y++;
      }
   }

   public void load() {

      URL f;

      try {
         // A missing resource makes its read throw, which ends this whole block, leaving later
         // slots null and the lava frames unbuilt; the single-character prints show how far
         // loading got.
         f = this.getClass().getResource("gfx/blank32.gif");
         block[0] = ImageIO.read(f);
         System.out.print("0");
         f = this.getClass().getResource("level" + level + "/scene/block.gif");
         block[1] = ImageIO.read(f);
         System.out.print("1");
         if (level == 1) {
            f = this.getClass().getResource("level" + level + "/scene/dark_floor.gif");
            block[2] = ImageIO.read(f);
            System.out.print("2");
         }
         f = this.getClass().getResource("level" + level + "/scene/grass.gif");
         block[3] = ImageIO.read(f);
         System.out.print("3");
         f = this.getClass().getResource("level" + level + "/scene/rocktop.gif");
         block[4] = ImageIO.read(f);
         System.out.print("4");
         f = this.getClass().getResource("level" + level + "/scene/plant1.gif");
         block[10] = ImageIO.read(f);
         System.out.print("5");
         f = this.getClass().getResource("level" + level + "/scene/plant2.gif");
         block[11] = ImageIO.read(f);
         System.out.print("6");
         f = this.getClass().getResource("level" + level + "/scene/cavewall.gif");
         block[12] = ImageIO.read(f);
         System.out.print("7");
         f = this.getClass().getResource("level" + level + "/scene/vgirder1.gif");
         block[13] = ImageIO.read(f);
         System.out.print("8");
         f = this.getClass().getResource("gfx/diamond.gif");
         block[14] = ImageIO.read(f);
         System.out.print("9");
         f = this.getClass().getResource("gfx/diamond2.gif");
         block[15] = ImageIO.read(f);
         System.out.print("a");
         f = this.getClass().getResource("level" + level + "/enemy/lava.gif");
         block[16] = ImageIO.read(f);
         System.out.print("b");
         if (level == 1) {
            f = this.getClass().getResource("level" + level + "/scene/hbarrier2.gif");
            block[17] = ImageIO.read(f);
            System.out.print("c");
         }
         f = this.getClass().getResource("level" + level + "/scene/destructable.gif");
         block[18] = ImageIO.read(f);
         System.out.print("d");
         // Level-specific images fill slots from 19 upward: 19 to 21 on level 1 and 19 to 23 on
         // level 2.
         int b = 19;

         switch (level) {

         case 1:
            String[] scene = { "gen2.gif", "gen3.gif", "flow.gif",};
            for (String g : scene) {
               f = this.getClass().getResource("level" + level + "/scene/" + g);
               block[b] = ImageIO.read(f);
               System.out.print(".");
               b++;
            }
            break;

         case 2:
            String[] scene2 = { "lock1.gif", "lock2.gif", "key1.gif", "key2.gif", "hostage1.gif",};
            for (String g : scene2) {
               f = this.getClass().getResource("level" + level + "/collect/" + g);
               block[b] = ImageIO.read(f);
               System.out.print(".");
               b++;
            }
            break;

         }

         f = this.getClass().getResource("gfx/transporter.gif");
         block[39] = ImageIO.read(f);
         System.out.println("#");

         // Frame 0 copies the lava image; each later frame is the previous one shifted 2 pixels
         // left with the cut-off 2-pixel strip wrapped to the right edge, so 16 frames of 2 pixels
         // make one full 32-pixel cycle.
         lava_sprite[0] = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
         Graphics2D g2 = lava_sprite[0].createGraphics();
         g2.drawImage(block[16], 0, 0, null);
         g2.dispose();

         for (int i = 1; i < lava_sprite.length; i++) {
            lava_sprite[i] = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
            g2 = lava_sprite[i].createGraphics();
            g2.drawImage(lava_sprite[i - 1], 0, 0, 30, 32, 2, 0, 32, 32, null);
            g2.drawImage(lava_sprite[i - 1], 30, 0, 32, 32, 0, 0, 2, 32, null);
            g2.dispose();
         }
      }

      catch (Exception e) {
         System.out.println("Problem loading the Level " + level + " map sprites...");
         System.out.println(e);
      }

      try {
         System.out.println("Loading map " + level);
         URL url = this.getClass().getResource("level" + level + "/map.bmp");
         BufferedImage map = ImageIO.read(url);
         // The bitmap has one pixel per cell and must be no larger than 200 by 100, the size of
         // the arrays.
         width = map.getWidth();
         height = map.getHeight();
         for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
               int p = map.getRGB(i, j);
               // getRGB returns packed ARGB; masking and shifting pull out the 0 to 255 channel
               // values.
               int blue = p & 255;
               int green = (p & 0xFF00) >> 8;
               int red = (p & 0xFF0000) >> 16;

               if (red < 0) {
                  red = red + 256;
               }
               if (green < 0) {
                  green = green + 256;
               }
               if (blue < 0) {
                  blue = blue + 256;
               }
               // Each cell starts empty and non-colliding, so a colour not listed below gives an
               // empty cell; the listed colours are all distinct, so at most one test matches.
               data[i][j] = 0;
               col[i][j] = 0;
               if (red == 0 && green == 0 && blue == 0) {
                  data[i][j] = 1;
                  col[i][j] = 1;
               }
               if (red == 255 && green == 128 && blue == 0) {
                  data[i][j] = 1;
                  col[i][j] = 0;
               }
               if (red == 255 && green == 128 && blue == 64) {
                  data[i][j] = 2;
                  col[i][j] = 1;
               }

               if (red == 64 && green == 0 && blue == 0) {
                  data[i][j] = 3;
                  col[i][j] = 1;
               }
               if (red == 64 && green == 0 && blue == 64) {
                  data[i][j] = 4;
                  col[i][j] = 1;
               }
               if (red == 128 && green == 128 && blue == 0) {
                  data[i][j] = 17;
                  col[i][j] = 1;
               }
               if (red == 128 && green == 255 && blue == 128) {
                  data[i][j] = 21;
                  col[i][j] = 13;
               }
               if (red == 255 && green == 240 && blue == 0) {
                  data[i][j] = 19;
                  col[i][j] = 1;
               }
               if (red == 0 && green == 50 && blue == 64) {
                  data[i][j] = 20;
                  col[i][j] = 1;
               }
               if (red == 0 && green == 128 && blue == 128) {
                  data[i][j] = 18;
                  col[i][j] = 4;
               }
               if (red == 128 && green == 128 && blue == 128) {
                  data[i][j] = 19;
                  col[i][j] = 5;
               }
               if (red == 128 && green == 128 && blue == 64) {
                  data[i][j] = 20;
                  col[i][j] = 5;
               }

               // These colours set only an image and leave col 0, so the cells are drawn but never
               // collide.
               if (red == 0 && green == 255 && blue == 0) {
                  data[i][j] = 10;
               }
               if (red == 128 && green == 128 && blue == 255) {
                  data[i][j] = 12;
               }
               if (red == 0 && green == 64 && blue == 0) {
                  data[i][j] = 13;
               }

               if (red == 255 && green == 0 && blue == 0) {
                  data[i][j] = 14;
                  col[i][j] = 2;
               }
               if (red == 128 && green == 0 && blue == 255) {
                  data[i][j] = 15;
                  col[i][j] = 3;
               }
               if (red == 0 && green == 0 && blue == 64) {
                  data[i][j] = 22;
                  col[i][j] = 15;
               }
               if (red == 255 && green == 255 && blue == 0) {
                  data[i][j] = 21;
                  col[i][j] = 14;
               }
               if (red == 50 && green == 50 && blue == 50) {
                  data[i][j] = 23;
                  col[i][j] = 16;
               }

               // The start cell stores its coordinates in startx and starty for addbeam and gets
               // no collision code.
               if (red == 255 && green == 0 && blue == 255) {
                  data[i][j] = 7;
                  startx = i;
                  starty = j;
               }
               // These set only col and leave data 0: the cells are not drawn and update skips
               // them, but Enemy.move still reads the code.
               if (red == 0 && green == 0 && blue == 255) {
                  col[i][j] = 10;
               }
               if (red == 0 && green == 255 && blue == 255) {
                  col[i][j] = 11;
               }
               if (red == 128 && green == 0 && blue == 0) {
                  col[i][j] = 12;
               }
               if (red == 192 && green == 192 && blue == 192) {
                  data[i][j] = 16;
                  col[i][j] = 13;
               }

               if (red == 64 && green == 0 && blue == 128) {
                  col[i][j] = 17;
               }
            }

         }

      }
      catch (IOException e) {
         System.out.println("Load Map file error caught...");
         System.out.println(e);
      }
   }

}
