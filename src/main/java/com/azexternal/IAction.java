/*
 * An editor command whose type is narrowed to an action type.
 */
package com.azexternal;

public interface IAction extends ICommand {
	@Override
	ActionType getType();
}
