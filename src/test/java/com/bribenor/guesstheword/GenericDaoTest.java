/*
 * Checks GenericDao on a fresh database: an update for id 3, which has no row, leaves the stored
 * map at 1→5 and 2→30, and once closeDB has run, reading fails with IllegalStateException.
 */
package com.bribenor.guesstheword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bribenor.guesstheword.model.GenericDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GenericDaoTest {

	@Test
	public void anUnknownIdChangesNothingAndAClosedDaoReadsNothing() throws Exception {
		GenericDao dao = new GenericDao(RuntimeEnvironment.getApplication());

		dao.updateConfig(3, 9);
		assertEquals(Map.of(1, 5, 2, 30), dao.getAllConfig());

		dao.closeDB();
		assertThrows(IllegalStateException.class, dao::getAllConfig);
	}
}
