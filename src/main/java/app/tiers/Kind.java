/*
 * Defines five fixed Kind instances, each with an ordinal plus enabled and hidden flags. Only
 * KIND_2 is disabled and only KIND_1 is hidden.
 */
package app.tiers;

public class Kind {

    public static final Kind KIND_0 = new Kind(0, true, false);
    public static final Kind KIND_1 = new Kind(1, true, true);
    public static final Kind KIND_2 = new Kind(2, false, false);
    public static final Kind KIND_3 = new Kind(3, true, false);
    public static final Kind KIND_4 = new Kind(4, true, false);

    /**
     * Each entry's ordinal equals its index here, so VALUES[k] returns the kind with ordinal k for
     * k from 0 to 4.
     */
    public static final Kind VALUES[] = {
            KIND_0,
            KIND_1,
            KIND_2,
            KIND_3,
            KIND_4,
    };

    public final int ordinal;
    public final boolean enabled;
    public final boolean hidden;

    /**
     * Protected, so subclasses can create further kinds, which VALUES does not list.
     */
    protected Kind(int ordinal, boolean enabled, boolean hidden) {
        this.ordinal = ordinal;
        this.enabled = enabled;
        this.hidden = hidden;
    }

}
