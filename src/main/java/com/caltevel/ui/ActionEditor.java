package com.caltevel.ui;

import com.caltevel.ActionCommand;
import com.caltevel.Command;
import com.caltevel.SourceRegistry;
import com.caltevel.TypeRegistry;
import com.caltevel.ui.editor.Editor;
import com.azexternal.CommandType;
import com.dralarex.swing.HButton;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The command editor of an action: the choice of its type above its properties.
 */
public class ActionEditor extends CommandEditor {
	public ActionEditor(ActionCommand command, JPanel properties, JScrollPane sProperties) {
		super(command, properties, sProperties);
		addTypeChooser(this, command, SourceRegistry.getIDList("action").stream().map(TypeRegistry::getActionType).toList(), properties, sProperties);
	}

	public static CommandEditor createEditor(ActionCommand command, int index, JPanel properties, JScrollPane sProperties) {
		ActionEditor e = new ActionEditor(command, properties, sProperties);
		e.setVisible(true);
		return e;
	}

	/**
	 * Adds a row of the given types over the top third of the editor. Choosing one changes the
	 * command's type, which resets its properties, and rebuilds the property rows.
	 */
	static void addTypeChooser(CommandEditor e, Command command, List<? extends CommandType> types, JPanel properties, JScrollPane sProperties) {
		JPanel chooser = new JPanel(new GridLayout(1, types.size()));
		chooser.setOpaque(false);
		for (CommandType t : types) {
			HButton b = new HButton(10, 10) {
				@Override
				public void paint(Graphics g) {
					Graphics2D g2 = (Graphics2D) g;
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					// The command's type is lit; the others light up while hovered.
					g2.setColor(command.getType() == t ? new Color(120, 140, 60, 150) : new Color(0, 0, 0, scale * 8));
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 10, getHeight() / 10);
					int size = Math.min(getWidth(), getHeight()) * (scale + 40) / 200;
					t.paint(g2, getWidth() / 2, getHeight() * 2 / 5, size);
					g2.setFont(g2.getFont().deriveFont(getWidth() / 8f));
					FontMetrics fm = g2.getFontMetrics();
					g2.setColor(Color.LIGHT_GRAY);
					g2.drawString(t.name(), (getWidth() - fm.stringWidth(t.name())) / 2, getHeight() * 9 / 10);
				}
			};
			b.setFocusable(false);
			b.addActionListener(ev -> {
				if (command.getType() == t)
					return;
				command.setType(t);
				properties.removeAll();
				e.fillCommandProperties(properties, sProperties, command);
				properties.revalidate();
				e.repaint();
				Editor.update();
			});
			chooser.add(b);
		}
		chooser.setBounds(0, 0, e.getWidth(), e.getHeight() / 3);
		e.add(chooser);
	}
}
