/* Stand-in for the recyclerviewhelper library (github.nisrulz.recyclerviewhelper), which is not served
 * here: a working replacement over androidx ItemTouchHelper with only the members this app calls. */
package github.nisrulz.recyclerviewhelper;

/** A row told when a drag or swipe picks it up and when it is let go. */
public interface RVHViewHolder {
    void onItemSelected(int actionState);

    void onItemClear();
}
