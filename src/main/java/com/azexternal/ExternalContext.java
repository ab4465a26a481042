package com.azexternal;

import java.util.List;
import java.util.function.BiPredicate;

/**
 * The plug-ins' listeners.
 */
public class ExternalContext {
	private final List<AZListener> listeners;

	public ExternalContext(List<AZListener> listeners) {
		this.listeners = List.copyOf(listeners);
	}

	/**
	 * Calls each listener until one consumes the event.
	 *
	 * @param call  Hands the event to one listener and tells whether it was consumed.
	 * @param event The event.
	 * @return {@code true} when no listener consumed it.
	 */
	public boolean processEvent(BiPredicate<AZListener, AZEvent> call, AZEvent event) {
		for (AZListener l : listeners)
			if (call.test(l, event))
				return false;
		return true;
	}
}
