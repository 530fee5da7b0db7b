// Stand-in for achartengine GraphicalView: the chart's view. It keeps its dataset and renderer
// and draws no chart; repaint redraws the view and zoomReset undoes any zoom (this view has none).
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		invalidate();
	}

	public void zoomReset() {
		invalidate();
	}
}
