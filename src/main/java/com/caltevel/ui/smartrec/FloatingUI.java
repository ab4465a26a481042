/*
 * Shows a small draggable frame with one button that drives ui.recorder. The first press starts
 * recording and shrinks the frame to a square that stays on top without taking focus. The second
 * press stops the recording, runs preprocess and disposes the frame. The recorder calls run on
 * virtual threads while the button shows a wait text and stays disabled.
 */
package com.caltevel.ui.smartrec;

import com.caltevel.Root;
import com.dralarex.swing.MoveableFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class FloatingUI extends MoveableFrame {
    public FloatingUI(SmartRecorderUI ui) {
        super(false);
        setMinimumSize(new Dimension());
        // Starts at a fifth of the maximum width and a third of the maximum height; the button's
        // preferred size below is derived from this size.
        setSize(new Dimension(Root.MAX_SIZE.width / 5 , Root.MAX_SIZE.height / 3));
        // Closing the frame exits the whole application.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setBackground(Color.BLACK);
        setLocationRelativeTo(null);
        ((JComponent) getContentPane()).setBorder(BorderFactory.createLineBorder(Color.GRAY));
        getContentPane().addMouseListener(dragAdapter);
        getContentPane().addMouseMotionListener(dragAdapter);
        setLayout(new BorderLayout());

        //Show UI on the event thread once it is built.
        SwingUtilities.invokeLater(() -> setVisible(true));

        //Add start button.
        JButton start = new JButton();
        // Kept so the stop branch can restore the text colour that the start branch turns red.
        Color defaultForeground = start.getForeground();
        start.addActionListener(e -> {
            // The recorder's own state picks the branch, so the same button toggles between start
            // and stop.
            if (ui.recorder.isStarted()) {
                start.setEnabled(false);
                start.setForeground(defaultForeground);
                start.setText(SmartRecorderUI.bundle.getString("wait"));
                // Stopping and preprocessing run off the event thread; the frame is disposed only
                // after both return, with the button disabled meanwhile.
                Thread.startVirtualThread(() -> {
                    ui.recorder.stop();
                    ui.recorder.preprocess();
                    dispose();
                });
            } else {
                start.setEnabled(false);
                start.setForeground(Color.RED);
                start.setText(SmartRecorderUI.bundle.getString("wait"));
                // The square's side is the button's height plus a ninth, rounded down: a 45-pixel
                // button gives 45*10/9 = 50.
                int size = start.getHeight() * 10 / 9;
                setSize(size, size);
                // While recording, the frame cannot become the focused window and stays above
                // other windows.
                setFocusableWindowState(false);
                setAlwaysOnTop(true);
                Thread.startVirtualThread(() -> {
                    ui.recorder.start();
                    start.setText(SmartRecorderUI.bundle.getString("stop"));
                    start.setEnabled(true);
                });
            }
        });
        // Uses the full frame width and a third of the frame height as set above.
        start.setPreferredSize(new Dimension(getWidth(), getHeight() / 3));
        start.setText(SmartRecorderUI.bundle.getString("start"));
        start.setFocusable(false);
        add(start, BorderLayout.SOUTH);

        //Refresh UI.
        revalidate();
    }
}
