package com.ixnolor.facesketch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts signed out on a graph of three tagged photos, and leaves no task running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {

	@Before
	public void setUp() throws Exception {
		Host.reset(Host.graph(3));
	}

	@After
	public void tearDown() throws Exception {
		Host.drain();
	}
}
