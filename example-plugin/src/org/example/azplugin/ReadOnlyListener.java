package org.example.azplugin;

import com.azexternal.AZEvent;
import com.azexternal.AZListener;

import java.io.File;

/**
 * An example plug-in's listener: a scenario whose folder holds a file named "readonly" is not
 * saved.
 */
public class ReadOnlyListener implements AZListener {
	@Override
	public void scenarioSaving(AZEvent e) {
		if (new File(e.getDirectory().getParentFile(), "readonly").exists())
			e.consume();
	}
}
