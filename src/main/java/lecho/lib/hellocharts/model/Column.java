/*
 * Holds one column's stacked segments plus a flag for whether its total is labelled on top. A null
 * list leaves an empty one, and setHasLabels returns this for chaining.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一根柱子，由若干 SubcolumnValue 叠加而成。
 */
public class Column {

    private List<SubcolumnValue> values = new ArrayList<>();
    private boolean hasLabels;

    public Column(List<SubcolumnValue> values) {
        if (values != null) {
            this.values = values;
        }
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }
}
