package com.caltevel.server;

/**
 * The server mode.
 */
public class Server {
	public static void run() {
	}
}
