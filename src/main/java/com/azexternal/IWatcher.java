/*
 * A watcher command: watcher type plus a flag inverting its checks.
 */
package com.azexternal;

public interface IWatcher extends ICommand {
	@Override
	WatcherType getType();

	boolean isReversed();

	void setReversed(boolean reversed);
}
