/**
 * sx and sy accumulate the fractional world position. x and y are the rounded screen position.
 */
public class Particle {
   
   // public variables
   
   int x;
   int y;
   double sx;
   double sy;
   double angle;
   
   // public methods
   
   public void reset() {
      x = 0;
      y = 0;
   }
   
}
