/*
 * Draws each main menu list entry as a custom-painted label. getListCellRendererComponent keeps
 * one JLabel per list value in a weak-keyed cache, fills its text, icon and name from the value,
 * and stores the selection flag and scenario gauge state as client properties. It then copies all
 * of that into a fresh PaintedLabel, which does the drawing. PaintedLabel picks its look from its
 * name: "EmptySave" gets a flat fill with a dashed frame, and other kinds get a color scheme from
 * selectScheme, painted by paintCell, with "BA" cells optionally adding a version gauge.
 */
package com.caltevel.ui.mainui;

import com.dralarex.swing.Painter;
import com.caltevel.ui.mainui.items.BaseItem;
import com.caltevel.ui.mainui.items.EmptySaveItem;
import com.caltevel.ui.mainui.items.FolderItem;
import com.caltevel.ui.mainui.items.ScenarioItem;
import com.caltevel.ui.mainui.items.SmartRecordItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Renders various entry types for the main menu list.
 */
public class MainListRenderer implements ListCellRenderer<Object> {

	// Base color used for a subtle border around rendered items
	private static final Color BORDER_COLOR = new Color(27, 31, 23, 255);

	// Labels cached per list value
	private final Map<Object, JLabel> cache = new WeakHashMap<>();

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// Keys are held weakly, so a label is dropped once its value is unreachable elsewhere;
		// because the same label is reused, a name set on an earlier call stays on it.
		JLabel cell = cache.computeIfAbsent(value, k -> new JLabel());

		// Buttons contribute their text and icon, other components only their component name as
		// text.
		if (value instanceof Component component) {
			if (component instanceof AbstractButton button) {
				cell.setText(button.getText());
				cell.setIcon(button.getIcon());
			} else {
				cell.setText(component.getName());
				cell.setIcon(null);
			}
		} else if (value instanceof BaseItem item) {
			cell.setText(item.getDisplayText());
			cell.setIcon(item.getIcon());
			// The item kind becomes the label name, which PaintedLabel later matches to choose a
			// scheme.
			cell.setName(item.getKind());
		} else {
			cell.setText(String.valueOf(value));
			cell.setIcon(null);
		}

		cell.setOpaque(false);
		// Values that produced no name fall back to their simple class name, so the painter has a
		// kind to test.
		if (cell.getName() == null) {
			cell.setName(value.getClass().getSimpleName());
		}

		// PaintedLabel never sees the list value, so selection and gauge state travel as client
		// properties.
		cell.putClientProperty("__selected", isSelected);

		// Version gauge state for scenario items
		if (value instanceof ScenarioItem si) {
			cell.putClientProperty("__ba_ver", si.version);
			cell.putClientProperty("__ba_max", si.maxVersion);
			cell.putClientProperty("__ba_gauge", si.showGauge);
		} else {
			cell.putClientProperty("__ba_ver", null);
			cell.putClientProperty("__ba_max", null);
			cell.putClientProperty("__ba_gauge", null);
		}

		// A new PaintedLabel is built on every call, copying text, icon, horizontal alignment,
		// name and the four client properties; the cached label itself is never returned.
		cell = new PaintedLabel(cell);

