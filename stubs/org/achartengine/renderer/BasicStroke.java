// Stand-in for achartengine BasicStroke: the dash pattern of a series line; SOLID draws it whole.
package org.achartengine.renderer;

public class BasicStroke {
	public static final BasicStroke SOLID = new BasicStroke();

	private BasicStroke() {
	}
}
