/*
 * Edits a row of integer entries, split by a chosen character, entirely through key events,
 * keeping each entry inside min..max. The inherited state is a list of StringBuilder entries in
 * text, the index of the current entry in selected, and a caret offset within that entry. keyTyped
 * inserts digits or splits the current entry at the caret. keyPressed handles deletion, joining,
 * caret movement and stepping values with Up and Down. After most edits the touched entry is
 * reparsed and replaced by min or max when out of range, with the caret moved to its end.
 */
package com.dralarex.swing;

import java.awt.event.KeyEvent;

public class IntArrayInput extends ArrayInput
{
	/**
	 * Bounds that every edited entry is clamped to; the one-argument constructor uses
	 * 0..Integer.MAX_VALUE.
	 */
	private int min, max;
	
	public IntArrayInput(char splitSymbol)
	{
		this(splitSymbol, 0, Integer.MAX_VALUE);
	}
	
	public IntArrayInput(char splitSymbol, int min, int max)
	{
		super(splitSymbol);
		this.min = min;
		this.max = max;
	}
	
	@Override
	public void keyPressed(KeyEvent event)
	{
		// There must be an entry before selected is used as an index, as in keyTyped; Backspace
		// can remove the last one.
		if (text.isEmpty())
			text.add(new StringBuilder());
		switch (event.getKeyCode())
		{
			case KeyEvent.VK_DELETE:
				// Delete at the end of an entry pulls the next entry into it; at the end of the
				// last entry it does nothing.
				if (caret == text.get(selected).length())
				{
					if (selected != text.size() - 1)
					{
						text.get(selected).append(text.get(selected + 1).toString());
						text.remove(selected + 1);
						try
						{
							// The joined digits may exceed max or overflow int. For example
							// "2147483647" + "5" throws NumberFormatException, and both cases set
							// the entry to max. Two empty entries join into an empty one.
							if (!text.get(selected).isEmpty() && Integer.parseInt(text.get(selected).toString()) > max)
							{
								text.set(selected, new StringBuilder(String.valueOf(max)));
								caret = text.get(selected).length();
							}
						}
						catch (NumberFormatException ex)
						{
							text.set(selected, new StringBuilder(String.valueOf(max)));
							caret = text.get(selected).length();
						}
					}
				}
				else
				{
					// Removing a digit can drop the value below min, e.g. with min 10, "15" minus
					// its "1" is "5", which becomes "10".
					text.get(selected).deleteCharAt(caret);
					if (!text.get(selected).isEmpty() && Integer.parseInt(text.get(selected).toString()) < min)
					{
						text.set(selected, new StringBuilder(String.valueOf(min)));
						caret = text.get(selected).length();
					}
				}
				break;
			case KeyEvent.VK_BACK_SPACE:
				if (caret == 0)
				{
					if (selected != 0)
					{
						try
						{
							// selected is decremented before use, so selected + 1 now names the
							// entry being merged in. The caret lands at the join, e.g. "12" + "34"
							// gives "1234" with caret 4 - 2 = 2.
							text.get(--selected).append(text.get(selected + 1).toString());
							caret = text.get(selected).length() - text.get(selected + 1).length();
							text.remove(selected + 1);
							// Two empty entries merge into an empty one, which parseInt would reject.
							if (text.get(selected).isEmpty())
								break;
							int r = Integer.parseInt(text.get(selected).toString());
							if (r > max)
							{
								text.set(selected, new StringBuilder(String.valueOf(max)));
								caret = text.get(selected).length();
							}
							else if (r < min)
							{
								text.set(selected, new StringBuilder(String.valueOf(min)));
								caret = text.get(selected).length();
							}
						}
						catch (NumberFormatException ex)
						{
							text.set(selected, new StringBuilder(String.valueOf(max)));
							caret = text.get(selected).length();
						}
					}
				}
				else if (caret == text.get(selected).length() && Integer.parseInt(text.get(selected).toString()) == min)
				{
					// Backspace at the end of an entry that already equals min deletes the whole
					// entry and moves to the end of the previous one. Removing the first entry
					// resets selected to 0, and the list may be left empty.
					text.remove(selected--);
					if (selected == -1)
					{
						selected = 0;
						caret = 0;
						break;
					}
					caret = text.get(selected).length();
				}
				else if ((event.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0)
				{
					// Ctrl+Backspace drops everything before the caret without clamping, so the
					// rest may sit below min.
					text.get(selected).delete(0, caret);
					caret = 0;
				}
				else
				{
					text.get(selected).deleteCharAt(--caret);
					if (!text.get(selected).isEmpty() && Integer.parseInt(text.get(selected).toString()) < min)
					{
						text.set(selected, new StringBuilder(String.valueOf(min)));
						caret = text.get(selected).length();
					}
				}
				break;
			case KeyEvent.VK_LEFT:
				if (caret == 0)
				{
					if (selected != 0)
					{
						--selected;
						caret = text.get(selected).length();
					}
				}
				else if ((event.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0)
				{
					caret = 0;
				}
				else
				{
					--caret;
				}
				scrollToVisible();
				break;
			case KeyEvent.VK_RIGHT:
				if (caret == text.get(selected).length())
				{
					if (selected != text.size() - 1)
					{
						++selected;
						caret = 0;
					}
				}
				else if ((event.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0)
				{
					caret = text.get(selected).length();
				}
				else
				{
					++caret;
				}
				scrollToVisible();
				break;
			case KeyEvent.VK_UP:
			{
				// An entry that does not parse, such as an empty one, is stepped as if it were 0.
				int r = 0;
				try
				{
					r = Integer.parseInt(text.get(selected).toString());
				}
				catch (NumberFormatException e)
				{
				}
				int step = event.isControlDown() ? 5 : 1;
				// The sum is taken as long so it cannot wrap, e.g. 2147483646 + 5 = 2147483651,
				// capped at max. An entry already at Integer.MAX_VALUE is left as is.
				if (r != Integer.MAX_VALUE)
				{
					text.get(selected).setLength(0);
					text.get(selected).append(Math.min(max, (long) r + step));
				}
				caret = text.get(selected).length();
				scrollToVisible();
			}
				break;
			case KeyEvent.VK_DOWN:
			{
				int r = 0;
				try
				{
					r = Integer.parseInt(text.get(selected).toString());
				}
				catch (NumberFormatException e)
				{
				}
				int step = event.isControlDown() ? 5 : 1;
				// Mirrors Up: the difference is taken as long and floored at min, and
				// Integer.MIN_VALUE is left unchanged.
				if (r != Integer.MIN_VALUE)
				{
					text.get(selected).setLength(0);
					text.get(selected).append(Math.max(min, (long) r - step));
				}
				caret = text.get(selected).length();
				scrollToVisible();
			}
				break;
			case KeyEvent.VK_HOME:
				// Ctrl+Home also jumps to the first entry, and Ctrl+End to the last.
				if ((event.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0)
					selected = 0;
				caret = 0;
				scrollToVisible();
				break;
			case KeyEvent.VK_END:
				if ((event.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0)
					selected = text.size() - 1;
				caret = text.get(selected).length();
				scrollToVisible();
				break;
		}
	}

	@Override
	public void keyTyped(KeyEvent event)
	{
		if (text.isEmpty())
			text.add(new StringBuilder());
		if (event.getKeyChar() == split)
		{
			// The split character at caret 0 is ignored. Elsewhere the text after the caret
			// becomes a new entry, selected, with the caret at its start. If that part is
			// non-empty, both halves are raised to min, e.g. with min 20, "1525" split at 2 gives
			// "20" and "25".
			if (caret != 0)
			{
				text.add(++selected, new StringBuilder());
				text.get(selected).append(text.get(selected - 1).substring(caret));
				text.get(selected - 1).delete(caret, text.get(selected - 1).length());
				caret = 0;
				if (!text.get(selected).isEmpty())
				{
					if (Integer.parseInt(text.get(selected - 1).toString()) < min)
						text.set(selected - 1, new StringBuilder(String.valueOf(min)));
					if (Integer.parseInt(text.get(selected).toString()) < min)
						text.set(selected, new StringBuilder(String.valueOf(min)));
				}
			}
		}
		else if (Character.isDigit(event.getKeyChar()))
		{
			try
			{
				// A zero typed at the start of an entry is dropped, so no leading zeros appear.
				if (caret == 0 && event.getKeyChar() == '0')
					return;
				text.get(selected).insert(caret++, event.getKeyChar());
				// A value beyond int range makes parseInt throw, and the catch sets the entry to
				// max.
				int r = Integer.parseInt(text.get(selected).toString());
				if (r > max)
				{
					text.set(selected, new StringBuilder(String.valueOf(max)));
					caret = text.get(selected).length();
				}
				else if (r < min)
				{
					text.set(selected, new StringBuilder(String.valueOf(min)));
					caret = text.get(selected).length();
				}
			}
			catch (NumberFormatException ex)
			{
				text.set(selected, new StringBuilder(String.valueOf(max)));
				caret = text.get(selected).length();
			}
		}
		scrollToVisible();
	}
}
