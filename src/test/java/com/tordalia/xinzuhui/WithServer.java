package com.tordalia.xinzuhui;

import backend.StandInServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh stand-in backend on 127.0.0.1:18080 for each test; api.example reaches it (stubs/hosts). */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(18080);
		// Each server numbers its files from 1 again, so an image cached from an earlier one would show.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
