/* Stand-in for the recyclerviewhelper library (github.nisrulz.recyclerviewhelper), which is not served
 * here: a working replacement over androidx ItemTouchHelper with only the members this app calls. */
package github.nisrulz.recyclerviewhelper;

/** An adapter whose rows can be dragged to a new place or swiped away. */
public interface RVHAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, int direction);
}
