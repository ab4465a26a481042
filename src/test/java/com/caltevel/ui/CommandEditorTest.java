/*
 * Checks the action editor dialog and the property editors it builds. Switching the type and
 * editing a field, then closing, writes back to the command, and Enter in one field moves focus to
 * the next. Each supported value class gets an editor whose saver returns an equal value.
 */
package com.caltevel.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.ActionCommand;
import com.caltevel.CHandler;
import com.caltevel.Provider;
import com.caltevel.SourceRegistry;
import com.caltevel.TypeRegistry;
import com.caltevel.ui.editor.Editor;
import com.azexternal.EditorContext;
import com.dralarex.Wrapper;
import com.dralarex.swing.IntInput;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CommandEditorTest {
	@Test
	void choosingAnotherTypeResetsThePropertiesAndClosingWritesTheEditsBack() throws Exception {
		Editor.context = new EditorContext();
		ActionCommand c = new ActionCommand(10, 10, TypeRegistry.getActionType("CLICK"), null);
		JPanel properties = new JPanel();
		SwingUtilities.invokeAndWait(() -> {
			ActionEditor e = new ActionEditor(c, properties, new JScrollPane(properties));
			// addNotify makes the dialog displayable without setVisible, which would not return
			// while a modal dialog is open.
			e.addNotify();
			// The type chooser is the content pane's last component. Its buttons are taken to
			// follow the order of the action ID list, so SCROLL's index picks its button.
			Container chooser = (Container) e.getContentPane().getComponent(e.getContentPane().getComponentCount() - 1);
			((AbstractButton) chooser.getComponent(SourceRegistry.getIDList("action").indexOf("SCROLL"))).doClick();
			// Row 0 of the rebuilt properties panel holds SCROLL's amount field as its second
			// component.
			IntInput amount = (IntInput) ((Container) properties.getComponent(0)).getComponent(1);
			amount.setText("-5");
			e.dispose();
		});
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(TypeRegistry.getActionType("SCROLL"), c.getType());
		// Only amount remains, so CLICK's properties were replaced rather than merged.
		assertEquals(Map.of("amount", -5), c.getProperties());
	}

	@Test
	void enterInAPropertyFieldMovesTheFocusToTheNextField() throws Exception {
		Editor.context = new EditorContext();
		ActionCommand c = new ActionCommand(10, 10, TypeRegistry.getActionType("DRAG"), null);
		JPanel properties = new JPanel();
		ActionEditor[] e = new ActionEditor[1];
		SwingUtilities.invokeAndWait(() -> {
			e[0] = new ActionEditor(c, properties, new JScrollPane(properties));
			// Modeless, so setVisible returns inside invokeAndWait instead of blocking the event
			// thread.
			e[0].setModalityType(Dialog.ModalityType.MODELESS);
			e[0].setVisible(true);
		});
		JComponent first = (JComponent) ((Container) properties.getComponent(0)).getComponent(1);
		Component second = ((Container) properties.getComponent(1)).getComponent(1);
		// Runs the action bound to Enter in the first field directly, without a key event.
		SwingUtilities.invokeAndWait(() -> first.getActionMap().get(first.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))).actionPerformed(null));
		for (int i = 0; i < 50 && !second.isFocusOwner(); i++)
			Thread.sleep(20);
		boolean moved = second.isFocusOwner();
		SwingUtilities.invokeAndWait(e[0]::dispose);
		assertTrue(moved);
	}

	@Test
	void eachValueClassGetsAnEditorThatSavesIt() {
		CHandler.requireUILib();
		Provider<?> p = new Provider<>(TypeRegistry.getProviderType("RANDOM"));
		for (Serializable v : new Serializable[] {7, "text", new int[] {1, -2}, new File(System.getProperty("java.io.tmpdir")), p}) {
			Wrapper<Supplier<? extends Serializable>> saver = new Wrapper<>();
			JComponent c = EditorComponentGenerator.getPropertyEditor("key", v, saver, new Font(Font.DIALOG, Font.PLAIN, 12));
			// Arrays are compared by content because their equals is identity; the failure message
			// names the editor class.
			if (v instanceof int[] a)
				assertArrayEquals(a, (int[]) saver.var.get());
			else
				assertEquals(v, saver.var.get(), c.getClass().getName());
		}
	}
}
