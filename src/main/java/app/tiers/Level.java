/*
 * Models twelve fixed levels that pair a value from 0 to 10 with a terminal flag; odd values are
 * terminal and value 10 appears twice. next steps a non-terminal level to the following array
 * slot. covers compares two levels by value, with a special rule when the values are equal.
 */
package app.tiers;

public class Level {

    public static final Level LEVEL_0 = new Level(0, false);
    public static final Level LEVEL_1 = new Level(1, true);
    public static final Level LEVEL_2 = new Level(2, false);
    public static final Level LEVEL_3 = new Level(3, true);
    public static final Level LEVEL_4 = new Level(4, false);
    public static final Level LEVEL_5 = new Level(5, true);
    public static final Level LEVEL_6 = new Level(6, false);
    public static final Level LEVEL_7 = new Level(7, true);
    public static final Level LEVEL_8 = new Level(8, false);
    public static final Level LEVEL_9 = new Level(9, true);
    public static final Level LEVEL_10 = new Level(10, false);
    /**
     * Shares value 10 with LEVEL_10, so it sits at index 11 of LEVELS; it is the only entry whose
     * index differs from its value.
     */
    public static final Level LEVEL_10_FINAL = new Level(10, true);

    public static final Level LEVELS[] = {
            LEVEL_0,
            LEVEL_1,
            LEVEL_2,
            LEVEL_3,
            LEVEL_4,
            LEVEL_5,
            LEVEL_6,
            LEVEL_7,
            LEVEL_8,
            LEVEL_9,
            LEVEL_10,
            LEVEL_10_FINAL,
    };

    public final int value;
    public final boolean terminal;

    private Level(int value, boolean terminal) {
        this.value = value;
        this.terminal = terminal;
    }

    /**
     * A lower value always covers a higher one, and a higher value never covers a lower. When the
     * values are equal, a non-terminal level or LEVEL_9 covers, and any other terminal level does
     * not. For example, LEVEL_10 covers LEVEL_10_FINAL but not the reverse, and LEVEL_3 does not
     * cover itself.
     */
    public boolean covers(Level l) {
        return (value < l.value) ||
                ((terminal && LEVEL_9 != this) ? false : (value == l.value));
    }

    /**
     * Every non-terminal level has value equal to its index, so LEVELS[value + 1] is the next
     * slot: LEVEL_2 gives LEVEL_3 and LEVEL_10 gives index 11, LEVEL_10_FINAL. Terminal levels
     * return themselves.
     */
    public Level next() {
        if (!terminal)
            return LEVELS[value + 1];
        else
            return this;
    }

}
