package com.vellevio.tpm;

import com.velbetec.j2me.tpm.TPMConfigBlock;
import com.velbetec.j2me.tpm.TPMDoc;
import com.velbetec.j2me.tpm.TPMDocFactory;
import com.velbetec.j2me.tpm.util.IZipImpl;

import java.io.InputStream;

/**
 * Reads the configuration of a configuration file, a TPM document with a config block.
 */
public class ConfigTPMFactory {

	/**
	 * Never throws: a stream that is no TPM, or has no config block, gives a content with no
	 * values.
	 */
	public static ConfigContentForPersonalPrinting getConfigTPMFromStreamForPersonalPrinting(final InputStream stream,
			final IZipImpl zipImpl) {
		// Empty by default, so a stream that is no TPM, a failed read and a missing config block
		// all end the same way.
		String config = "";
		try {
			// Any Exception is caught, runtime ones included, so no read failure reaches the
			// caller as an exception.
			TPMConfigBlock configBlock = TPMDocFactory.createDocFromStream(stream, zipImpl).getConfigBlock();
			if (configBlock != null) {
				config = configBlock.getConf();
			}
		} catch (Exception e) {
			// no TPM: no values
		}
		return new ConfigContentForPersonalPrinting(config);
	}
}
