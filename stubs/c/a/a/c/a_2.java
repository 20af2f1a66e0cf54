// Stands in for the toggle-switch library class (minified name) that holds its change-listener type.
package c.a.a.c;

public class a_2 {
    /** Told the position (0 left, 1 right) tapped on a ToggleSwitch. */
    public interface a_3 {
        void a(int position, boolean checked);
    }
}
