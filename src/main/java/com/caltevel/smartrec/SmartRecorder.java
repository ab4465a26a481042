package com.caltevel.smartrec;

import java.awt.Image;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.bytedeco.opencv.opencv_core.Mat;

public class SmartRecorder implements Serializable {
	public static class Input implements Serializable {
		public long time;
	}

	public void start() {
	}

	public void stop() {
	}

	public boolean isStarted() {
		return false;
	}

	public void preprocess() {
	}

	public List<Query> process() {
		return List.of();
	}

	public Image getScreenshot(long time) throws IOException {
		return null;
	}

	public Mat getScreenshotAsMat(long time) throws IOException {
		return new Mat();
	}
}
