/*
 * Places every child as an equal square in a grid sized to the parent. layoutContainer first
 * binary-searches the largest square side s whose grid over the padded short side and the full
 * long side has more cells than there are children. It then stacks n = shortSide / s rows across
 * the short side and fills each row along the long side from offset * s, stepping s * (1 + gap).
 * The reversed flags run rows and cells from the far end. The preferred size is the largest child
 * preferred size divided by (1 - padding), and the minimum size is the largest child minimum size.
 */
package com.dralarex.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.stream.Stream;

/**
 * Layouts cells within a table on minimum area necessary to hold all components.
 * 
 */
public class ButtonBoardLayout implements LayoutManager {

	/**
	 * Fractions of a size: padding trims the short side before sizing, offset moves the first cell
	 * of a row in from its edge, and gap adds space between cells in a row.
	 */
	public float offset, padding, gap;

	public boolean reversedX, reversedY;

	public ButtonBoardLayout(float offset, float padding, float gap, boolean reversedX, boolean reversedY) {
		super();
		this.offset = offset;
		this.padding = padding;
		this.gap = gap;
		this.reversedX = reversedX;
		this.reversedY = reversedY;
	}

	/**
	 * The arguments come in as padding, offset, gap and are passed on as offset, padding, gap.
	 */
	public ButtonBoardLayout(float padding, float offset, float gap) {
		this(offset, padding, gap, false, false);
	}

	public ButtonBoardLayout(boolean reversedX, boolean reversedY) {
		this(0.1f, 0.1f, 0.15f, reversedX, reversedY);
	}

	public ButtonBoardLayout() {
		this(0.1f, 0.1f, 0.15f, false, false);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {

	}

	@Override
	public void removeLayoutComponent(Component comp) {

	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// max().getAsInt() throws on an empty stream, so a parent with no children returns a zero
		// size first.
		if(parent.getComponentCount() == 0) {
			return new Dimension();
		}
		return new Dimension(
				(int) (Stream.of(parent.getComponents()).mapToInt((Component c) -> c.getPreferredSize().width)
						.max().getAsInt() / (1 - padding)),
				(int) (Stream.of(parent.getComponents()).mapToInt((Component c) -> c.getPreferredSize().height)
						.max().getAsInt() / (1 - padding)));
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		if(parent.getComponentCount() == 0) {
			return new Dimension();
		}
		return new Dimension(
				Stream.of(parent.getComponents()).mapToInt((Component c) -> c.getMinimumSize().width).max()
						.getAsInt(),
				Stream.of(parent.getComponents()).mapToInt((Component c) -> c.getMinimumSize().height).max()
						.getAsInt());
	}

	@Override
	public void layoutContainer(Container parent) {
		// If getComponent is reached with k past the last child, the exception ends this layout
		// pass and is not passed on.
		try {
			if((!parent.getBounds().isEmpty()) && parent.getComponentCount() != 0) {
				int w = parent.getWidth(), h = parent.getHeight(), k = 0;
				// shortSide is the padded shorter side, across which the rows are stacked.
				int shortSide = (int) (Math.min(w, h) * (1 - padding)), longSide = Math.max(w, h);

				int high, mid, low = 1;

				// binary search for the largest cell size that still fits all components
				for(high = (int) Math.sqrt((shortSide * longSide) / parent.getComponentCount()); low < high - 1;) {
					mid = (low + high) / 2;
					if(Math.floor(shortSide / mid) * Math.floor(longSide / mid) > parent.getComponentCount()) {
						low = mid;
					} else {
						high = mid;
					}
				}

				int s = low;
				// With s = 80 and shortSide 180 this gives 2 rows, spaced by betweenY = (200 -
				// 160) / 3 = 13.
				int n = shortSide / s;

				if(w > h) {

					for(int y = reversedY ? n - 1 : 0,
							betweenY = (h - n * s) / (n + 1); reversedY ? y >= 0
									: y < n; y += reversedY ? -1 : 1) {

						// Row tops are (h + betweenY) * y / n + betweenY, here 13 and 119; x
						// starts at offset * s = 8 and the compound += truncates each step of 88,
						// giving 8, 96, 184, 272.
						for(int yy = (h + betweenY) * y / n + betweenY,
								x = reversedX ? w - s - (int) (offset * s) : (int) (offset * s); reversedX
										? x > 0 : x < w - s; x += reversedX ? -s * (1 + gap) : s * (1 + gap)) {

							parent.getComponent(k).setBounds(x, yy, s, s);

							k++;

							// This break leaves only the inner loop, so the outer loop may go on
							// to the next row with k already past the last child.
							if(k >= parent.getComponentCount()) {
								break;
							}
						}
					}
				} else {

					for(int x = reversedX ? n - 1 : 0,
							betweenX = (w - n * s) / (n + 1); reversedX ? x >= 0
									: x < n; x += reversedX ? -1 : 1) {

						for(int xx = (w + betweenX) * x / n + betweenX,
								y = reversedY ? h - s - (int) (offset * s) : (int) (offset * s); reversedY
										? y > 0 : y < h - s; y += reversedY ? -s * (1 + gap) : s * (1 + gap)) {

							parent.getComponent(k).setBounds(xx, y, s, s);

							k++;

							if(k >= parent.getComponentCount()) {
								break;
							}
						}
					}
				}
			}
		} catch(ArrayIndexOutOfBoundsException e) {

		}
	}
}
