/*
 * A text field that holds a single int limited to min..max, with its font height kept equal to the
 * field's height. keyTyped rejects or clamps each typed character before the default insertion.
 * keyPressed performs Backspace, Delete and the arrows itself, with Up and Down stepping the value
 * by 1, or by 5 with Ctrl. The input verifier turns an empty, "-" or too-small value into a number
 * when focus leaves. Mouse releases, drags and key presses collapse any selection to the caret.
 */
package com.dralarex.swing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class IntInput extends JTextField implements KeyListener, FocusListener
{
	private int min, max;

	public IntInput(int initial, int min, int max)
	{
		super(String.valueOf(initial));
		this.min = min;
		this.max = max;
		setOpaque(false);
		setFocusable(true);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				update();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseDragged(MouseEvent e)
			{
				update();
			}
		});
		addKeyListener(this);
		addFocusListener(this);
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				// The font's point size is set to the height in pixels on every resize.
				setFont(getFont().deriveFont((float) getHeight()));
			}
		});
		setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				// An empty field or a lone "-" becomes "0" when focus leaves, so getInt can parse
				// it, and a value below min, such as a partly typed 5 in 10..99, becomes min.
				// verify always returns true, so focus is never held back.
				if (getText().isEmpty() || getText().equals("-"))
					setText("0");
				if (getInt() < min)
					setText(String.valueOf(min));
				return true;
			}
		});
	}

	public IntInput(int initial)
	{
		this(initial, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public int getInt()
	{
		return Integer.parseInt(getText());
	}

	@Override
	public void keyPressed(KeyEvent event)
	{
		if (isEditable())
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.VK_BACK_SPACE:
					int c = getCaretPosition();
					try
					{
						// At caret 0 this asks to remove offset -1, and the resulting
						// BadLocationException is ignored, so nothing happens.
						getDocument().remove(c - 1, 1);
					}
					catch (BadLocationException e)
					{
					}
					break;
				case KeyEvent.VK_DELETE:
					c = getCaretPosition();
					try
					{
						getDocument().remove(c, 1);
					}
					catch (BadLocationException e)
					{
					}
					break;
				case KeyEvent.VK_RIGHT:
					setCaretPosition(Math.min(getText().length(), getCaretPosition() + 1));
					break;
				case KeyEvent.VK_LEFT:
					setCaretPosition(Math.max(0, getCaretPosition() - 1));
					break;
				case KeyEvent.VK_UP:
				{
					try
					{
						int v = Integer.parseInt(getText());
						// Long arithmetic avoids overflow near Integer.MAX_VALUE. Text that does
						// not parse, such as "" or "-", is left unchanged.
						if (v != max)
							setText(String.valueOf(Math.min(max, (long) v + (event.isControlDown() ? 5 : 1))));
					}
					catch (NumberFormatException e)
					{
					}
					break;
				}
				case KeyEvent.VK_DOWN:
				{
					try
					{
						int v = Integer.parseInt(getText());
						if (v != min)
							setText(String.valueOf(Math.max(min, (long) v - (event.isControlDown() ? 5 : 1))));
					}
					catch (NumberFormatException e)
					{
					}
					break;
				}
				default:
					return;
			}
			// Consuming stops the field's default handling from acting on the key a second time.
			// Unlisted keys return before this point and before update.
			event.consume();
		}
		update();
	}

	@Override
	public void keyReleased(KeyEvent event)
	{
	}

	@Override
	public void keyTyped(KeyEvent event)
	{
		// Only digits pass, plus '-' at the start when min is negative.
		if (!Character.isDigit(event.getKeyChar()) && !(min < 0 && event.getKeyChar() == '-' && getCaretPosition() == 0))
		{
			event.consume();
			return;
		}
		StringBuilder sb = new StringBuilder(getText());
		sb.insert(getCaretPosition(), event.getKeyChar());
		// The prospective text is checked for a leading "0", "--" or "-0", and its first character
		// is dropped, e.g. "0" plus "5" becomes "5". The event is consumed, so the character is
		// not inserted twice.
		if (sb.length() > 1 && (sb.charAt(0) == '-' && (sb.charAt(1) == '-' || sb.charAt(1) == '0') || sb.charAt(0) == '0'))
		{
			sb.deleteCharAt(0);
			setText(sb.toString());
			event.consume();
		}
		if (sb.isEmpty() || (sb.length() == 1 && sb.charAt(0) == '-'))
			return;
		// Parsing as long lets "2147483648" compare greater than max instead of failing.
		long r = Long.parseLong(sb.toString());
		if (r > max)
		{
			setText(String.valueOf(max));
			event.consume();
		}
		// A positive value below min may still grow into range as digits follow, so it is left
		// for the verifier; zero or a negative value cannot.
		if (r < min && r <= 0)
		{
			setText(String.valueOf(min));
			event.consume();
		}
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		repaint();
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		repaint();
	}

	private void update()
	{
		// Collapses any selection to the caret after mouse or key actions.
		setSelectionStart(getCaretPosition());
		setSelectionEnd(getCaretPosition());
		repaint();
	}
}
