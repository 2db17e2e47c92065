// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.LineData (not served):
// the data sets of one line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** null for an index with no set */
    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Value labels are not drawn by this stand-in. */
    public void setDrawValues(boolean enabled) {
    }

    /** The highlighted set's entry at the highlight's x (the one at its y when several are), or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        ILineDataSet set = getDataSetByIndex(highlight.getDataSetIndex());
        Entry found = null;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlight.getX() && (found == null || e.getY() == highlight.getY())) {
                found = e;
            }
        }
        return found;
    }

    /** [xMin, xMax, yMin, yMax] over the visible sets' entries; zeros when there are none. */
    public float[] getMinMax() {
        float[] r = null;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; set.isVisible() && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (r == null) {
                    r = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                }
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        return r != null ? r : new float[4];
    }
}
