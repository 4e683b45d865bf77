/*
 * Unpacks a zip stream into a directory entry by entry. Directory entries are created, file
 * entries are copied through a 1 KB buffer, and entries that resolve outside the target are
 * skipped. Returns true once the whole archive has been read and false on any IOException, leaving
 * files already written in place.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	
	public static boolean unzip(InputStream fileInputStream, String targetDir)
	{
		BufferedInputStream bufis = new BufferedInputStream(fileInputStream);
		ZipInputStream zis = new ZipInputStream(bufis);
		try{
			ZipEntry ze;
			int size;
			byte[] buffer = new byte[1024];
			// The trailing separator makes the prefix test match only real children; without it, a
			// target of /data/files would also accept /data/files2/x.
			String targetPath = new File(targetDir).getCanonicalPath() + File.separator;

			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();

				// skip entries that would end up outside the target directory
				if (!new File(targetDir, filename).getCanonicalPath().startsWith(targetPath)) {
					continue;
				}

				if (ze.isDirectory()) {
					File f = new File(targetDir + "/" + filename);
					f.mkdirs();
					continue;
				}
				
				// Parent folders are not created here, so a file entry needs an earlier directory
				// entry for its folder. Otherwise the open throws and the whole unzip returns
				// false.
				FileOutputStream fos = new FileOutputStream(targetDir + "/" + filename);

				try {
					while ((size = zis.read(buffer)) != -1) {
						fos.write(buffer, 0, size);
					}
				} finally {
					fos.close();
				}
				// Moves to the next entry's boundary before getNextEntry is called again.
				zis.closeEntry();

			}

			zis.close();
			return true;
		}catch(IOException ioe){
			ioe.printStackTrace();
			try { zis.close(); } catch (IOException e) { e.printStackTrace(); }
		}

		return false;
	}

}
