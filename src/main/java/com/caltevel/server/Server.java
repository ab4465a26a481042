package com.caltevel.server;

import com.caltevel.Root;
import com.caltevel.serial.Saver;
import com.caltevel.ui.server.Section;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * The server mode.
 */
public class Server {
	/**
	 * Loads the configuration that the server window saved and runs the plans of the enabled
	 * sections as their launchers fire. Returns when no launcher can fire any more and the
	 * executor has run every task.
	 */
	public static void run() throws IOException, InterruptedException {
		File file = new File(Root.folder + "server/config.azcs");
		ServerConfig cfg = Saver.loadServerConfig(file, new File(file.getParent(), "state"));
		List<Thread> launchers = new ArrayList<>();
		for (Section s : cfg.sections)
			if (s.isEnabled())
				launchers.add(Thread.ofPlatform().start(() -> s.getLauncher().getType().launch(s.getLauncher(), () -> runPlan(s.getPlan()))));
		for (Thread t : launchers)
			t.join();
		while (Root.executor.isActive())
			Thread.sleep(100);
	}

	/**
	 * Queues the plan's scenarios in order.
	 */
	private static void runPlan(Plan plan) {
		for (File f : plan.scenarios)
			try {
				Root.executor.addTasks(Saver.load(f).createTask());
			} catch (IOException ex) {
				LogManager.getRootLogger().error("Cannot load the scenario " + f + ".", ex);
			}
	}
}
