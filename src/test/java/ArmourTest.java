/*
 * Drives the game through whole missions the way a player would, by calling the panel's key and
 * mouse handlers directly and painting one frame per call into an off-screen image. The enemy,
 * shot and explosion arrays and the two power-bar images are static, so they are built once before
 * all tests. Score, high score, level highlight and player state are also static and outlive each
 * game object, so they are reset before every test and a fresh game is made. Helpers convert the
 * player's tile and sub-tile offset into pixels so tests can place the player on a tile and read
 * back exact positions.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the game, driven as a player would: keys and clicks into a real panel,
 * frames advanced by painting it, on the real maps.
 */
class ArmourTest {

    /**
     * Made anew for each test, but much of what it uses is static and is reset in fresh.
     */
    Armour game;
    /**
     * Every frame paints into this one 640x480 image through g, so pixels read afterwards show the
     * last frame.
     */
    final BufferedImage screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    final Graphics g = screen.getGraphics();

    @BeforeAll
    static void arrays() throws Exception {  // as Armour.main sets them up
        // Pool sizes: 80 enemies, 40 shots, 20 explosions, each slot filled so no test meets a
        // null entry.
        Armour.myenemy = new Enemy[80];
        for (int i = 0; i < Armour.myenemy.length; i++) Armour.myenemy[i] = new Enemy();
        Armour.myshot = new Shot[40];
        for (int i = 0; i < Armour.myshot.length; i++) Armour.myshot[i] = new Shot();
        Armour.explo = new Explosion[20];
        for (int i = 0; i < Armour.explo.length; i++) Armour.explo[i] = new Explosion();
        // The hazard test casts these to BufferedImage to compare pixels, which holds because
        // ImageIO.read returns one.
        Armour.full_square = ImageIO.read(Armour.class.getClassLoader().getResource("gfx/square1.gif"));
        Armour.empty_square = ImageIO.read(Armour.class.getClassLoader().getResource("gfx/square2.gif"));
    }

    @BeforeEach
    void fresh() {
        Armour.score = 0;
        // Ten is the bar the score tests measure against: a score of 40 beats it, a score of 5
        // does not.
        Armour.hiscore = 10;
        Armour.prevscore = 0;
        Armour.levelselect.highlight = 0;
        // Facing and crouch are static, and a test that turns or crouches the player would
        // otherwise carry that into the next test.
        Armour.myplayer.xdir = 1;
        Armour.myplayer.crouch = false;
        game = new Armour();
    }

