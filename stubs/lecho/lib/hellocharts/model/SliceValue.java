// Stand-in for the hellocharts library's SliceValue (the library is not served: the published one
// needs the old support library).
package lecho.lib.hellocharts.model;

/** One slice of a pie: its value and colour. */
public class SliceValue {
    private float value;
    private int color;

    public SliceValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
