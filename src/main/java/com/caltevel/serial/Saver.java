package com.caltevel.serial;

import com.caltevel.server.ServerConfig;
import com.caltevel.smartrec.SmartRecorder;
import com.azexternal.EditorContext;
import com.dralarex.jackson.FileDirModule;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.FileSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes and reads the program's files.
 */
public class Saver {
	/**
	 * Saves a scenario.
	 */
	public static void save(File file, EditorContext context) throws IOException {
		write(file, context);
	}

	/**
	 * Loads a scenario.
	 */
	public static EditorContext load(File file) throws IOException {
		return read(file, EditorContext.class);
	}

	// --- smart records (com.caltevel.smartrec) ---

	/**
	 * Saves a smart record.
	 */
	public static void save(File file, SmartRecorder recorder) throws IOException {
		write(file, recorder);
	}

	/**
	 * Loads a smart record.
	 */
	public static SmartRecorder loadSmartRecorder(File file) throws IOException {
		return read(file, SmartRecorder.class);
	}

	// --- server configuration (com.caltevel.server) ---

	/**
	 * Saves the server's configuration as JSON; its {@link java.nio.file.Path} values are kept in
	 * the folder "state" beside it.
	 */
	public static void save(File file, ServerConfig config) throws IOException {
		File state = new File(file.getAbsoluteFile().getParentFile(), "state");
		state.mkdirs();
		serverMapper(state).writeValue(file, config);
	}

	/**
	 * Loads the server's configuration.
	 *
	 * @param state The folder where the configuration's state is kept.
	 */
	public static ServerConfig loadServerConfig(File config, File state) throws IOException {
		return serverMapper(state).readValue(config, ServerConfig.class);
	}

	private static ObjectMapper serverMapper(File state) {
		// A file chooser hands File subclasses of the desktop's shell: each is written as its path.
		return new ObjectMapper().registerModule(new FileDirModule(state.toPath()))
				.registerModule(new SimpleModule().addSerializer(File.class, new FileSerializer()))
				.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
				.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
	}

	// --- shared ---

	static void write(File file, Serializable o) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(o);
		}
	}

	static <T> T read(File file, Class<T> c) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
			@Override
			protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				return Class.forName(desc.getName(), false, com.caltevel.Root.CL);
			}
		}) {
			return c.cast(in.readObject());
		} catch (ClassNotFoundException ex) {
			throw new InvalidClassException(ex.getMessage());
		}
	}
}
