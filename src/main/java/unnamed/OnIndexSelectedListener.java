/*
 * Single-method callback that takes an int index.
 */
package unnamed;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
