package com.dralarex.swing;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * JList, который умеет вызывать ActionableItem.getPriorityAction() по двойному
 * клику и по Enter, а также показывать контекстное меню из ActionableItem.getActions().
 *
 * <p>Класс позволяет добавлять извне собственные Action'ы, которые попадают
 * в контекстное меню (добавляются после стандартных действий ActionableItem).</p>
 *
 * Использование:
 *   SmartItemList<CustomItem> list = new SmartItemList<>();
 *   Action ext = new AbstractAction("Extra") { ... };
 *   list.addAction(ext); // добавится в контекстном меню после стандартных
 */
public class SmartItemList<T> extends JList<T> {

    // Дополнительные Action'ы, добавляемые извне (в порядке добавления).
    private ArrayList<Action> extActions = new ArrayList<>();

    public SmartItemList() {
        super();
        // обработчик кликов/поп-апа
        addMouseListener(new MouseAdapter() {

            // Nothing happens on press; the popup is only considered on release.
            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2) return;

                int idx = locationToIndex(e.getPoint());
                if (idx < 0) return;

                Rectangle cellBounds = getCellBounds(idx, idx);
                // locationToIndex returns the nearest cell even for points below the last row. The
                // bounds check makes sure the double click hit a cell.
                if (cellBounds == null || !cellBounds.contains(e.getPoint())) return;

                var elm = getModel().getElementAt(idx);
                if (elm instanceof ActionableItem ai) {
                    Action priority = ai.getPriorityAction();
                    if (priority != null) {
                        // The command string ("doubleClick" or "keystroke") tells the action which
                        // input triggered it.
                        priority.actionPerformed(new ActionEvent(SmartItemList.this, ActionEvent.ACTION_PERFORMED, "doubleClick"));
                    }
                    // Repaints so that changes the action made to the item are shown.
                    SmartItemList.this.repaint();
                    return;
                }
            }

            private void maybeShowPopup(MouseEvent e) {
                // The right button also opens the menu on platforms that report the popup trigger
                // on press rather than release.
                if (!e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON3) return;

                int idx = locationToIndex(e.getPoint());
                if (idx < 0) return;

                // The row under the cursor is selected first, so Enter and the selection refer to
                // the clicked item.
                setSelectedIndex(idx);
                T element = getModel().getElementAt(idx);
                if (element instanceof ActionableItem ai) {
                    Action[] actions = ai.getActions();
                    // Items without their own actions get no menu, even if external actions exist.
                    if (actions == null || actions.length == 0) return;
                    JPopupMenu menu = new JPopupMenu();
                    for (Action a : actions) {
                        if (a == null) continue;
                        // Repaints so that changes the action made to the item are shown.
                        menu.add(new JMenuItem(a)).addActionListener(ev -> repaint());
                    }
                    for (Action a : extActions) {
                        if (a == null) continue;
                        menu.add(new JMenuItem(a));
                    }
                    menu.show(SmartItemList.this, e.getX(), e.getY());
                    return;
                }
            }
        });

        // обработчик Enter — вызывать priority action
        getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "trigger-priority-action");
        getActionMap().put("trigger-priority-action", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter acts on the selected row. With no selection, or for an element that is not
                // an ActionableItem, nothing happens.
                int idx = getSelectedIndex();
                if (idx < 0) return;
                var element = getModel().getElementAt(idx);
                if (element instanceof ActionableItem ai) {
                    Action priority = ai.getPriorityAction();
                    if (priority != null) {
                        priority.actionPerformed(new ActionEvent(SmartItemList.this, ActionEvent.ACTION_PERFORMED, "keystroke"));
                    }
                    SmartItemList.this.repaint();
                    return;
                }
            }
        });
    }

    /**
     * Добавить внешнее Action в конец контекстного меню.
     * Эти Action'ы будут показаны после стандартных action'ов, возвращаемых ActionableItem.getActions().
     *
     * @param action внешний Action; null в меню не показывается.
     */
    public void addAction(Action action) {
        extActions.add(action);
    }
}
