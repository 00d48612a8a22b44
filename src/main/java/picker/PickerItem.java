/*
 * Both fields are final and set once by the constructor, so an item never changes after it is
 * built.
 */
package picker;

/** One choice of MyObjectPicker: the label it shows and the value it stands for. */
public class PickerItem {

    private final String label;
    private final long value;

    public PickerItem(String label, long value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