    void press(int code) {
        // The handler is called directly rather than through an event queue, so its effect is
        // visible on the very next line.
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    void release(int code) {
        game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    void click(int x, int y) {
        game.mouseClicked(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    void frames(int n) {
        // One paint is one game frame, so every count of frames in the tests is a count of paints.
        for (int i = 0; i < n; i++) game.paint(g);
    }

    String state() {
        // Gives the state as its printed name so assertions compare strings.
        return String.valueOf(game.gamestate);
    }

    /** From the welcome screen into play of the given mission, with every enemy switched off. */
    void play(int mission) {
        // Space leaves the welcome screen, Down moves the highlight to mission 2, the next Space
        // loads the mission and the last one starts play.
        press(KeyEvent.VK_SPACE);
        if (mission == 2) press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_SPACE);
        press(KeyEvent.VK_SPACE);
        // Enemies are switched off only after the mission has loaded, since loading is what
        // activates them.
        for (Enemy e : Armour.myenemy) e.active = 0;
    }

    /** Puts the player's top-left at the given tile, as setlevel does at the start. */
    void placePlayer(int x, int y) {
        Armour.myplayer.startx = x;
        Armour.myplayer.starty = y;
        // Zero offsets make px and py exact multiples of 32.
        Armour.myplayer.ox = Armour.myplayer.oy = 0;
        Armour.mymap.set(x, y);
    }

    int px() {
        // Tile 3 with an offset of 10 gives 3 * 32 + 10 = 106.
        return Armour.myplayer.startx * 32 + Armour.myplayer.ox;
    }

    int py() {
        return Armour.myplayer.starty * 32 + Armour.myplayer.oy;
    }

    @Test
    void welcomeGoesToSelectAndBack() {
        frames(1);
        assertEquals("WELCOME", state());
        press(KeyEvent.VK_SPACE);
        assertEquals("SELECT", state());
        press(KeyEvent.VK_Q);
        assertEquals("WELCOME", state());
        // A click anywhere on the welcome screen does what Space does.
        click(300, 300);
        assertEquals("SELECT", state());
    }

    @Test
    void selectMovesHighlightAndClickStartsTheClickedMission() {
        press(KeyEvent.VK_SPACE);
        press(KeyEvent.VK_UP);
        // Up at the top stays at 0, and two Downs stop at 1, so only two missions can be
        // highlighted.
        assertEquals(0, Armour.levelselect.highlight);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        assertEquals(1, Armour.levelselect.highlight);
        press(KeyEvent.VK_UP);
        assertEquals(0, Armour.levelselect.highlight);
        click(300, 400);    // below both boxes
        assertEquals("SELECT", state());
        click(300, 212);    // top of the mission 2 box
        assertEquals("READY", state());
        assertEquals(2, game.level);
        assertEquals(2, Armour.mymap.level);
    }

    @Test
    void spaceLoadsTheMissionThenStartsPlay() {
        press(KeyEvent.VK_SPACE);
        press(KeyEvent.VK_SPACE);
        assertEquals("READY", state());
        assertEquals(1, game.level);
        assertEquals(7, Armour.mymap.data[3][10]);
        assertEquals(3, Armour.myplayer.startx);
        assertEquals(10, Armour.myplayer.starty);
        // 224 = 320 - 3 * 32, so the start column appears at screen x 320.
        assertEquals(224, Armour.mymap.offsetx);    // start tile drawn under the player at x 320
        assertEquals(1, Armour.myenemy[0].active);  // walker, column 12
        assertEquals(2, Armour.myenemy[1].active);  // flyer, column 20
        assertEquals(3, Armour.myenemy[2].active);  // turret beside the barrier faces left
        // Loading fills slots from 0 upward, leaving slot 3 empty.
        assertEquals(0, Armour.myenemy[3].active);
        press(KeyEvent.VK_SPACE);
        assertEquals("GAME", state());
        click(300, 150);    // a click in play leaves the mission running
        assertEquals("GAME", state());
        assertEquals(1, game.level);
    }

    @Test
    void moveScrollsJumpsFallsAndCrouches() {
        play(1);
        press(KeyEvent.VK_RIGHT);
        frames(5);
        release(KeyEvent.VK_RIGHT);
        // 106 = 96 + 5 * 2, two pixels a frame, with the map offset moving to keep the player at
        // screen x 320.
        assertEquals(106, px());
        assertEquals(320 - 106, Armour.mymap.offsetx);
        press(KeyEvent.VK_LEFT);
        frames(40);
        release(KeyEvent.VK_LEFT);
        // 64 is the left edge of column 2, just past the wall.
        assertEquals(64, px());     // the wall at columns 0 and 1 stops it
        assertEquals(-1, Armour.myplayer.xdir);
        press(KeyEvent.VK_UP);
        frames(1);
        release(KeyEvent.VK_UP);
        frames(50);
        // Standing y is 10 * 32 = 320, and the jump peaks 102 pixels higher; offsety tracks it.
        assertEquals(320 - 102, py());     // the top of the jump
        assertEquals(102, Armour.mymap.offsety);
        frames(60);
        assertEquals(320, py());
        press(KeyEvent.VK_DOWN);
        frames(1);
        press(KeyEvent.VK_RIGHT);
        frames(3);
        assertTrue(Armour.myplayer.crouch);
        // Right is held for three frames, but x stays at 64.
        assertEquals(64, px());     // no walking while crouched
        release(KeyEvent.VK_DOWN);
        frames(1);
        assertFalse(Armour.myplayer.crouch);
        // Draws with the view at the far corner of a 200 by 100 map.
        Armour.mymap.set(198, 98);      // the far corner of a full 200x100 map
        assertDoesNotThrow(() -> Armour.mymap.draw(g));
    }

    @Test
    void shotsExplodeOnWallsAndKillEnemies() {
        play(1);
        Armour.myplayer.xdir = -1;
        press(KeyEvent.VK_Z);
        frames(1);
        release(KeyEvent.VK_Z);
        Shot s = Armour.myshot[0];
        assertTrue(s.active);
        assertEquals(0, s.owner);
        int sx = s.sx;
        frames(1);
        // The shot moves left four pixels a frame.
        assertEquals(sx - 4, s.sx);
        frames(12);
        assertFalse(s.active);      // reached the wall at column 1
        assertTrue(Armour.explo[0].active);

        Enemy e = Armour.myenemy[0];
        e.active = 3;
        // A turret on the player's row at column 7, to the player's right, where the next shot
        // will travel.
        e.startpos(7, 10);
        Armour.myplayer.xdir = 1;
        frames(12);                 // let the fire delay run out
        press(KeyEvent.VK_Z);
        frames(30);
        // Z is still held here, so more than one shot may fire before the turret falls.
        assertEquals(0, e.active);
        assertEquals(10, Armour.score);
    }

    @Test
    void streamerClearsBlocksAndCostsADiamondPer300Frames() {
        play(1);
        placePlayer(23, 10);        // next to the destructible wall at column 25
        game.diamonds = 0;
        press(KeyEvent.VK_X);
        frames(5);
        // With no diamonds, five frames of the beam leave the block untouched.
        assertEquals(18, Armour.mymap.data[25][10]);    // no diamonds, no beam
        game.diamonds = 1;
        frames(1);
        // The beam clears the block in front and its collision value, but not the block above it.
        assertEquals(0, Armour.mymap.data[25][10]);
        assertEquals(0, Armour.mymap.col[25][10]);
        assertEquals(18, Armour.mymap.data[25][9]);
        // 1 + 298 = 299 beam frames still leave the diamond, and the 300th spends it.
        frames(298);
        assertEquals(1, game.diamonds);
        frames(1);
        assertEquals(0, game.diamonds);
    }

    @Test
    void pickUps() {
        play(1);
        placePlayer(6, 10);
        frames(1);
        assertEquals(10, Armour.score);
        // One pickup adds 10 to the score and one diamond.
        assertEquals(101, game.diamonds);
        assertEquals(0, Armour.mymap.data[6][11]);
        placePlayer(20, 10);
        frames(1);
        assertEquals(15, Armour.mymap.data[20][11]);    // left there at full power
        assertEquals(10, Armour.score);
        // At power 5 the pickup at column 20 stays on the map; at 4 it is taken, raising power to
        // 5 and adding 20.
        game.power = 4;
        frames(1);
        assertEquals(5, game.power);
        assertEquals(30, Armour.score);
        assertEquals(0, Armour.mymap.data[20][11]);

        game = new Armour();
        Armour.score = 0;
        play(2);
        placePlayer(8, 10);
        frames(1);
        assertEquals(0, Armour.mymap.count(19));        // key 1 opens lock 1
        assertEquals(11, Armour.mymap.count(20));
        placePlayer(20, 10);
        frames(1);
        assertEquals(0, Armour.mymap.count(20));        // key 2 opens lock 2
        placePlayer(30, 10);
        frames(1);
        // 40 = 10 for each of two keys plus 20 for the hostage.
        assertEquals(40, Armour.score);                 // 10 a key, 20 a hostage
        assertEquals(1, Armour.mymap.count(23));
    }

    @Test
    void hazardsCostPowerUntilTheGameIsOver() {
        play(1);
        // An enemy-owned shot aimed at the player from 100 pixels to the right.
        Armour.myshot[5].fireb(px() + 100, py() + 30, -1, 0, 1);
        frames(20);
        assertEquals(4, game.power);
        // The two sampled squares are 64 pixels apart: x 628 is still lit and x 564 is spent.
        assertEquals(((BufferedImage) Armour.full_square).getRGB(8, 8), screen.getRGB(628, 40));    // four units lit
        assertEquals(((BufferedImage) Armour.empty_square).getRGB(8, 8), screen.getRGB(564, 40));   // one spent
        assertFalse(Armour.myshot[5].active);
        placePlayer(15, 11);        // in the lava pit
        // Lava costs nothing for 120 frames and one unit on the 121st.
        frames(120);
        assertEquals(4, game.power);
        frames(1);
        assertEquals(3, game.power);
        game.power = 1;
        // From power 1 the next 121-frame tick empties the bar and ends the game.
        frames(121);
        assertEquals("OVER", state());
    }

    @Test
    void missionOneEndsInTheBeamOnceEveryGeneratorIsDestroyed() {
        play(1);
        placePlayer(27, 10);
        press(KeyEvent.VK_X);
        frames(1);
        assertEquals(0, Armour.mymap.count(19));
        // Destroying the generator here also removes the barrier, while the flow cells remain.
        assertEquals(0, Armour.mymap.count(17));        // the barrier falls
        assertEquals(9, Armour.mymap.count(21));
        assertEquals(0, game.taskdone);
        placePlayer(39, 10);
        frames(1);
        release(KeyEvent.VK_X);
        assertEquals(0, Armour.mymap.count(20));
        assertEquals(0, Armour.mymap.count(21));        // the flow is gone
        assertEquals(1, game.taskdone);
        // Column 3, the start column, now has collision 99 in rows 0 to 11 and 1 at row 12.
        for (int y = 0; y < 12; y++) assertEquals(99, Armour.mymap.col[3][y]);
        assertEquals(1, Armour.mymap.col[3][12]);
        frames(1);
        assertEquals("GAME", state());
        placePlayer(3, 10);
        frames(2);
        // Two frames back on the start tile complete the mission once the task is done.
        assertEquals("MISSION_COMPLETE", state());
        assertEquals("Mission 1 Completed!", Armour.line[0]);
        press(KeyEvent.VK_SPACE);
        assertEquals("SELECT", state());
    }

    @Test
    void missionTwoEndsTheGameWithANewHighScore() {
        play(2);
        placePlayer(30, 10);
        frames(1);
        placePlayer(40, 10);
        frames(1);
        assertEquals(1, game.taskdone);
        placePlayer(3, 10);
        frames(1);
        assertEquals("GAME_COMPLETE", state());
        press(KeyEvent.VK_SPACE);
        assertEquals("WELCOME", state());
        // The new score of 40 becomes the high score, and the old high score of 10 becomes
        // prevscore.
        assertEquals(40, Armour.hiscore);
        assertEquals(10, Armour.prevscore);
    }

    @Test
    void quitEndsTheGameAndKeepsAnUnbeatenHighScore() {
        play(1);
        Armour.score = 5;
        press(KeyEvent.VK_Q);
        assertEquals("OVER", state());
        frames(1);
        assertEquals("Game Over", Armour.line[0]);
        press(KeyEvent.VK_SPACE);
        assertEquals("WELCOME", state());
        // A score of 5 does not beat 10, so both high-score fields stay as fresh set them.
        assertEquals(10, Armour.hiscore);
        assertEquals(0, Armour.prevscore);
    }
}
