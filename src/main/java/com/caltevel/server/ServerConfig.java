/*
 * Holds the sections that Server.run loads, starting the plan of each enabled one.
 */
package com.caltevel.server;

import com.caltevel.ui.server.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerConfig implements Serializable {
	public List<Section> sections = new ArrayList<>();
}
