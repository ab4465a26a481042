package com.caltevel.ui;

import com.caltevel.Provider;
import com.caltevel.ui.editor.Editor;
import com.dralarex.Wrapper;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Edits the properties of a provider; closing writes them back.
 */
public class ProviderEditor extends JDialog {
	public ProviderEditor(Provider<?> provider, Window owner) {
		super(owner, Dialog.ModalityType.DOCUMENT_MODAL);
		// A provider the editor made, unlike a command's own point, is listed in the scenario
		// under the simple name of its value's class, where Editor.findProvider finds it.
		if (Editor.findProvider(p -> p == provider) == null && Editor.findCommand(c -> c.getCoords() == provider) == null)
			Editor.context.providers.computeIfAbsent(provider.getType().getValueType().getSimpleName(), k -> new ArrayList<>()).add(provider);
		setUndecorated(true);
		setSize(owner.getWidth() / 2, owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		JPanel content = new JPanel(null);
		content.setBackground(new Color(30, 33, 30));
		setContentPane(content);

		Map<String, Serializable> properties = provider.getProperties();
		JPanel panel = new JPanel(new GridLayout(properties.size(), 1));
		panel.setOpaque(false);
		panel.setFocusCycleRoot(true);
		// One row a fifth of the dialog high; the editors' fonts follow their height.
		panel.setPreferredSize(new Dimension(getWidth() * 17 / 20, getHeight() * properties.size() / 5));
		JScrollPane sPanel = new JScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sPanel.setOpaque(false);
		sPanel.getViewport().setOpaque(false);
		sPanel.setBounds(getWidth() / 20, getHeight() / 20, getWidth() * 9 / 10, getHeight() * 7 / 10);
		add(sPanel);
		Font font = new Font("Tektur Medium", Font.PLAIN, getHeight() / 8);
		for (Map.Entry<String, Serializable> entry : properties.entrySet()) {
			Wrapper<Supplier<? extends Serializable>> saver = new Wrapper<>();
			JComponent editor = EditorComponentGenerator.getPropertyEditor(entry.getKey(), entry.getValue(), saver, font);
			panel.add(editor);
			CommandEditor.processPropertyEntry(sPanel, panel, editor);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					Serializable result = saver.var.get();
					if (!Objects.equals(result, entry.getValue())) {
						entry.setValue(result);
						Editor.update();
						// The owner shows the provider, and this comes after the owner went on.
						owner.repaint();
					}
				}
			});
		}
		JButton ok = CommandEditor.createOkButton(this);
		ok.addActionListener(e -> dispose());
		add(ok);
		CommandEditor.processPropertiesPanel(panel, ok);
		setVisible(true);
	}
}
