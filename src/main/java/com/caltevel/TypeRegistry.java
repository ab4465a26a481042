package com.caltevel;

import com.azexternal.ActionType;
import com.azexternal.ProviderType;
import com.azexternal.WatcherType;

import java.util.List;

/**
 * Looks up the command and provider types that {@link SourceRegistry} loaded.
 */
public class TypeRegistry {
	static {
		SourceRegistry.loadPackage("com.caltevel.defaulttypes.actions");
		SourceRegistry.loadPackage("com.caltevel.defaulttypes.watchers");
		SourceRegistry.loadPackage("com.caltevel.defaulttypes.providers");
	}

	public static ActionType getActionType(String id) {
		return (ActionType) SourceRegistry.getObject("action", id);
	}

	public static WatcherType getWatcherType(String id) {
		return (WatcherType) SourceRegistry.getObject("watcher", id);
	}

	public static ProviderType<?> getProviderType(String id) {
		return (ProviderType<?>) SourceRegistry.getObject("provider", id);
	}

	/**
	 * @param valueTypeSimpleName The simple name of the values' class, e.g. "Integer".
	 * @return The provider types that yield such values.
	 */
	public static List<ProviderType<?>> getProviderTypeList(String valueTypeSimpleName) {
		return SourceRegistry.getIDList("provider").stream().map(TypeRegistry::getProviderType)
				.filter(t -> t.getValueType().getSimpleName().equals(valueTypeSimpleName)).toList();
	}
}
