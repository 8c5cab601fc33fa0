// Stand-in for kale.adapter.item.AdapterItem of the kale CommonAdapter library (not served on
// Maven Central): only the members CompareItem and NoteAdapter implement.
package kale.adapter.item;

import android.view.View;

/**
 * One row of a CommonAdapter: names its layout, finds its views once, then shows each item.
 */
public interface AdapterItem<T> {

    /**
     * The layout inflated for this row.
     */
    int getLayoutResId();

    /**
     * Called once, right after the layout is inflated: look the child views up here.
     */
    void bindViews(View root);

    /**
     * Called once after bindViews, for setup that does not depend on the data.
     */
    void setViews();

    /**
     * Called every time the row shows the item at position.
     */
    void handleData(T t, int position);
}