		return cell;
	}

	private static final class PaintedLabel extends JLabel {
		private static final long serialVersionUID = 1L;

		private PaintedLabel(JLabel base) {
			super(base.getText(), base.getIcon(), base.getHorizontalAlignment());
			setName(base.getName());
			putClientProperty("__selected", base.getClientProperty("__selected"));
			putClientProperty("__ba_ver", base.getClientProperty("__ba_ver"));
			putClientProperty("__ba_max", base.getClientProperty("__ba_max"));
			putClientProperty("__ba_gauge", base.getClientProperty("__ba_gauge"));
		}

		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;

			boolean isSelected = java.lang.Boolean.TRUE.equals(getClientProperty("__selected"));

			String kind = getName();
			boolean dark = javax.swing.UIManager.getBoolean("dark");

			// Stroke width is height/40 with dashes and gaps of height/10, so a height of 80 gives
			// 2-pixel lines dashed 8 on and 8 off.
			if ("EmptySave".equals(kind)) {
				Color c1 = EmptySaveItem.color1();
				Color c2 = EmptySaveItem.color2();
				g2.setColor(c1);
				g2.fillRect(0, 0, getWidth(), getHeight());
				g2.setStroke(new BasicStroke(getHeight() / 40, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND, 4, new float[] { getHeight() / 10, getHeight() / 10 }, 0));
				g2.setColor(c2);
				g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
				return;
			}

			Color[][] scheme = selectScheme(kind, dark);
			paintCell(this, g2, scheme[0], scheme[1], scheme[2], scheme[3], isSelected);

			// Version gauge for scenario items
			if ("BA".equals(kind) && java.lang.Boolean.TRUE.equals(getClientProperty("__ba_gauge"))) {
				int ver = Integer.parseInt(String.valueOf(getClientProperty("__ba_ver")));
				int max = Integer.parseInt(String.valueOf(getClientProperty("__ba_max")));

				int r = getHeight() / 4;

				g2.setStroke(new BasicStroke(getHeight() / 20, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

				// First pass: the full track of max circles and links in dark tones, with the
				// gradient focus placed above the cell.
				g2.setPaint(
						new RadialGradientPaint(getWidth() * 5 / 11, -getHeight(), getWidth() / 2,
								new float[] { 0f, 0.25f, 1f },
								new Color[] { new Color(0x43, 0x47, 0x3F),
										new Color(0x2A, 0x2E, 0x26),
										new Color(0x21, 0x24, 0x1E) }));

				for (int i = 1; i < max; i++) {
					int x = getWidth() / 3 + (i * getWidth() / (max * 2));
					g2.drawLine(x + r, getHeight() / 2, x + (getWidth() / (max * 2)) - r, getHeight() / 2);
				}

				for (int i = 1; i <= max; i++) {
					g2.drawOval(getWidth() / 3 + (i * getWidth() / (max * 2)) - r, getHeight() / 2 - r, r * 2, r * 2);
				}

				// Second pass overlays green on the first ver nodes and the links between them.
				g2.setPaint(
						new RadialGradientPaint(getWidth() * 5 / 11, -getHeight(), getWidth() / 2,
								new float[] { 0f, 0.25f, 1f },
								new Color[] { new Color(0x77, 0xBF, 0x2E),
										new Color(0x51, 0x73, 0x2E),
										new Color(0x31, 0x47, 0x1A) }));
				for (int i = 1; i < ver; i++) {
					int x = getWidth() / 3 + (i * getWidth() / (max * 2));
					g2.drawLine(x + r, getHeight() / 2, x + (getWidth() / (max * 2)) - r, getHeight() / 2);
				}
				for (int i = 1; i <= ver; i++) {
					int x = getWidth() / 3 + (i * getWidth() / (max * 2));
					// The current node gets a plus mark drawn twice, wide in dark blue and then
					// thin in black, and a different green ring; the thin stroke left set here
					// affects only this last circle, since i == ver ends the loop.
					if (i == ver) {
						g2.setColor(new Color(0x20, 0x22, 0x3B));
						g2.drawLine(x - r, getHeight() / 2, x + r, getHeight() / 2);
						g2.drawLine(x, getHeight() / 2 - r, x, getHeight() / 2 + r);

						g2.setStroke(new BasicStroke(getHeight() / 40));
						g2.setColor(Color.BLACK);
						g2.drawLine(x - r, getHeight() / 2, x + r, getHeight() / 2);
						g2.drawLine(x, getHeight() / 2 - r, x, getHeight() / 2 + r);

						g2.setPaint(new RadialGradientPaint(x, getHeight() / 2, r * 9 / 8,
								new float[] { 0.8f, 1f },
								new Color[] { new Color(0x24, 0x4F, 0x31),
										new Color(0x40, 0xB8, 0x64) }));

					} else {
						g2.setPaint(new RadialGradientPaint(x, getHeight() / 2, r * 9 / 8,
								new float[] { 0.8f, 1f },
								new Color[] { new Color(0x44, 0x57, 0x10),
										new Color(0x6A, 0x85, 0x22) }));
					}

					g2.drawOval(x - r, getHeight() / 2 - r, r * 2, r * 2);
				}

				// Third pass clips to the lower half and redraws everything in translucent black,
				// darkening the bottom of each circle and link, then clears the clip.
				g2.setClip(0, getHeight() / 2, getWidth(), getHeight() / 2);

				g2.setStroke(new BasicStroke(getHeight() / 20, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
				g2.setColor(new Color(0, 0, 0, 30));

				for (int i = 1; i < max; i++) {
					int x = getWidth() / 3 + (i * getWidth() / (max * 2));
					g2.drawLine(x + r, getHeight() / 2, x + (getWidth() / (max * 2)) - r, getHeight() / 2);
				}

				for (int i = 1; i <= max; i++) {
					g2.drawOval(getWidth() / 3 + (i * getWidth() / (max * 2)) - r,
							getHeight() / 2 - r, r * 2, r * 2);
				}

				for (int i = 1; i < ver; i++) {
					int x = getWidth() / 3 + (i * getWidth() / (max * 2));
					g2.drawLine(x + r, getHeight() / 2, x + (getWidth() / (max * 2)) - r, getHeight() / 2);
				}

				for (int i = 1; i <= ver; i++) {
					g2.drawOval(
							getWidth() / 3 + (i * getWidth() / (max * 2)) - r,
							getHeight() / 2 - r, r * 2, r * 2);
				}

				g2.setClip(null);
			}
		}
	}

	/**
	 * Select per-kind color schemes; unknown kinds get fully transparent ones.
	 */
	private static Color[][] selectScheme(String kind, boolean dark) {
		// Arrays are returned in the order paintCell consumes them: selected left glow, selected
		// right bar, background, text. The fallback lengths 2, 2, 3 and 5 matter because the
		// background and text gradients take three and five fractions, and gradient paints reject
		// color arrays of another length.
		if ("BA".equals(kind)) {
			return new Color[][] { ScenarioItem.schemeC1(), ScenarioItem.schemeC2(), ScenarioItem.schemeC3(), ScenarioItem.schemeC4() };
		} else if ("BB".equals(kind)) {
			return new Color[][] { FolderItem.schemeC1(), FolderItem.schemeC2(), FolderItem.schemeC3(), FolderItem.schemeC4() };
		} else if ("BC".equals(kind)) {
			return new Color[][] { SmartRecordItem.schemeC1(), SmartRecordItem.schemeC2(), SmartRecordItem.schemeC3(), SmartRecordItem.schemeC4() };
		} else {
			Color[] c1 = new Color[] { Painter.TRANSPARENT, Painter.TRANSPARENT };
			Color[] c2 = new Color[] { Painter.TRANSPARENT, Painter.TRANSPARENT };
			Color[] c3 = new Color[] { Painter.TRANSPARENT, Painter.TRANSPARENT, Painter.TRANSPARENT };
			Color[] c4 = new Color[] { Painter.TRANSPARENT, Painter.TRANSPARENT, Painter.TRANSPARENT,
					Painter.TRANSPARENT, Painter.TRANSPARENT };
			return new Color[][] { c1, c2, c3, c4 };
		}
	}

	/**
	 * Paints in layers: a c3 radial background centered on the left edge, then, if selected, a c1
	 * glow from the left and a c2 bar near the right, then the text, the icon, and last a thin
	 * border.
	 */
	protected static void paintCell(JLabel cell, Graphics2D g2, Color[] c1, Color[] c2, Color[] c3, Color[] c4,
			boolean isSelected) {

		g2.setPaint(
				new RadialGradientPaint(0, cell.getHeight() / 2,
						cell.getWidth() / 2,
						new float[] { 0f, 0.1f, 1f }, c3));
		g2.fillRect(0, 0, cell.getWidth(), cell.getHeight());

		if (isSelected) {
			g2.setPaint(
					new RadialGradientPaint(0, cell.getHeight() / 2,
							cell.getWidth() / 2, Painter.f, c1));
			g2.fillRect(0, 0, cell.getWidth(), cell.getHeight());

			g2.setPaint(
					new RadialGradientPaint(cell.getWidth(), cell.getHeight() / 2,
							cell.getWidth() / 2, Painter.f, c2));
			// The bar is height/15 wide and ends height/15 before the right edge; a height of 60
			// puts a 4-pixel bar at width - 8.
			g2.fillRect(cell.getWidth() - cell.getHeight() * 2 / 15, 0,
					cell.getHeight() / 15,
					cell.getHeight());
		}

		g2.setFont(new Font("Tektur Medium", Font.PLAIN, cell.getHeight() / 2));
		FontMetrics fontMetrics = g2.getFontMetrics();

		// The c4 gradient runs vertically across the band from 2/5 to 3/5 of the height; text
		// outside that band takes the end colors.
		g2.setPaint(new LinearGradientPaint(0, cell.getHeight() * 2 / 5, 0,
				cell.getHeight() * 3 / 5,
				new float[] { 0, 0.3f, 0.45f, 0.5f, 1 }, c4));

		String text = cell.getText() == null ? "" : cell.getText();
		// Text starts at width/80, and the baseline (height + ascent + leading - descent) / 2
		// centers it vertically.
		g2.drawString(text, cell.getWidth() / 80,
				(cell.getHeight()
						+ fontMetrics.getAscent()
						+ fontMetrics.getLeading()
						- fontMetrics.getDescent()) / 2);

		Icon icon = cell.getIcon();
		if (icon != null) {
			// The icon sits height*6/5 from the right edge and height/6 from the top; a height of
			// 60 puts it at width - 72, y 10.
			icon.paintIcon(cell, g2,
					cell.getWidth() - ((cell.getHeight()
							+ cell.getHeight() / 5)),
					cell.getHeight() / 6);
		}

		g2.setStroke(new BasicStroke(cell.getHeight() / 70));
		g2.setColor(BORDER_COLOR);
		g2.drawRect(0, 0, cell.getWidth() - 1, cell.getHeight() - 1);
	}

}
