package org.elbetor.core.resources.store.impl.filesystem.unique;

import es.aragon.utils.Args;
import es.aragon.utils.Files;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.apache.commons.lang3.RandomStringUtils;
import org.elbetor.core.resources.store.unique.IUniqueFilePathGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Spreads files over random nested folders below the parent. With the defaults, 2 levels of 2
 * characters from 16 give 256 × 256 = 65,536 leaf folders, each taking up to 256 files.
 */
public class RandomUniqueFilePathGenerator implements IUniqueFilePathGenerator {

	private static final Logger log = LoggerFactory.getLogger(RandomUniqueFilePathGenerator.class);

	private int folderDepth = 2;
	private int folderNameLength = 2;
	private int folderFiles = 256;
	private String validChars = "0123456789abcdef";
	private int maxAttempts = 256;

	/**
	 * Return the subfolders (relative to the {@code parentFolder}) where the
	 * {@code fileName} is going to be saved. The nesting level has been
	 * configured by {@link #setFolderDepth(int)}.
	 * 
	 * 
	 * @return a String representing the (optional) subfolders plus the
	 *         {@code fileName}.
	 * 
	 * @throws java.io.IOException if a new random folder path can't be generated.
	 */
	@Override
	public String getUniquePath(String parentFolder, String fileName) throws IOException {
		
		// Se limpia de path y se deja solo el nombre del fichero
		fileName = Files.getFileNameFromPath(fileName);

		for (int i = 0; i < this.maxAttempts; i++) {
			StringBuffer buffer = new StringBuffer();
			for (int j = 0; j < folderDepth; j++) {
				buffer.append(RandomStringUtils.random(this.folderNameLength, validChars.toCharArray()));
				buffer.append("/");
			}

			File path = new File(Files.normalizePath(parentFolder) + buffer);

			// The folder is created here, before any file is written, so a store that fails later
			// leaves an empty folder behind.
			if (!path.exists()) {
				log.debug("Creada carpeta: {}", path.getAbsolutePath());
				boolean mkdirs = path.mkdirs();
				if (!mkdirs) {
					throw new IOException("Can't create folder " + path.getPath());
				}
				// The result is relative to parentFolder, e.g. 'a3/0f/photo.jpg'.
				return buffer + fileName;
			} else {
				// it is not a directory
				if ( !path.isDirectory() ) {
					throw new IOException( path.getPath() + "must be a directory, but is a file");
				}
				
				// Es un directorio

				File file = new File(path.getPath() + '/' + fileName);
				// An existing folder is reused only if the name is free in it and it holds fewer
				// than folderFiles entries. Subfolders count as entries too.
				if (!file.exists()) {
					// El fichero no existe
					File[] listFiles = path.listFiles();
					if ( listFiles == null ) {
						throw new IOException("Can't get listFiles of " + path.getPath());
					}
					
					int filesInDirectory = listFiles.length;
					if (filesInDirectory < folderFiles) {
						// el folder es válido
						return buffer + fileName;
					}

				}

			}

			// Otherwise another random folder is tried, up to maxAttempts times, before giving up
			// with the IOException below.
			log.debug("Nuevo intento de generación, no se ha podido en subfolder: {}", buffer);

		}
		
		String message = "Maximum attempts ({0}) reached. Can''t generate an unique path for \"{1}\" in folder \"{2}\". "
				+ "Increase the value for one or more of the the following parameters: "
				+ "folderDepth: {3}, folderNameLength: {4}, folderFiles: {5}, set of validChars: {6}";
		throw new IOException(MessageFormat.format(message, maxAttempts, fileName, parentFolder, folderDepth, folderNameLength,
				folderFiles, validChars));

	}

	/**
	 * Return the nesting level.
	 * 
	 * @return the nesting level
	 */
	public int getFolderDepth() {
		return folderDepth;
	}

	/**
	 * Set the nesting level. The generator will introduce so many levels of
	 * nesting as folderDepth specifies in order to limit the number of files
	 * per leaf-level directory. The number of files per folder will depend on
	 * the characters availables to get random folder names.
	 * 
	 * @param folderDepth
	 *            the nesting level
	 */
	public void setFolderDepth(int folderDepth) {

		Args.requireGreaterThanZero(folderDepth, "folderDepth");
		this.folderDepth = folderDepth;
	}

	public int getFolderNameLength() {
		return folderNameLength;
	}

	public void setFolderNameLength(int folderNameLength) {

		Args.requireGreaterThanZero(folderNameLength, "folderNameLength");
		this.folderNameLength = folderNameLength;
	}

	public int getFolderFiles() {
		return folderFiles;
	}

	public void setFolderFiles(int folderFiles) {

		Args.requireGreaterThanZero(folderFiles, "folderFiles");

		this.folderFiles = folderFiles;
	}

	public String getValidChars() {
		return validChars;
	}

	/**
	 * Sets the valid unicode characters to be used in random names.
	 * 
	 * @throws IllegalArgumentException if {@code validChars} is empty.
	 * @param validChars
	 */
	public void setValidChars(String validChars) {

		Args.requireNotEmpty(validChars, "validChars");

		this.validChars = validChars;
	}

	public int getMaxAttempts() {
		return maxAttempts;
	}

	/**
	 * Set the maximum number of attempt to generate a new random folder name.
	 * 
	 * @param maxAttempts the maximum number of attempt
	 */
	public void setMaxAttempts(int maxAttempts) {

		Args.requireGreaterThanZero(maxAttempts, "maxAttempts");

		this.maxAttempts = maxAttempts;
	}

}
