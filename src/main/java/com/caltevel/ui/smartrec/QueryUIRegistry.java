package com.caltevel.ui.smartrec;

import com.caltevel.SourceRegistry;
import com.caltevel.smartrec.Query;

import java.util.HashMap;

/**
 * Registry used for associating query classes with UI providers.
 */
public class QueryUIRegistry {
    static {
        //Load all UI providers.
        SourceRegistry.loadPackage("com.caltevel.ui.smartrec.queries");
    }

    //Provider map.
    private static final HashMap<String, SmartRecorderUI.QueryUI<?>> uiMap = new HashMap<>();

    /**
     * Initializes the registry of this class.
     */
    public static void initialize() {
    }

    /**
     * Gets the UI corresponding to the desired query.
     *
     * @param query the query to get the UI for
     * @param <T> the type of the query
     * @return the corresponding UI
     */
    public static <T extends Query> SmartRecorderUI.QueryUI<T> getUIForQuery(T query) {
        // UIs are keyed by simple class name, so query classes with the same simple name in
        // different packages share one UI.
        String id = query.getClass().getSimpleName();
        // Looked up once per name. A null result is cached too, so an unsupported type keeps
        // failing without a new lookup.
        if (!uiMap.containsKey(id))
            uiMap.put(id, (SmartRecorderUI.QueryUI<?>) SourceRegistry.getObject("queryUI", id));
        // The unchecked cast relies on the key being this query's own class name.
        @SuppressWarnings("unchecked") SmartRecorderUI.QueryUI<T> ui = (SmartRecorderUI.QueryUI<T>) uiMap.get(id);
        if (ui == null)
            throw new IllegalArgumentException("Query of type " + id + " is not supported.");
        return ui;
    }
}
