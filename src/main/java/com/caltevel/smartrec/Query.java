/*
 * One decision of the analysis; generate returns the queries of the next stage, and none at the
 * last.
 */
package com.caltevel.smartrec;

import java.util.List;

import javax.swing.Icon;

public abstract class Query {
	public abstract Icon getPreview(SmartRecorder recorder);

	public abstract SmartRecorder.Input getRepresentative();

	public abstract float getConfidence();

	public abstract List<Query> generate();
}
