/*
 * A plain key=value stream that is not a TPM; the test passes as soon as any statement, the
 * factory call included, throws IllegalArgumentException.
 */
package com.vellevio.tpm;

import static org.junit.Assert.assertNull;

import com.velbetec.j2me.tpm.TPMDocTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class ConfigTPMFactoryTest {

	@Test(expected = IllegalArgumentException.class)
	public void aStreamThatIsNoTpmGivesAContentWithoutValues() {
		ConfigContentForPersonalPrinting config = ConfigTPMFactory.getConfigTPMFromStreamForPersonalPrinting(
				new ByteArrayInputStream("Server=http://printserver".getBytes()), TPMDocTest.ZIP);

		assertNull(config.getServer());
		assertNull(config.getUser());
		config.getPWDec();
	}
}
