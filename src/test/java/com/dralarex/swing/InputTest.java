package com.dralarex.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caltevel.CHandler;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InputTest {
	/** Key events reach only a component that is showing. */
	private static <T extends Component> T shown(JFrame f, T c) {
		f.add(c);
		f.setSize(400, 100);
		f.setVisible(true);
		return c;
	}

	private static void type(Component c, String chars) {
		for (char ch : chars.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
	}

	private static void press(Component c, int keyCode) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void fittedTextKeepsTheFontItIsGivenBeforeItIsLaidOut() throws Exception {
		CHandler.requireUILib();
		SwingUtilities.invokeAndWait(() -> {
			// As the guide's pages do: the font first, the bounds after.
			DisplayLabel l = new DisplayLabel("A scenario is made of two kinds of commands");
			l.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
			assertEquals(20, l.getFont().getSize());
			// As the command editor does for a text property.
			DisplayTextField t = new DisplayTextField("text");
			t.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
			assertEquals(20, t.getFont().getSize());
		});
	}

	@Test
	void numberFieldsKeepTheirValuesAndTakeOnesWhoseFirstDigitsAreBelowTheMinimum() throws Exception {
		CHandler.requireUILib();
		JFrame f = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			IntInput i = shown(f, new IntInput(50, 10, 99));
			i.setText("");
			type(i, "42");
			assertEquals(42, i.getInt());
			// Left at a partial value below the minimum, the field holds the minimum.
			i.setText("");
			type(i, "5");
			i.getInputVerifier().verify(i);
			assertEquals(10, i.getInt());

			f.remove(i);
			DoubleInput d = shown(f, new DoubleInput(7.5, 5, 100));
			assertEquals(7.5, d.getDouble());
			d.setText("");
			type(d, "12.5");
			assertEquals(12.5, d.getDouble());
		});
		SwingUtilities.invokeAndWait(f::dispose);
	}

	@Test
	void listFieldsTakeKeysWhenTheyHoldNoEntry() throws Exception {
		CHandler.requireUILib();
		JFrame f = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			ArrayInput a = shown(f, new ArrayInput(','));
			press(a, KeyEvent.VK_END);
			type(a, "ab");
			assertArrayEquals(new String[] {"ab"}, a.getText());
			// Cleared after editing, the caret goes back to the start of the first entry.
			a.setText();
			type(a, "c");
			assertArrayEquals(new String[] {"c"}, a.getText());

			// As the command editor builds it for an int[] property holding the minimum: Backspace
			// removes the only entry.
			f.remove(a);
			IntArrayInput in = shown(f, new IntArrayInput(',', Integer.MIN_VALUE, Integer.MAX_VALUE));
			in.setText(String.valueOf(Integer.MIN_VALUE));
			press(in, KeyEvent.VK_BACK_SPACE);
			press(in, KeyEvent.VK_RIGHT);
			type(in, "7");
			assertArrayEquals(new String[] {"7"}, in.getText());
		});
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
