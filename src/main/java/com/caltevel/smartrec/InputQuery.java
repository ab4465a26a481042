package com.caltevel.smartrec;

import com.caltevel.Root;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The first stage: one query per recorded input, deciding whether it is kept. A press of a
 * modifier alone is suggested to be dropped, since the key it goes with carries it.
 */
public class InputQuery extends Query {
	private static final Set<Integer> MODIFIERS = Set.of(KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_ALT,
			KeyEvent.VK_META, KeyEvent.VK_ALT_GRAPH);

	protected final SmartRecorder.Input input;
	/**
	 * The time since the input before, in milliseconds.
	 */
	protected final int delay;
	protected final CommandQuery.Draft draft;
	protected float confidence;
	private Icon preview;

	InputQuery(SmartRecorder.Input input, int delay, CommandQuery.Draft draft) {
		this.input = input;
		this.delay = delay;
		this.draft = draft;
		confidence = input.button == 0 && MODIFIERS.contains(KeyStroke.getKeyStroke(input.key).getKeyCode()) ? -.5f : .5f;
	}

	/**
	 * Decides the query: kept or dropped.
	 *
	 * @param values The values of the query's parameters.
	 */
	public void decide(boolean keep, List<Object> values) {
		confidence = keep ? 1 : -1;
	}

	/**
	 * @return A square of the screenshot around the input's point.
	 */
	@Override
	public synchronized Icon getPreview(SmartRecorder recorder) {
		if (preview == null)
			try {
				BufferedImage image = (BufferedImage) recorder.getScreenshot(input.time);
				int s = Math.min(Root.MAX_SIZE.height / 4, Math.min(image.getWidth(), image.getHeight()));
				int x = Math.clamp(input.x - s / 2, 0, image.getWidth() - s), y = Math.clamp(input.y - s / 2, 0, image.getHeight() - s);
				int p = Root.MAX_SIZE.height / 10;
				preview = new ImageIcon(image.getSubimage(x, y, s, s).getScaledInstance(p, p, Image.SCALE_SMOOTH));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		return preview;
	}

	@Override
	public SmartRecorder.Input getRepresentative() {
		return input;
	}

	@Override
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @return The command of a kept input.
	 */
	@Override
	public List<Query> generate() {
		return confidence > 0 ? List.of(new CommandQuery(input, delay, draft)) : List.of();
	}
}
