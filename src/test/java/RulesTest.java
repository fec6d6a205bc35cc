import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: collision at tile edges, the map's colour table, enemies at walls. */
class RulesTest {

    @Test
    void collideCountsOverlapButNotTouchingEdges() {
        Collide c = new Collide();
        assertEquals(-1, c.over(64, 64));
        c.set(0, 64, 64, 1);
        c.set(1, 128, 64, 2);
        assertFalse(c.hit(64 - 52, 64, 1));     // the player box touches the left edge
        assertTrue(c.hit(64 - 51, 64, 1));
        assertEquals(2, c.mx);
        assertFalse(c.hit(96, 64, 1));          // touches the right edge
        assertFalse(c.hit(64, 64 - 64, 1));     // stands on top
        assertFalse(c.hit(64, 64, 2));          // other type
        assertTrue(c.pointhit(64, 64, 1));
        assertFalse(c.pointhit(96, 64, 1));
        assertFalse(c.pointhit(64, 96, 1));
        assertEquals(1, c.over(90, 64));        // the first zone overlapped, of any type
        assertEquals(2, c.over(100, 64));
        assertEquals(4, c.mx);
        c.set(0, 64, 64, 1);                    // ends the list again after zone 0
        assertEquals(-1, c.over(100, 64));
        c.clear();
        assertFalse(c.pointhit(64, 64, 1));
    }

    @Test
    void mapColoursGiveTheirCellTypes() {
        Map m = new Map();
        m.load();
        assertEquals(50, m.width);
        assertEquals(15, m.height);
        int[][] level1 = {
            {0, 0, 1, 1}, {3, 10, 7, 0}, {6, 11, 14, 2}, {20, 11, 15, 3}, {15, 12, 16, 13}, {25, 5, 18, 4},
            {30, 10, 19, 5}, {42, 10, 20, 5}, {37, 5, 17, 1}, {42, 5, 21, 13}, {12, 11, 0, 10}, {20, 6, 0, 11},
            {36, 11, 0, 12}, {10, 5, 0, 0}};
        assertCells(m, level1);
        m.level = 2;
        m.load();
        int[][] level2 = {
            {8, 11, 21, 14}, {16, 5, 19, 1}, {20, 11, 22, 15}, {25, 5, 20, 1}, {30, 11, 23, 16}, {35, 5, 0, 17}};
        assertCells(m, level2);
    }

    /** Each row is x, y and the data and col values expected there. */
    static void assertCells(Map m, int[][] cells) {
        for (int[] c : cells) assertArrayEquals(c, new int[] {c[0], c[1], m.data[c[0]][c[1]], m.col[c[0]][c[1]]});
    }

    static Enemy enemy(int active, int x, int y, int xdir) {
        Enemy e = new Enemy();
        e.active = active;
        e.startpos(x, y);
        e.xdir = xdir;
        return e;
    }

    static void tiles(Enemy e, Map m, int n) {
        for (int i = 0; i < n * 32; i++) e.move(m);
    }

    @Test
    void enemiesTurnAtWalls() {
        Map m = new Map();
        for (int x = 0; x < 10; x++) m.col[x][6] = 1;
        m.col[8][5] = 1;
        m.col[3][6] = 13;
        m.col[3][3] = 1;

        Enemy walker = enemy(1, 5, 5, 1);
        tiles(walker, m, 1);
        assertEquals(1, walker.xdir);
        tiles(walker, m, 1);
        assertEquals(-1, walker.xdir);          // wall ahead
        assertEquals(7 * 32, walker.sx);
        tiles(walker, m, 3);
        assertEquals(1, walker.xdir);           // lava ahead
        assertEquals(4 * 32, walker.sx);

        Enemy flyer = enemy(2, 6, 3, -1);
        tiles(flyer, m, 1);
        assertEquals(-1, flyer.xdir);           // no floor needed
        tiles(flyer, m, 1);
        assertEquals(1, flyer.xdir);

        Enemy snake = enemy(5, 5, 5, 1);
        tiles(snake, m, 2);
        assertEquals(0, snake.xdir);            // turns clockwise: down
        assertEquals(1, snake.ydir);
    }
}
