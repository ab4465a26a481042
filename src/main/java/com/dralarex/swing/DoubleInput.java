/*
 * A Swing text field for one decimal number kept between min and max. keyTyped filters typed
 * characters before they reach the text, and keyPressed makes the arrow keys step the value or
 * move the caret. The input verifier repairs what is left when focus leaves, so getDouble can
 * parse the text afterwards. Mouse releases, drags and handled keys all end in update, which
 * collapses any selection to the caret, and every resize scales the font to the field's height.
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

public class DoubleInput extends JTextField implements KeyListener, FocusListener {
    /**
     * Inclusive bounds used by arrow stepping, typing and the verifier; the initial value given to
     * the constructor is not checked against them.
     */
    private double min, max;

    public DoubleInput(double initial, double min, double max) {
        // The text starts as the double's string form, so 5 shows as "5.0".
        super(String.valueOf(initial));
        this.min = min;
        this.max = max;

        setOpaque(false);
        setFocusable(true);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                update();
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                update();
            }
        });
        addKeyListener(this);
        addFocusListener(this);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The font's point size becomes the pixel height, so a 24-pixel-tall field draws
                // 24-point text.
                setFont(getFont().deriveFont((float)getHeight()));
            }
        });

        // Handle input verification
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent c) {
                // Verification always passes, so focus is never held back. An empty text, a lone
                // "-" or a lone "." becomes "0" so the text can be parsed later, and a value below
                // min, such as a partly typed 1 with min 5, becomes min.
                if (getText().isEmpty() || getText().equals("-") || getText().equals(".")) {
                    setText("0");
                }
                if (getDouble() < min) {
                    setText(String.valueOf(round(min)));
                }
                return true;
            }
        });
    }

    public DoubleInput(double initial) {
        // Infinite bounds make every clamp do nothing, and because min is below zero they allow a
        // leading minus sign.
        this(initial, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    public double getDouble() {
        // Throws NumberFormatException on text such as "" or "-"; the verifier rewrites those
        // cases to "0" before it calls this.
        return Double.parseDouble(getText());
    }

    // Helper method to round to 9 decimal places
    private double round(double value) {
        // Removes floating-point noise from repeated steps: 0.1 + 0.2 gives 0.30000000000000004,
        // which becomes 0.3 here.
        return Math.round(value * 1e9) / 1e9;
    }

    @Override
    public void keyPressed(KeyEvent k) {
        // When the field is not editable, no key is handled or consumed, but update still runs.
        if (isEditable()) {
            switch (k.getKeyCode()) {
                case KeyEvent.VK_UP:
                    try {
                        double v = Double.parseDouble(getText());
                        double inc = k.isControlDown() ? 1.0 : 0.1;
                        // Stepping stops at max, so 2.95 plus 0.1 with max 3 becomes 3.0; holding
                        // Control makes the step 1.0. Unparseable text is left alone, but the key
                        // is still consumed.
                        double newVal = round(Math.min(max, v + inc));
                        // Text already exactly at the bound is not rewritten.
                        if (v != max) {
                            setText(String.valueOf(newVal));
                        }
                    } catch (NumberFormatException e) {
                        // Ignore if text isn't a valid number
                    }
                    k.consume();
                    break;

                case KeyEvent.VK_DOWN:
                    try {
                        double v = Double.parseDouble(getText());
                        double dec = k.isControlDown() ? 1.0 : 0.1;
                        double newVal = round(Math.max(min, v - dec));
                        if (v != min) {
                            setText(String.valueOf(newVal));
                        }
                    } catch (NumberFormatException e) {
                        // Ignore if text isn't a valid number
                    }
                    k.consume();
                    break;

                case KeyEvent.VK_LEFT:
                    // The arrow key is consumed so the field's own caret handling does not also
                    // run; the caret moves one place and stops at either end.
                    setCaretPosition(Math.max(0, getCaretPosition() - 1));
                    k.consume();
                    break;

                case KeyEvent.VK_RIGHT:
                    setCaretPosition(Math.min(getText().length(), getCaretPosition() + 1));
                    k.consume();
                    break;

                case KeyEvent.VK_BACK_SPACE:
                    int c = getCaretPosition();
                    try {
                        // At caret 0 the offset is -1, so the document throws BadLocationException
                        // and nothing is removed; Delete at the end of the text behaves the same
                        // way.
                        getDocument().remove(c - 1, 1);
                    } catch (BadLocationException e) {
                        // Ignore
                    }
                    k.consume();
                    break;

                case KeyEvent.VK_DELETE:
                    c = getCaretPosition();
                    try {
                        getDocument().remove(c, 1);
                    } catch (BadLocationException e) {
                        // Ignore
                    }
                    k.consume();
                    break;

                default:
                    // Other keys return before update, which leaves the field's own handling and
                    // any selection untouched.
                    return;
            }
        }
        update();
    }

    @Override
    public void keyReleased(KeyEvent k) {
    }

    @Override
    public void keyTyped(KeyEvent k) {
        // Only digits, a first decimal point, and a minus at the very start when min is negative
        // get through; any other character is consumed.
        if (!(Character.isDigit(k.getKeyChar()) ||
                (k.getKeyChar() == '.' && !getText().contains(".")) ||
                (min < 0 && k.getKeyChar() == '-' && getCaretPosition() == 0))) {
            k.consume();
        } else {
            // Build the potential new value
            StringBuilder sb = new StringBuilder(getText());
            // The character is inserted at the caret into a copy, so the result can be tested
            // before the field changes.
            sb.insert(getCaretPosition(), k.getKeyChar());

            // A leading zero followed by a digit is dropped: text "0" with '5' typed after it
            // becomes "5". The text is set and the key consumed here, and the checks below still
            // run on the shortened value.
            if (sb.length() > 1 && sb.charAt(0) == '0' && Character.isDigit(sb.charAt(1))) {
                sb.deleteCharAt(0);
                setText(sb.toString());
                k.consume();
            }

            // Check if the resulting string is a valid double
            if(sb.isEmpty() || (sb.length() == 1 && (sb.charAt(0) == '-' || sb.charAt(0) == '.'))) {
                return;
            }
            try {
                double r = Double.parseDouble(sb.toString());
                // A result above max is replaced by max at once, so typing 9 after "9" with max 50
                // gives "50.0".
                if (r > max) {
                    setText(String.valueOf(round(max)));
                    k.consume();
                }
                // A value below min that is not negative may still grow into range as digits
                // follow, such as 1 on the way to 12 with min 5, so it is left for the verifier.
                if (r < min && r < 0) {
                    setText(String.valueOf(round(min)));
                    k.consume();
                }
            } catch (NumberFormatException ex) {
                k.consume();
            }
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {
        repaint();
    }

    private void update() {
        // Setting both selection ends to the caret removes any selection made with the mouse or
        // left over from a key.
        setSelectionStart(getCaretPosition());
        setSelectionEnd(getCaretPosition());
        repaint();
    }

}
