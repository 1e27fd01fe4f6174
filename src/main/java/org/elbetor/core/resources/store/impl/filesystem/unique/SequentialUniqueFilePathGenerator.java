package org.elbetor.core.resources.store.impl.filesystem.unique;

import es.aragon.utils.Args;
import es.aragon.utils.Assert;
import es.aragon.utils.Files;
import es.aragon.utils.Strings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.text.MessageFormat;

import org.elbetor.core.resources.store.unique.IUniqueFilePathGenerator;

public class SequentialUniqueFilePathGenerator implements IUniqueFilePathGenerator {

	private int maxAttempts = 256;
	private String format = "_%d";

	/**
	 * Return only the {@code fileName}. It doesn't change the subfolder
	 * path. Just add numbers if a file with the same name exists to avoid
	 * duplicates.
	 * 
	 * @return a String representing the unique file name.
	 * 
	 * @throws IllegalArgumentException if baseName contain more elements than
	 *        just a filename.
	 * @throws IOException if a new file name can't be generated.
	 */
	@Override
	public String getUniquePath(String parentFolder, String baseName) throws IOException {

		// baseName must be a bare file name. The result is relative to parentFolder and never adds
		// folders.
		Args.require(Strings.isEmpty(Files.getFolderFromPath(baseName)),
				"baseName cannot have a subfolder but is '%s", baseName);

		// Counter 0 tries the name unchanged, so with maxAttempts 256 the base name is tried
		// first, then suffixes 1 to 255.
		int counter = 0;

		do {
			File file = Paths.get(parentFolder, nextFileName(baseName, counter)).toFile();
			if (!file.exists()) {
				// Returns only the name, e.g. 'foto.jpg', then 'foto_1.jpg', then 'foto_2.jpg'.
				return file.getName();
			}
			counter++;
		} while (counter < maxAttempts);

		String message = "Maximum attempts ({0}) reached. Can''t generate an unique path for \"{1}\" in folder \"{2}\".";
		throw new IOException(MessageFormat.format(message, maxAttempts, baseName, parentFolder));
	}

	private String nextFileName(String baseFileName, int counter) {

		if (counter == 0) {
			return baseFileName;
		} else {

			String extension = Files.getExtensionFromPath(baseFileName);
			if (Strings.isEmpty(extension)) {
				return baseFileName + String.format(format, counter);
			}
			// With the default format, the counter goes before the extension, so 'doc.pdf' with
			// counter 2 becomes 'doc_2.pdf'.
			return Files.getFileWithoutExtensionFromPath(baseFileName) + String.format(format, counter)
					+ "." + extension;

		}

	}

	/**
	 * Return the maximum number of attempts to generate a new file name
	 * 
	 * @return the maximum number of attempts to generate a new file name
	 */
	public int getMaxAttempts() {
		return maxAttempts;
	}

	/**
	 * Set the maximum number of attempts to generate a new file name
	 * 
	 * @param maxAttempts
	 *            the maximum number of attempts to generate a new file name
	 */
	public void setMaxAttempts(int maxAttempts) {
		Args.requireGreaterThanZero(maxAttempts, "maxAttempts");
		this.maxAttempts = maxAttempts;
	}

	/**
	 * Return the format when generating the number. The {@code %d} will be
	 * replaced by the number to generate de filename
	 * 
	 * @return the format when generating the number
	 */
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		Args.requireNonNull(format, "format");
		// Only the presence of %d is checked. A second format specifier would make String.format
		// throw when a suffix is built.
		Assert.require(format.contains("%d"),
				"Filename suffix generator must include the counter '%d'");
		this.format = format;
	}

}
