/*
 * A button labelled TRY that hides the guide window and then starts the guide's interactive run
 * for the given guide index.
 */
package com.caltevel.ui.guide;

import com.dralarex.swing.HButton;

@SuppressWarnings("serial")
public class TryButton extends HButton {
	
	public TryButton(Guide guide, int guideIndex) {
		super(10, 8);
		addActionListener(e->{
			guide.setVisible(false);
			guide.runInteractive(guideIndex);
		});
		setText("TRY");
	}

}
