/*
 * Exposes a public static array of four fixed int values, built once when the class is
 * initialised.
 */
package app.ids;

public final class RatingStarIds {
    public static final int[] starIds;

    static {
        starIds = new int[]{2130903143, 2130903465, 2130903859, 2130903964};
    }
}
